package com.elsanor.mobifitnessdemo.domain.model.logic.impl

import com.elsanor.mobifitnessdemo.android.integration.CrashReportingService
import com.elsanor.mobifitnessdemo.api.network.ServerApi
import com.elsanor.mobifitnessdemo.domain.model.logic.FranchiseLogic
import com.elsanor.mobifitnessdemo.domain.model.preferences.ClubPrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.FranchisePrefs
import com.elsanor.mobifitnessdemo.domain.model.utils.SpellingResHelper

/** The club chain's settings; holds what its jobs will need, none of which this part calls yet. */
@Suppress("UNUSED_PARAMETER")
class FranchiseLogicImpl(
    serverApi: ServerApi,
    clubPrefs: ClubPrefs,
    franchisePrefs: FranchisePrefs,
    spellingResHelper: SpellingResHelper,
    crashReportingService: CrashReportingService,
) : FranchiseLogic

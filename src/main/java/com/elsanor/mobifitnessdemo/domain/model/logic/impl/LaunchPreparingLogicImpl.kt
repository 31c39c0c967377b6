package com.elsanor.mobifitnessdemo.domain.model.logic.impl

import com.elsanor.mobifitnessdemo.api.network.ServerApi
import com.elsanor.mobifitnessdemo.database.DatabaseHelper
import com.elsanor.mobifitnessdemo.domain.model.datasource.ArgsStorage
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ClubLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.CountryLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.EventRatingLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.FranchiseLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.LaunchPreparingLogic
import com.elsanor.mobifitnessdemo.domain.model.preferences.AccountPrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.AppPrefs

/** Built by the graph with what launch preparing will need; nothing in this part calls it yet. */
@Suppress("UNUSED_PARAMETER")
class LaunchPreparingLogicImpl(
    serverApi: ServerApi,
    accountLogic: AccountLogic,
    clubLogic: ClubLogic,
    countryLogic: CountryLogic,
    franchiseLogic: FranchiseLogic,
    eventRatingLogic: EventRatingLogic,
    appPrefs: AppPrefs,
    accountPrefs: AccountPrefs,
    argsStorage: ArgsStorage,
    db: DatabaseHelper,
) : LaunchPreparingLogic

/*
 * Fetches the chain's settings and writes them into FranchisePrefs field by field, holding no
 * state of its own. It emits Unit once per server answer, and an answer whose result is null
 * writes nothing at all.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic.impl

import com.elsanor.mobifitnessdemo.android.integration.CrashReportingService
import com.elsanor.mobifitnessdemo.api.network.ServerApi
import com.elsanor.mobifitnessdemo.domain.model.logic.FranchiseLogic
import com.elsanor.mobifitnessdemo.domain.model.preferences.ClubPrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.FranchisePrefs
import com.elsanor.mobifitnessdemo.domain.model.utils.SpellingResHelper
import rx.Observable

/** The club chain's settings, kept in [FranchisePrefs]. */
@Suppress("UNUSED_PARAMETER")
class FranchiseLogicImpl(
    private val serverApi: ServerApi,
    clubPrefs: ClubPrefs,
    private val franchisePrefs: FranchisePrefs,
    spellingResHelper: SpellingResHelper,
    crashReportingService: CrashReportingService,
) : FranchiseLogic {

    /** A setting the answer leaves out stays as stored; a missing welcome screen means the chain has none. */
    override fun updateSettings(): Observable<Unit> = serverApi.getChainSettings().map { response ->
        response.result?.run {
            // Each let stands alone, so one null field never blocks the writes after it.
            customerScheme?.let { franchisePrefs.customerScheme = it }
            statuses?.let { franchisePrefs.statuses = it }
            features?.let { franchisePrefs.features = it }
            isCardSuspensionAllowed?.let { franchisePrefs.isCardSuspensionAllowed = it }
            isCardProlongationAllowed?.let { franchisePrefs.isCardProlongationAllowed = it }
            isDebtsRestrictionEnable?.let { franchisePrefs.isDebtsRestrictionEnable = it }
            phoneMask?.let { franchisePrefs.phoneMask = it }
            currency?.let { franchisePrefs.currency = it }
            // There is no let here, so a null value overwrites the stored welcome screen.
            franchisePrefs.welcomeScreenInfo = welcomeScreenInfo
            dayHours?.let { franchisePrefs.setDayHours(it) }
            visibleWeeksCount?.let { franchisePrefs.visibleWeeksCount = it }
        }
        // The map discards the values written, so callers only learn that the update finished.
        Unit
    }
}

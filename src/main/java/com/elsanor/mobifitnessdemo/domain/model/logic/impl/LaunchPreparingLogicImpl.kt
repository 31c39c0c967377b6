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
import rx.Observable

/** Built by the graph with what launch preparing needs; loads the chain's settings, then its clubs. */
@Suppress("UNUSED_PARAMETER")
class LaunchPreparingLogicImpl(
    private val serverApi: ServerApi,
    accountLogic: AccountLogic,
    private val clubLogic: ClubLogic,
    countryLogic: CountryLogic,
    private val franchiseLogic: FranchiseLogic,
    eventRatingLogic: EventRatingLogic,
    appPrefs: AppPrefs,
    accountPrefs: AccountPrefs,
    argsStorage: ArgsStorage,
    db: DatabaseHelper,
) : LaunchPreparingLogic {

    /** Clubs the server answers unchanged (304) stay as stored. */
    override fun prepare(): Observable<Unit> = franchiseLogic.updateSettings()
        .flatMap { serverApi.getClubs() }
        .flatMap { clubLogic.saveClubs(it.result.orEmpty()) }
        .map { }
        .handleThreads()
}

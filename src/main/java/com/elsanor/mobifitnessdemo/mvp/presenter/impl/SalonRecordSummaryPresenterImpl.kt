package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.domain.model.datasource.ArgsStorage
import com.elsanor.mobifitnessdemo.domain.model.datasource.ResultStorage
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.CountryLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.SalonRecordingLogic
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.presenter.SalonRecordSummaryPresenter

/** Built by the graph; its screen is outside this part, so it has no jobs yet. */
@Suppress("UNUSED_PARAMETER")
class SalonRecordSummaryPresenterImpl(
    accountLogic: AccountLogic,
    countryLogic: CountryLogic,
    salonRecordingLogic: SalonRecordingLogic,
    argsStorage: ArgsStorage,
    resultStorage: ResultStorage,
) : BaseAppPresenter<MvpView>(accountLogic), SalonRecordSummaryPresenter

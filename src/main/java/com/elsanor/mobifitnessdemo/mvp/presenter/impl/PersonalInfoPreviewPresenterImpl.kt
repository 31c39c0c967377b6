package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.domain.model.datasource.ArgsStorage
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ClubLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.CountryLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.DepositLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.PurchaseLogic
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.presenter.PersonalInfoPreviewPresenter

/** Built by the graph; its screen is outside this part, so it has no jobs yet. */
@Suppress("UNUSED_PARAMETER")
class PersonalInfoPreviewPresenterImpl(
    accountLogic: AccountLogic,
    depositLogic: DepositLogic,
    purchaseLogic: PurchaseLogic,
    countryLogic: CountryLogic,
    clubLogic: ClubLogic,
    argsStorage: ArgsStorage,
) : BaseAppPresenter<MvpView>(accountLogic), PersonalInfoPreviewPresenter

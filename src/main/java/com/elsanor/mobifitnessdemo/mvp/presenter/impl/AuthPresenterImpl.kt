package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ClubLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.CountryLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.LoginLogic
import com.elsanor.mobifitnessdemo.domain.model.preferences.FranchisePrefs
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.presenter.AuthPresenter

/** Built by the graph; its screen is outside this part, so it has no jobs yet. */
@Suppress("UNUSED_PARAMETER")
class AuthPresenterImpl(
    accountLogic: AccountLogic,
    franchisePrefs: FranchisePrefs,
    loginLogic: LoginLogic,
    clubLogic: ClubLogic,
    countryLogic: CountryLogic,
) : BaseAppPresenter<MvpView>(accountLogic), AuthPresenter

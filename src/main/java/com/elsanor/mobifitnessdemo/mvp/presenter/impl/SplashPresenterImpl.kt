package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.AppUsageLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.FranchiseSelectionLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.LaunchPreparingLogic
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.presenter.SplashPresenter

/** Built by the graph; its screen is outside this part, so it has no jobs yet. */
@Suppress("UNUSED_PARAMETER")
class SplashPresenterImpl(
    accountLogic: AccountLogic,
    launchPreparingLogic: LaunchPreparingLogic,
    appUsageLogic: AppUsageLogic,
    franchiseSelectionLogic: FranchiseSelectionLogic,
) : BaseAppPresenter<MvpView>(accountLogic), SplashPresenter

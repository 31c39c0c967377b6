package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.presenter.GetPointsPresenter

/** Built by the graph; its screen is outside this part, so it has no jobs yet. */
@Suppress("UNUSED_PARAMETER")
class GetPointsPresenterImpl(
    accountLogic: AccountLogic,
) : BaseAppPresenter<MvpView>(accountLogic), GetPointsPresenter

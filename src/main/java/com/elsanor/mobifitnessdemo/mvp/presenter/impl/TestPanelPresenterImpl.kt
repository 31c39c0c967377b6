package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.android.integration.PushNotificationManager
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.preferences.ClubPrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.FranchisePrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.ServerPrefs
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.presenter.TestPanelPresenter

/** Built by the graph; its screen is outside this part, so it has no jobs yet. */
@Suppress("UNUSED_PARAMETER")
class TestPanelPresenterImpl(
    accountLogic: AccountLogic,
    serverPrefs: ServerPrefs,
    clubPrefs: ClubPrefs,
    franchisePrefs: FranchisePrefs,
    pushNotificationManager: PushNotificationManager,
) : BaseAppPresenter<MvpView>(accountLogic), TestPanelPresenter

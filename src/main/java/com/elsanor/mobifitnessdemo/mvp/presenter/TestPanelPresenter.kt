package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.Presenter

/** Presenter of the test panel (server, club and franchise settings, push); its screen is outside this part. */
interface TestPanelPresenter : Presenter<MvpView>

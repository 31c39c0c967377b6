package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.Presenter

/** Presenter of the launch screen; its screen is outside this part. */
interface SplashPresenter : Presenter<MvpView>

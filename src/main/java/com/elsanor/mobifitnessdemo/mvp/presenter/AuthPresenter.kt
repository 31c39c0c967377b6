package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.Presenter

/** Presenter of sign-in; its screen is outside this part. */
interface AuthPresenter : Presenter<MvpView>

package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.Presenter

/** Presenter of the member's bonus points; its screen is outside this part. */
interface PointsPresenter : Presenter<MvpView>

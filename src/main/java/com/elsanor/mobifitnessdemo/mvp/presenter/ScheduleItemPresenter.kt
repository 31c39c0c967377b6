package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.Presenter

/** Presenter of one class of the schedule; its screen is outside this part. */
interface ScheduleItemPresenter : Presenter<MvpView>

package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.Presenter

/** Presenter of the summary of a salon booking; its screen is outside this part. */
interface SalonRecordSummaryPresenter : Presenter<MvpView>

package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.Presenter

/** Presenter of the preview of the member's personal info; its screen is outside this part. */
interface PersonalInfoPreviewPresenter : Presenter<MvpView>

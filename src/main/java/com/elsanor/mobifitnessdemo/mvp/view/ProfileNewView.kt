package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.mvp.MvpView

/** View of the newer profile screen, which is outside this part. */
interface ProfileNewView : MvpView

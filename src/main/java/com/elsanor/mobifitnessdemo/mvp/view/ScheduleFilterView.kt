package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.mvp.MvpView

/** The schedule filter screen as its presenter sees it. */
interface ScheduleFilterView : MvpView

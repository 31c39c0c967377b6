package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleNearestViewModel

/** The nearest classes component as its presenter sees it. */
interface ScheduleNearestView : MvpView {
    /**
     * Gets the days of nearest classes; an empty list has nothing to show.
     */
    fun onDataLoaded(data: ScheduleNearestViewModel)
}

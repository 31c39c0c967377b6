package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleItemListViewModel
import org.joda.time.DateTime

/** The group schedule screen as its presenter sees it. */
interface GroupScheduleView : MvpView {
    /**
     * Called with the classes of one club on one day, together with the list's labels.
     */
    fun onDataLoaded(data: ScheduleItemListViewModel)

    /** [emptyDay] lies in a week before the club's schedule opens; [firstAllowedDay] is the first day it may show. */
    fun onUnavailableSchedule(emptyDay: DateTime, firstAllowedDay: DateTime)
}

/*
 * Presenter contract for GroupScheduleView that adds one call: loading the schedule for given
 * arguments and a Joda DateTime, with a force-update flag.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.model.dto.GroupScheduleArgsDto
import com.elsanor.mobifitnessdemo.mvp.view.GroupScheduleView

import org.joda.time.DateTime

interface GroupSchedulePresenter : Presenter<GroupScheduleView> {
    fun loadSchedule(args: GroupScheduleArgsDto, date: DateTime, forceUpdate: Boolean)
}

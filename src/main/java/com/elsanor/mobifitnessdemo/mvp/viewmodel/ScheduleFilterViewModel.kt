package com.elsanor.mobifitnessdemo.mvp.viewmodel

/** View models of the schedule filter's editors. */
class ScheduleFilterViewModel {

    /** The day periods the filter shows. */
    data class Time(val periods: Set<Int>) {
        fun hasPeriod(period: Int): Boolean = periods.contains(period)
    }
}

package com.elsanor.mobifitnessdemo.domain.model.entity

/** On which day the reminder of a class comes: its own day or the day before (indexes of reminder_same_day_or_yesterday). */
object NotifyAboutWorkoutDayType {
    const val SAME_DAY = 0
    const val DAY_BEFORE = 1

    /**
     * Only 0 and 1 pass; any other stored value is not one of the reminder options.
     */
    fun isValidWorkoutDayType(dayType: Int): Boolean = dayType == SAME_DAY || dayType == DAY_BEFORE
}

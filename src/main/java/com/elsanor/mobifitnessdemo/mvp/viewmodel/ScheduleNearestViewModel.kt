package com.elsanor.mobifitnessdemo.mvp.viewmodel

import org.joda.time.DateTime

/** The nearest classes of club [clubId], by day. */
data class ScheduleNearestViewModel(
    val clubId: String = "",
    val days: List<Day> = emptyList(),
) {
    /**
     * False for an empty day list, even when a club id is set.
     */
    val hasData: Boolean get() = days.isNotEmpty()

    data class Day(val date: DateTime, val items: List<ScheduleItemListViewModel.Item>)
}

package com.elsanor.mobifitnessdemo.mvp.viewmodel

import org.joda.time.DateTime

/**
 * The classes of club [clubId] on [date], with the labels of the group schedule: only commercial
 * classes ([isOnlyCommerce]) and the trainer the list is narrowed to ([instructorTitle], blank for none).
 */
data class ScheduleItemListViewModel(
    val clubId: String = "",
    val date: DateTime = DateTime.now().withTimeAtStartOfDay(),
    val items: List<Item> = emptyList(),
    val isOnlyCommerce: Boolean = false,
    val instructorTitle: String = "",
) {
    /** One class: starts at [date], lasts [duration] minutes; [isActive] while it is going on. */
    data class Item(
        val id: String,
        val date: DateTime,
        val duration: Int,
        val title: String,
        val trainers: String,
        val room: String,
        val isCommercial: Boolean,
        val isActive: Boolean,
    )
}

package com.elsanor.mobifitnessdemo.domain.model.dto

import com.elsanor.mobifitnessdemo.database.ScheduleItem
import com.elsanor.mobifitnessdemo.database.Trainer
import com.elsanor.mobifitnessdemo.domain.model.entity.ScheduleFilter

/** The hours at which afternoon and evening begin: the day periods of [ScheduleFilter.dayIntervals]. */
data class DayHours(val afternoonStart: Int = 12, val eveningStart: Int = 17) {

    /** 0 morning, 1 afternoon, 2 evening. */
    fun periodOf(hour: Int): Int = when {
        // With the defaults of 12 and 17, hour 11 gives 0, hours 12 to 16 give 1, and 17 gives 2.
        // If afternoonStart is not below eveningStart, period 1 never occurs.
        hour < afternoonStart -> 0
        hour < eveningStart -> 1
        else -> 2
    }
}

/** Which day of the schedule to show: club, ISO week-based year and week, day of week; the club's filter unless [customFilter]. */
data class ScheduleRequestProperties(
    val clubId: Long,
    val year: Int,
    val week: Int,
    val dayOfWeek: Int,
    val customFilter: ScheduleFilter? = null,
)

/**
 * user holds the customer's own items and waitingList holds the items they are waiting for, as in
 * the two chain types.
 */
data class UserScheduleDto(val user: List<ScheduleItem>, val waitingList: List<ScheduleItem>)

/** One customer's booking of a class (customerId "" for the signed-in customer). */
data class ScheduleItemCustomer(
    val customerId: String,
    val scheduleId: String,
    val isTemporaryReserve: Boolean,
    val isReserved: Boolean,
    val bookingStatus: String,
    val waitingListRecord: ScheduleWaitingRecord,
    val hook: HookDto,
)

/** A place on a class's waiting list ([id] empty when none); [isEnable]: the class takes a waiting list now. */
data class ScheduleWaitingRecord(val id: String, val comment: String, val isEnable: Boolean) {
    companion object {
        val EMPTY = ScheduleWaitingRecord("", "", false)

        /**
         * Missing values become "" and false, so create(null, null, null) equals EMPTY.
         */
        fun create(id: String?, comment: String?, enabled: Boolean?) = ScheduleWaitingRecord(id ?: "", comment ?: "", enabled ?: false)
    }
}

/** A message the server attaches to a booking, with its status. */
data class HookDto(val status: String, val message: String) {
    companion object {
        val EMPTY = HookDto("", "")

        /**
         * Missing values become "", so create(null, null) equals EMPTY.
         */
        fun create(status: String?, message: String?) = HookDto(status ?: "", message ?: "")
    }
}

/** What a save of a club's week writes in one go (ScheduleHelper.updateDbWithScheduleData). */
class ScheduleDbUpdate {
    /** Items to create or update, with their workout, room and [trainerChains]. */
    val items = mutableListOf<ScheduleItem>()
    /**
     * Items of the week to remove in the same save.
     */
    val toDeleteItems = mutableListOf<ScheduleItem>()
    /** The trainers of each item, by item id. */
    val trainerChains = mutableMapOf<String, List<Trainer>>()
}

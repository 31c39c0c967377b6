package com.elsanor.mobifitnessdemo.domain.model.logic

import com.elsanor.mobifitnessdemo.database.ScheduleItem
import com.elsanor.mobifitnessdemo.domain.model.dto.ScheduleRequestProperties
import com.elsanor.mobifitnessdemo.domain.model.dto.UserScheduleDto
import rx.Observable

/** The clubs' group schedule, the customers' own schedules and waiting lists, reserves and class reminders. */
interface ScheduleLogic {
    /** The default club's next [count] classes of today that have not begun. */
    fun getNearestSchedule(count: Int): Observable<List<ScheduleItem>>

    /**
     * The classes of one day that pass the filter: from the server when [forceUpdate] or the cached week is older
     * than the club's cache hours, else from the database. A week before the schedule opens fails with
     * `MobiScheduleException`.
     */
    fun getSchedule(properties: ScheduleRequestProperties, forceUpdate: Boolean): Observable<List<ScheduleItem>>

    /** The customer's schedule and waiting list from this week on ("" for the signed-in customer). */
    fun getUserSchedule(customerId: String): Observable<UserScheduleDto>

    /**
     * Books the class [scheduleId]; emits the class as it is after booking.
     */
    fun addToUserSchedule(scheduleId: String): Observable<ScheduleItem>

    /**
     * Cancels the booking of class [scheduleId], with the subscription [subscriptionId] when there
     * is one.
     */
    fun removeFromUserSchedule(scheduleId: String, subscriptionId: Long?): Observable<ScheduleItem>

    /** Loads the signed-in customer's schedule; true when it changed on the server. */
    fun checkUserScheduleUpdates(): Observable<Boolean>

    /** Puts the customer on the class's waiting list; emits the class as the server then tells it. */
    fun addToScheduleItemWaitingList(itemId: String, customerId: String): Observable<ScheduleItem>

    /**
     * Takes the customer off the class's waiting list; emits the class as the server then tells
     * it.
     */
    fun removeFromScheduleItemWaitingList(itemId: String, customerId: String): Observable<ScheduleItem>

    /** The class with its bookings, from the server (the stored one when unchanged). */
    fun getItem(itemId: String, clubId: String): Observable<ScheduleItem>

    /**
     * The stored class alone, with no server call.
     */
    fun getItemFromDb(itemId: String): Observable<ScheduleItem>

    /** True when reserved, false when the reserve needs a debit. */
    fun createReserve(scheduleItemId: String, customerId: String): Observable<Boolean>

    /**
     * Cancels the customer's reserve of [item].
     */
    fun cancelReserve(item: ScheduleItem, customerId: String): Observable<Boolean>

    /** Sets whether the class is booked in advance and whether to remind when its booking opens. */
    fun updateReminder(id: String, preEntry: Boolean, notifyPreEntry: Boolean): Observable<ScheduleItem>
}

package com.elsanor.mobifitnessdemo.api.network.json

/* The server's JSON answers about the schedule. Dates are the club's local time, ISO 8601 without an offset. */

/** A club's week ([schedule]), or the customer's classes by club ([schedules]). */
class ScheduleJson(
    val schedule: List<ScheduleItemJson>? = null,
    val schedules: List<ClubScheduleJson>? = null,
)

/**
 * How the user-schedule and waiting-list answers group classes by club. Fields absent from the
 * JSON stay null.
 */
class ClubScheduleJson(val club: ClubJson? = null, val schedule: List<ScheduleItemJson>? = null)

/** A club; the chain's clubs carry its settings too ([scheduleOpenAt]: when its schedule opens, null when open). */
class ClubJson(
    val id: Long? = null,
    val title: String? = null,
    val phone: String? = null,
    val currency: String? = null,
    val timeZone: String? = null,
    val scheduleCacheHours: Int? = null,
    val scheduleOpenAt: String? = null,
)

/** Something the schedule names by id and title: workout, workout group, room, age, level. */
class TitledJson(val id: String? = null, val title: String? = null)

/**
 * Carries a name, not a title, so it does not reuse TitledJson.
 */
class TrainerJson(val id: String? = null, val name: String? = null)

/** Free places of one schedule item (a chain of the schedule). */
class ChainSlotsJson(val id: String? = null, val slots: Int? = null)

/**
 * The id that removeFromUserSchedule takes to undo the add. It is null if the answer lacks it.
 */
class SubscriptionJson(val subscriptionId: Long? = null)

/**
 * Sent on both a class and a relation's booking. Either field may be absent.
 */
class HookJson(val status: String? = null, val message: String? = null)

class WaitingRecordJson(val id: String? = null, val comment: String? = null)

/** Whether the class takes a waiting list now, and the signed-in customer's place on it. */
class WaitingListJson(val enabled: Boolean? = null, val record: WaitingRecordJson? = null)

/** A related customer's (a relative's) booking of the class. */
class RelationJson(
    val customerId: String? = null,
    val temporarilyReserved: Boolean? = null,
    val reserved: Boolean? = null,
    val bookingStatus: String? = null,
    val waitingListRecord: WaitingRecordJson? = null,
    val hook: HookJson? = null,
)

/** One class. The booking fields (reserved, waiting list, relations, ...) concern the signed-in customer. */
class ScheduleItemJson(
    val id: String? = null,
    val clubId: Long? = null,
    val datetime: String? = null,
    val note: String? = null,
    val type: String? = null,
    val workout: TitledJson? = null,
    val group: TitledJson? = null,
    val room: TitledJson? = null,
    val trainers: List<TrainerJson>? = null,
    val age: TitledJson? = null,
    val level: TitledJson? = null,
    /** Minutes. */
    val length: Int? = null,
    val cost: Double? = null,
    val isNew: Boolean? = null,
    val commercial: Boolean? = null,
    val firstFree: Boolean? = null,
    val popular: Boolean? = null,
    val preEntry: Boolean? = null,
    /** When booking opens and closes. */
    val beginDate: String? = null,
    val endDate: String? = null,
    val change: String? = null,
    val totalSlots: Int? = null,
    var availableSlots: Int? = null,
    val subscriptionId: Long? = null,
    val reserved: Boolean? = null,
    val temporarilyReserved: Boolean? = null,
    val bookingStatus: String? = null,
    val waitingList: WaitingListJson? = null,
    val hook: HookJson? = null,
    val relations: List<RelationJson>? = null,
)

/** The body of an error answer. */
class ErrorJson(val type: String? = null, val message: String? = null)

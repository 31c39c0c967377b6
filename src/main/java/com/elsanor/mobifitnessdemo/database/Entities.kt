package com.elsanor.mobifitnessdemo.database

import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/** A stored value by key, with the time it was stored (see ArgsStorageImpl). */
@DatabaseTable(tableName = "state_storage")
class StateStorageItem(
    @DatabaseField(id = true) var key: String = "",
    @DatabaseField var data: String = "",
    @DatabaseField var time: Long = System.currentTimeMillis(),
)

/**
 * Keyed by the server's club id, not a generated one; schedule items point to it through club_id.
 */
@DatabaseTable(tableName = "club")
class Club(
    @DatabaseField(id = true) var id: Long = 0,
    @DatabaseField var title: String? = null,
) {
    /** How long a week of the schedule loaded from the server stays fresh. */
    @DatabaseField var scheduleCacheHours: Int = 1
    /** When the club's schedule opens, in the club's time; null when it is open. */
    @DatabaseField(dataType = DataType.DATE_TIME) var scheduleOpenAt: DateTime? = null
    /** The club's time zone id; null for the device's. */
    @DatabaseField var timeZone: String? = null
    /** ISO 4217 code of the club's money; null for the chain's. */
    @DatabaseField var currency: String? = null
    /** The club's phone; null when it has none. */
    @DatabaseField var phone: String? = null

    /**
     * Joda's forID throws on an id it does not know; only a null timeZone falls back to the
     * device's zone.
     */
    val dateTimeZone: DateTimeZone get() = timeZone?.let { DateTimeZone.forID(it) } ?: DateTimeZone.getDefault()
}

/**
 * Because of foreignAutoRefresh, loading a workout also loads its type, which costs one more query
 * per row.
 */
@DatabaseTable(tableName = "workout")
class Workout(
    @DatabaseField(id = true) var id: String = "",
    @DatabaseField var title: String? = null,
) {
    /** The workout's group. */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "type_id") var type: WorkoutType? = null
}

/**
 * The id is the server's string, referenced from workout.type_id.
 */
@DatabaseTable(tableName = "workout_type")
class WorkoutType(
    @DatabaseField(id = true) var id: String = "",
    @DatabaseField var title: String? = null,
)

@DatabaseTable(tableName = "room")
class Room(
    @DatabaseField(id = true) var id: String = "",
    @DatabaseField var title: String? = null,
)

@DatabaseTable(tableName = "trainer")
class Trainer(
    @DatabaseField(id = true) var id: String = "",
    @DatabaseField var name: String? = null,
)

/** Which trainers lead which schedule item. */
@DatabaseTable(tableName = "trainer_schedule_chain")
class TrainerScheduleChain(
    @DatabaseField(generatedId = true) var id: Long = 0,
    @DatabaseField(index = true) var scheduleItemId: String = "",
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "trainer_id") var trainer: Trainer? = null,
)

/** A customer's tie to a schedule item: in their schedule (`type` "user") or on its waiting list ("waiting_list"). */
@DatabaseTable(tableName = "customer_schedule_chain")
class DbCustomerScheduleChain(
    @DatabaseField(generatedId = true) var id: Long = 0,
    @DatabaseField(index = true) var scheduleItemId: String = "",
    @DatabaseField var customerId: String = "",
    @DatabaseField var type: String = "",
)

/** The ETag of the last answer to a GET request (`request`: the request type's name and its parameters). */
@DatabaseTable(tableName = "etag")
class Etag(
    @DatabaseField(id = true) var request: String = "",
    @DatabaseField var etag: String = "",
)

/** A video of the clubs (see VideoClubChain); newest by [publishDate] first. */
@DatabaseTable(tableName = "video")
class Video(
    @DatabaseField(id = true) var id: Long = 0,
    @DatabaseField(dataType = DataType.DATE_TIME) var publishDate: DateTime? = null,
)

/** Which clubs show which video. */
@DatabaseTable(tableName = "video_club_chain")
class VideoClubChain(
    @DatabaseField(index = true) var videoId: Long = 0,
    @DatabaseField(index = true) var clubId: Long = 0,
) {
    // SQLite assigns this on insert, so it is 0 on a new chain; the rows have no other key.
    @DatabaseField(generatedId = true) var id: Long = 0
}

/** The ISO week-based year and week of a date. */
data class WeekYear(val year: Int, val week: Int) {
    /**
     * Uses the week-based year, not the calendar one: a Friday 1 January can fall in week 53 of
     * the previous week-based year, so pairing that week with the calendar year would name the
     * wrong week.
     */
    companion object {
        @JvmStatic
        fun getInstance(date: DateTime): WeekYear = WeekYear(date.weekyear, date.weekOfWeekyear)
    }
}

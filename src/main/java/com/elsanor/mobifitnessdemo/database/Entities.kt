package com.elsanor.mobifitnessdemo.database

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/** A stored value by key, with the time it was stored (see ArgsStorageImpl). */
@DatabaseTable(tableName = "state_storage")
class StateStorageItem(
    @DatabaseField(id = true) var key: String = "",
    @DatabaseField var data: String = "",
    @DatabaseField var time: Long = System.currentTimeMillis(),
)

@DatabaseTable(tableName = "club")
class Club(
    @DatabaseField(id = true) var id: Long = 0,
    @DatabaseField var title: String? = null,
    /** ISO 4217 code of the club's money; null for the chain's. */
    @DatabaseField var currency: String? = null,
)

@DatabaseTable(tableName = "workout")
class Workout(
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

@DatabaseTable(tableName = "schedule_item")
class ScheduleItem(
    @DatabaseField(id = true) var id: String = "",
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "club_id") var club: Club? = null,
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "workout_id") var workout: Workout? = null,
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "room_id") var room: Room? = null,
    /** Start of the item, milliseconds since the epoch. */
    @DatabaseField var actualDate: Long = 0,
    /** Part of the club's main (group) schedule, as opposed to items kept only for the user's schedule. */
    @DatabaseField var inMainList: Boolean = false,
)

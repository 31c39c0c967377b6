package com.elsanor.mobifitnessdemo.domain.model.utils

import com.elsanor.mobifitnessdemo.api.ApiErrorType
import com.elsanor.mobifitnessdemo.api.ApiException
import com.elsanor.mobifitnessdemo.api.network.json.ScheduleItemJson
import com.elsanor.mobifitnessdemo.api.network.json.TitledJson
import com.elsanor.mobifitnessdemo.api.network.json.TrainerJson
import com.elsanor.mobifitnessdemo.database.Club
import com.elsanor.mobifitnessdemo.database.DatabaseHelper
import com.elsanor.mobifitnessdemo.database.Room
import com.elsanor.mobifitnessdemo.database.ScheduleItem
import com.elsanor.mobifitnessdemo.database.Trainer
import com.elsanor.mobifitnessdemo.database.TrainerScheduleChain
import com.elsanor.mobifitnessdemo.database.Workout
import com.elsanor.mobifitnessdemo.database.WorkoutType
import com.elsanor.mobifitnessdemo.domain.model.dto.ScheduleDbUpdate
import com.elsanor.mobifitnessdemo.domain.model.dto.ScheduleItemCustomer
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.ScheduleLogicImpl
import com.google.gson.Gson
import com.j256.ormlite.stmt.SelectArg

/**
 * Stores what the schedule answers hold besides the items (trainers, workouts and their groups, rooms, changes,
 * bookings) and reads the items back with it. Used by [ScheduleLogicImpl] inside its transactions.
 */
object ScheduleHelper {
    private val db: DatabaseHelper get() = DatabaseHelper.getInstance()
    private val gson = Gson()

    /** The stored club, or a new stored one with only [id]. */
    fun getOrCreateClubFromDbById(id: Long): Club = db.clubDao.createIfNotExists(Club(id))

    /** Stores the trainers and makes them the trainers of the item; returns them. */
    fun saveTrainerScheduleChain(scheduleItemId: String?, trainers: List<TrainerJson>?): List<Trainer> =
        toTrainers(trainers).also { saveTrainerChains(scheduleItemId.orEmpty(), it) }

    fun saveWorkoutType(group: TitledJson?): WorkoutType? = toWorkoutType(group)?.also { db.workoutTypeDao.createOrUpdate(it) }

    fun saveWorkout(workout: TitledJson?, type: WorkoutType?): Workout? = toWorkout(workout, type)?.also { db.workoutDao.createOrUpdate(it) }

    fun saveRoom(room: TitledJson?): Room? = toRoom(room)?.also { db.roomDao.createOrUpdate(it) }

    /** The change as the item keeps it (a column of its own): blank is none. */
    fun saveChange(change: String?): String? = change?.takeIf { it.isNotBlank() }

    /** Keeps the item's bookings with it; an empty list means they were not loaded, and leaves the stored ones. */
    fun saveScheduleCustomers(item: ScheduleItem) {
        if (item.customers.isNotEmpty()) item.customersJson = gson.toJson(item.customers)
    }

    /** Sets the item's related data from [json] and adds what is to be stored to [update]; [clubId]: the item's club. */
    fun addDbUpdate(update: ScheduleDbUpdate, item: ScheduleItem, json: ScheduleItemJson, clubId: Long) {
        item.trainers = toTrainers(json.trainers)
        item.workout = toWorkout(json.workout, toWorkoutType(json.group))
        item.room = toRoom(json.room)
        item.change = saveChange(json.change)
        if (item.club == null) item.club = Club(clubId)
        update.trainerChains[item.id] = item.trainers
    }

    /** Writes the items of [update] with their related data, and deletes its items to delete. */
    fun updateDbWithScheduleData(update: ScheduleDbUpdate) {
        update.items.forEach { item ->
            item.workout?.let { workout ->
                workout.type?.let { db.workoutTypeDao.createOrUpdate(it) }
                db.workoutDao.createOrUpdate(workout)
            }
            item.room?.let { db.roomDao.createOrUpdate(it) }
            update.trainerChains[item.id]?.let { saveTrainerChains(item.id, it) }
            db.scheduleItemDao.createOrUpdate(item)
        }
        db.scheduleItemDao.delete(update.toDeleteItems)
    }

    /** The items with their trainers and bookings. */
    fun fillScheduleWithComplexData(items: List<ScheduleItem>): List<ScheduleItem> = items.onEach { fill(it) }

    /** The item with its trainers and bookings; a missing item is an error. */
    fun fillScheduleWithComplexData(item: ScheduleItem?): ScheduleItem =
        fill(item ?: throw ApiException(ApiErrorType.UNKNOWN_ERROR, "No such schedule item"))

    /** By start, then id. */
    fun sortScheduleItems(items: List<ScheduleItem>): List<ScheduleItem> = items.sortedWith(compareBy({ it.date }, { it.id }))

    /** Puts the stored item in or out of the user's schedule; null when it is not stored. */
    fun toggleUserScheduleInDb(scheduleId: String, subscriptionId: Long?, isUserItem: Boolean): ScheduleItem? =
        db.scheduleItemDao.queryForId(scheduleId)?.let { item ->
            item.isUserItem = isUserItem
            item.subscriptionId = subscriptionId?.takeIf { isUserItem } ?: ScheduleItem.DEFAULT_SUB_ID
            db.scheduleItemDao.update(item)
            fill(item)
        }

    /** Deletes the items that are in no list: not in a main schedule, not the user's, on no customer's list. */
    fun clearNonUserNonMainListScheduleItems() {
        val chained = db.customerScheduleChain.queryBuilder().selectColumns("scheduleItemId")
        db.scheduleItemDao.deleteBuilder().apply {
            where().eq("inMainList", false).and().eq("isUserItem", false).and().notIn("id", chained)
            delete()
        }
    }

    private fun fill(item: ScheduleItem): ScheduleItem {
        item.trainers = db.trainerScheduleChainDao.queryBuilder()
            .where().eq("scheduleItemId", SelectArg(item.id)).query()
            .mapNotNull { it.trainer }
        item.customers = item.customersJson
            ?.let { gson.fromJson(it, Array<ScheduleItemCustomer>::class.java).toList() }
            ?: emptyList()
        return item
    }

    private fun saveTrainerChains(scheduleItemId: String, trainers: List<Trainer>) {
        val chains = db.trainerScheduleChainDao
        chains.deleteBuilder().apply {
            where().eq("scheduleItemId", SelectArg(scheduleItemId))
            delete()
        }
        trainers.forEach {
            db.trainerDao.createOrUpdate(it)
            chains.create(TrainerScheduleChain(scheduleItemId = scheduleItemId, trainer = it))
        }
    }

    private fun toTrainers(json: List<TrainerJson>?): List<Trainer> =
        json.orEmpty().mapNotNull { trainer -> trainer.id?.let { Trainer(it, trainer.name) } }

    private fun toWorkoutType(json: TitledJson?): WorkoutType? = json?.id?.let { WorkoutType(it, json.title) }

    private fun toWorkout(json: TitledJson?, type: WorkoutType?): Workout? =
        json?.id?.let { Workout(it, json.title).apply { this.type = type } }

    private fun toRoom(json: TitledJson?): Room? = json?.id?.let { Room(it, json.title) }
}

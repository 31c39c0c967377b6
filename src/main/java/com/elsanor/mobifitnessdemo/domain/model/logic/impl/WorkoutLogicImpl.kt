/*
 * Reads the workouts and rooms of one club's main schedule from the local database. Each query
 * first selects ids from schedule items that are flagged inMainList, belong to the club, and have
 * an actualDate on or after the start of the current week. It then fetches the matching rows
 * ordered by title. Only the workout query is wrapped with handleThreads.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic.impl

import com.elsanor.mobifitnessdemo.database.DatabaseHelper
import com.elsanor.mobifitnessdemo.database.Room
import com.elsanor.mobifitnessdemo.database.Workout
import com.elsanor.mobifitnessdemo.domain.model.logic.WorkoutLogic
import org.joda.time.DateTime
import rx.Observable

class WorkoutLogicImpl(
        private val db: DatabaseHelper)
        : WorkoutLogic {

    /** Возвращает набор тренировок для главного расписания из БД*/
    override fun getWorkoutsForMainScheduleFromDb(clubId: Long): Observable<List<Workout>> = Observable.fromCallable {
        getWorkoutsForMainScheduleFromDbSync(clubId)
    }.handleThreads()

    private fun getWorkoutsForMainScheduleFromDbSync(clubId: Long): List<Workout> {

        // The subquery returns only workout_id values, which become the IN list for the workout id
        // column. A workout that appears in several schedule items is therefore returned once.
        val workoutsBuilder = db.scheduleItemDao.queryBuilder()
                .selectColumns("workout_id")
        workoutsBuilder.where()
                .eq("inMainList", true)
                .and()
                .eq("club_id", clubId)
                .and()
                .ge("actualDate", getStartDate())

        return  db.workoutDao.queryBuilder()
                .orderBy("title", true).where().`in`("id", workoutsBuilder).query()
    }

    /**
     * Gives Monday 00:00 of the current week in the default time zone, in epoch millis. On a
     * Wednesday afternoon this is the preceding Monday's midnight, so earlier days of this week
     * are still included.
     */
    private fun getStartDate(): Long = DateTime.now().dayOfWeek().withMinimumValue().withTimeAtStartOfDay().millis

    /** Возвращает набор залов для главного расписания из БД*/
    override fun getRoomsForMainScheduleFromDb(clubId: String): Observable<List<Room>> = Observable.fromCallable {
        getRoomsForMainScheduleFromDbSync(clubId)
    }

    private fun getRoomsForMainScheduleFromDbSync(clubId: String): List<Room> {

        // Uses the same filter as the workout query but selects room_id, and compares clubId as a
        // string.
        val roomsBuilder = db.scheduleItemDao.queryBuilder()
                .selectColumns("room_id")

        roomsBuilder.where()
                .eq("inMainList", true)
                .and()
                .eq("club_id", clubId)
                .and()
                .ge("actualDate", getStartDate())

        return  db.roomDao.queryBuilder()
                .orderBy("title", true).where().`in`("id", roomsBuilder).query()
    }


}

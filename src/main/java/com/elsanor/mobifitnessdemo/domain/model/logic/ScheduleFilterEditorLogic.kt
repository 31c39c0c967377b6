package com.elsanor.mobifitnessdemo.domain.model.logic

import com.elsanor.mobifitnessdemo.domain.model.entity.ScheduleFilterModel
import rx.Observable

/**
 * Edits the schedule filter, which is kept per club.
 */
interface ScheduleFilterEditorLogic {
    /** The club's filter with its workout sections, trainers and rooms, again after each change. */
    fun observeModel(clubId: String): Observable<ScheduleFilterModel>

    /**
     * An editor bound to [clubId]; its setters change only that club's filter.
     */
    fun getEditor(clubId: String): Editor

    /** Each setter changes and saves the club's filter. */
    interface Editor {
        /**
         * [period] is 0, 1 or 2, as in ScheduleFilter.dayIntervals.
         */
        fun setDayInterval(period: Int, enabled: Boolean): Observable<Boolean>
        fun setAllWorkouts(all: Boolean): Observable<Boolean>
        fun setWorkout(id: String, enabled: Boolean): Observable<Boolean>
        fun setAllTrainers(all: Boolean): Observable<Boolean>
        fun setTrainer(id: String, enabled: Boolean): Observable<Boolean>
        fun setAllRooms(all: Boolean): Observable<Boolean>
        fun setRoom(id: String, enabled: Boolean): Observable<Boolean>
    }
}

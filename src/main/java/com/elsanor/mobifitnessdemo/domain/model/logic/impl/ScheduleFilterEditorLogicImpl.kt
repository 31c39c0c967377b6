package com.elsanor.mobifitnessdemo.domain.model.logic.impl

import com.elsanor.mobifitnessdemo.domain.model.datasource.ScheduleFilterDataSource
import com.elsanor.mobifitnessdemo.domain.model.entity.ScheduleFilter
import com.elsanor.mobifitnessdemo.domain.model.entity.ScheduleFilterModel
import com.elsanor.mobifitnessdemo.domain.model.logic.ScheduleFilterEditorLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.TrainerLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.WorkoutLogic
import rx.Observable

class ScheduleFilterEditorLogicImpl(
    private val workoutLogic: WorkoutLogic,
    private val trainerLogic: TrainerLogic,
    private val scheduleFilterDataSource: ScheduleFilterDataSource,
) : ScheduleFilterEditorLogic {

    override fun observeModel(clubId: String): Observable<ScheduleFilterModel> = Observable.defer {
        val id = clubId.toLong()
        Observable.combineLatest(
            scheduleFilterDataSource.getFilter(clubId),
            workoutLogic.getWorkoutsForMainScheduleFromDb(id).first(),
            trainerLogic.getTrainersForMainScheduleFromDb(id).first(),
            workoutLogic.getRoomsForMainScheduleFromDb(clubId).first(),
        ) { filter, workouts, trainers, rooms ->
            ScheduleFilterModel(clubId, filter, listOf(ScheduleFilterModel.WorkoutSection("", workouts)), trainers, rooms)
        }
    }

    override fun getEditor(clubId: String): ScheduleFilterEditorLogic.Editor = Editor(clubId)

    private inner class Editor(private val clubId: String) : ScheduleFilterEditorLogic.Editor {

        private fun edit(change: (ScheduleFilter) -> ScheduleFilter): Observable<Boolean> =
            scheduleFilterDataSource.getFilter(clubId).first()
                .flatMap { scheduleFilterDataSource.saveFilter(clubId, change(it)) }

        override fun setDayInterval(period: Int, enabled: Boolean) =
            edit { it.copy(dayIntervals = it.dayIntervals.toggled(period, enabled)) }

        override fun setAllWorkouts(all: Boolean) =
            edit { it.copy(allWorkouts = all, workouts = if (all) emptySet() else it.workouts) }

        override fun setWorkout(id: String, enabled: Boolean) =
            edit { it.copy(workouts = it.workouts.toggled(id, enabled)) }

        override fun setAllTrainers(all: Boolean) =
            edit { it.copy(allTrainers = all, trainers = if (all) emptySet() else it.trainers) }

        override fun setTrainer(id: String, enabled: Boolean) =
            edit { it.copy(trainers = it.trainers.toggled(id, enabled)) }

        override fun setAllRooms(all: Boolean) =
            edit { it.copy(allRooms = all, rooms = if (all) emptySet() else it.rooms) }

        override fun setRoom(id: String, enabled: Boolean) =
            edit { it.copy(rooms = it.rooms.toggled(id, enabled)) }
    }

    private fun <T> Set<T>.toggled(item: T, enabled: Boolean): Set<T> = if (enabled) plus(item) else minus(item)
}

/*
 * Bundles a club's saved schedule filter with the workout sections, trainers and rooms that a
 * filter editor offers as choices.
 */
package com.elsanor.mobifitnessdemo.domain.model.entity

import com.elsanor.mobifitnessdemo.database.Room
import com.elsanor.mobifitnessdemo.database.Trainer
import com.elsanor.mobifitnessdemo.database.Workout

/** A club's schedule filter with what it can choose from. */
data class ScheduleFilterModel(
    val clubId: String,
    val filter: ScheduleFilter,
    val workoutSectionList: List<WorkoutSection>,
    val trainerList: List<Trainer>,
    val roomList: List<Room>,
) {
    /**
     * One titled group of workouts in the choice list.
     */
    data class WorkoutSection(val title: String, val workouts: List<Workout>)
}

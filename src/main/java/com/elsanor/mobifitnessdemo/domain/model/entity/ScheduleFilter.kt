package com.elsanor.mobifitnessdemo.domain.model.entity

import com.elsanor.mobifitnessdemo.database.ScheduleItem
import com.elsanor.mobifitnessdemo.domain.model.dto.DayHours

/**
 * A club's schedule filter: the day periods shown (0 morning, 1 afternoon, 2 evening) and, unless
 * "all" is set, the workouts, trainers and rooms shown.
 */
data class ScheduleFilter(
    val dayIntervals: Set<Int> = ALL_DAY_PERIODS,
    val allWorkouts: Boolean = true,
    val workouts: Set<String> = emptySet(),
    val allTrainers: Boolean = true,
    val trainers: Set<String> = emptySet(),
    val allRooms: Boolean = true,
    val rooms: Set<String> = emptySet(),
) {
    /**
     * An item passes the trainer check when any of its trainers is enabled, so an item with no
     * trainers fails once allTrainers is false.
     */
    fun isTrainerEnabled(id: String): Boolean = allTrainers || trainers.contains(id)

    /** Whether [item] starts in a shown day period (as [dayHours] divides the day) and has a shown workout, trainer and room. */
    fun itemSatisfiesFilter(item: ScheduleItem, dayHours: DayHours): Boolean =
        dayHours.periodOf(item.dateInCurrentTimeZone.hourOfDay) in dayIntervals &&
            (allWorkouts || item.workout?.id in workouts) &&
            (allTrainers || item.trainers.any { isTrainerEnabled(it.id) }) &&
            (allRooms || item.room?.id in rooms)

    companion object {
        // The default filter shows every day period, 0, 1 and 2.
        val ALL_DAY_PERIODS: Set<Int> = setOf(0, 1, 2)
    }
}

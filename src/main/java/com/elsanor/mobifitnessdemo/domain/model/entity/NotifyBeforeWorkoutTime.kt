package com.elsanor.mobifitnessdemo.domain.model.entity

/** How long before a class its reminder comes: an interval type is an index into [MINUTES]; 0 is no reminder. */
object NotifyBeforeWorkoutTime {
    val MINUTES = intArrayOf(0, 15, 30, 60, 120)
    /**
     * An index, not minutes: 3 stands for MINUTES[3], which is 60 minutes.
     */
    const val DEFAULT = 3

    /**
     * An index outside MINUTES gives 0, meaning no reminder, instead of throwing.
     */
    fun minutes(intervalType: Int): Int = MINUTES.getOrElse(intervalType) { 0 }

    fun isValidIntervalType(intervalType: Int): Boolean = intervalType in MINUTES.indices
}

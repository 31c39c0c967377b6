package com.elsanor.mobifitnessdemo.mvp.model.dto

import java.io.Serializable

/**
 * What the group schedule shows: the classes of club [clubId], only those of trainer [instructorId]
 * (titled [instructorTitle]) when it is set, only commercial classes when [isOnlyCommerce].
 * Carried in DesignActivity's intent.
 */
data class GroupScheduleArgsDto(
    val clubId: String,
    val instructorId: String = "",
    val instructorTitle: String = "",
    val isOnlyCommerce: Boolean = false,
) : Serializable {
    /**
     * Its blank club id fails toLongOrNull, so loading the group schedule with it ends in onError.
     */
    companion object {
        /** No club: what a screen outside a GroupScheduleArgsProvider gets. */
        val EMPTY = GroupScheduleArgsDto(clubId = "")
    }
}

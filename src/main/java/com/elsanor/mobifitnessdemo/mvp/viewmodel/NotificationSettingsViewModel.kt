package com.elsanor.mobifitnessdemo.mvp.viewmodel

import com.elsanor.mobifitnessdemo.api.models.NotificationType
import com.elsanor.mobifitnessdemo.domain.model.entity.NotifyAboutWorkoutDayType

/**
 * The notification settings shown: the reminder before a class (an interval type of NotifyBeforeWorkoutTime), the
 * reminder on the day of a class or the day before (a [NotifyAboutWorkoutDayType]) at a time of day, and the push
 * notification type, offered when the account allows schedule notifications.
 */
data class NotificationSettingsViewModel(
    val isNotificationsScheduleEnabled: Boolean = false,
    val notificationType: NotificationType = NotificationType.NONE,
    val notifyBeforeWorkoutInterval: Int = 0,
    val notifyAboutWorkoutEnabled: Boolean = false,
    val notifyAboutWorkoutDayType: Int = NotifyAboutWorkoutDayType.SAME_DAY,
    val notifyAboutWorkoutTimeHours: Int = 0,
    val notifyAboutWorkoutTimeMinutes: Int = 0,
) {
    /**
     * Bounds of the time pickers on a 24-hour clock: hours 0 to 23, minutes 0 to 59.
     */
    val timeHoursMin: Int get() = 0
    val timeHoursMax: Int get() = 23
    val timeMinutesMin: Int get() = 0
    val timeMinutesMax: Int get() = 59

    companion object {
        /**
         * Schedule notifications off, type NONE, interval 0, reminder off, same day at 00:00.
         */
        val EMPTY = NotificationSettingsViewModel()
    }
}

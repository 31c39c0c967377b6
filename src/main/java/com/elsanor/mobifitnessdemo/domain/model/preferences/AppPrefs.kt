package com.elsanor.mobifitnessdemo.domain.model.preferences

import android.content.Context
import com.elsanor.mobifitnessdemo.domain.model.entity.NotifyAboutWorkoutDayType
import com.elsanor.mobifitnessdemo.domain.model.entity.NotifyBeforeWorkoutTime

/** The user's settings of the app: the class reminders; and the reminders now set. */
class AppPrefs(context: Context) : Prefs(context, "app_prefs") {

    /** How long before a class to remind of it: an interval type of [NotifyBeforeWorkoutTime]. */
    var notifyBeforeWorkoutInterval: Int
        get() = prefs.getInt(KEY_NOTIFY_BEFORE, NotifyBeforeWorkoutTime.DEFAULT)
        set(value) = prefs.edit().putInt(KEY_NOTIFY_BEFORE, value).apply()

    /** Whether a reminder comes on the day of each class of the user's, or the day before. */
    var notifyAboutWorkoutEnabled: Boolean
        get() = prefs.getBoolean(KEY_NOTIFY_ABOUT, false)
        set(value) = prefs.edit().putBoolean(KEY_NOTIFY_ABOUT, value).apply()

    /** On which day that reminder comes: a [NotifyAboutWorkoutDayType]. */
    var notifyAboutWorkoutDayType: Int
        get() = prefs.getInt(KEY_NOTIFY_ABOUT_DAY, NotifyAboutWorkoutDayType.DAY_BEFORE)
        set(value) = prefs.edit().putInt(KEY_NOTIFY_ABOUT_DAY, value).apply()

    /** At which time of day that reminder comes: the hour and minute of this instant in UTC. */
    var notifyAboutWorkoutTime: Long
        get() = prefs.getLong(KEY_NOTIFY_ABOUT_TIME, 9 * 3_600_000L)
        set(value) = prefs.edit().putLong(KEY_NOTIFY_ABOUT_TIME, value).apply()

    /** Ids of the items whose reminder of [kind] is set with the AlarmManager. */
    fun getReminderIds(kind: String): Set<String> = prefs.getStringSet(KEY_REMINDERS + kind, null).orEmpty()

    fun setReminderIds(kind: String, ids: Set<String>) = prefs.edit().putStringSet(KEY_REMINDERS + kind, ids).apply()

    companion object {
        private const val KEY_NOTIFY_BEFORE = "notify_before_workout_interval"
        private const val KEY_REMINDERS = "reminders_"
        private const val KEY_NOTIFY_ABOUT = "notify_about_workout"
        private const val KEY_NOTIFY_ABOUT_DAY = "notify_about_workout_day"
        private const val KEY_NOTIFY_ABOUT_TIME = "notify_about_workout_time"
    }
}

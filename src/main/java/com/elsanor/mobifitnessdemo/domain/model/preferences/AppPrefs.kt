package com.elsanor.mobifitnessdemo.domain.model.preferences

import android.content.Context
import com.elsanor.mobifitnessdemo.domain.model.entity.NotifyBeforeWorkoutTime

/** The user's settings of the app: the class reminders; and the reminders now set. */
class AppPrefs(context: Context) : Prefs(context, "app_prefs") {

    /** How long before a class to remind of it: an interval type of [NotifyBeforeWorkoutTime]. */
    var notifyBeforeWorkoutInterval: Int
        get() = prefs.getInt(KEY_NOTIFY_BEFORE, NotifyBeforeWorkoutTime.DEFAULT)
        set(value) = prefs.edit().putInt(KEY_NOTIFY_BEFORE, value).apply()

    /** Ids of the items whose reminder of [kind] is set with the AlarmManager. */
    fun getReminderIds(kind: String): Set<String> = prefs.getStringSet(KEY_REMINDERS + kind, null).orEmpty()

    fun setReminderIds(kind: String, ids: Set<String>) = prefs.edit().putStringSet(KEY_REMINDERS + kind, ids).apply()

    companion object {
        private const val KEY_NOTIFY_BEFORE = "notify_before_workout_interval"
        private const val KEY_REMINDERS = "reminders_"
    }
}

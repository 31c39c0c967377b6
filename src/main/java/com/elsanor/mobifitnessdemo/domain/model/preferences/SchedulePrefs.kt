package com.elsanor.mobifitnessdemo.domain.model.preferences

import android.content.Context

/** When each cached week of a club's schedule was last loaded from the server, by cache key. */
class SchedulePrefs(context: Context) : Prefs(context, "schedule_prefs") {

    fun getLastScheduleUpdateTimestamp(key: String): Long = prefs.getLong(key, 0)

    fun setLastScheduleUpdateTimestamp(key: String, time: Long) = putLong(key, time)
}

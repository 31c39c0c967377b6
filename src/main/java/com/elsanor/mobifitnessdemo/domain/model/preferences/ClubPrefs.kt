package com.elsanor.mobifitnessdemo.domain.model.preferences

import android.content.Context

/** The default club. */
class ClubPrefs(context: Context) : Prefs(context, "club_prefs") {

    var id: Long
        get() = prefs.getLong(KEY_ID, DEFAULT_ID)
        set(value) = prefs.edit().putLong(KEY_ID, value).apply()

    var title: String?
        get() = prefs.getString(KEY_TITLE, null)
        set(value) = prefs.edit().putString(KEY_TITLE, value).apply()

    companion object {
        private const val KEY_ID = "id"
        private const val KEY_TITLE = "title"
        const val DEFAULT_ID = 1L
    }
}

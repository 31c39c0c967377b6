package com.elsanor.mobifitnessdemo.domain.model.preferences

import android.content.Context

/** Where the app's server is: the base URL that ServerApi puts before each request's path. */
class ServerPrefs(context: Context) : Prefs(context, "server_prefs") {

    var baseUrl: String
        get() = prefs.getString(KEY_BASE_URL, "").orEmpty()
        set(value) = prefs.edit().putString(KEY_BASE_URL, value).apply()

    companion object {
        private const val KEY_BASE_URL = "base_url"
    }
}

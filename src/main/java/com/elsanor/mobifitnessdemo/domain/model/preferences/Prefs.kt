package com.elsanor.mobifitnessdemo.domain.model.preferences

import android.content.Context
import android.content.SharedPreferences

/** A group of settings kept in its own shared preferences file. */
abstract class Prefs(context: Context, name: String) {

    protected val prefs: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun putLong(key: String, value: Long) {
        prefs.edit().putLong(key, value).apply()
    }
}

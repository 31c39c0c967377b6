package com.elsanor.mobifitnessdemo.domain.model.preferences

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import java.lang.reflect.Type

/** A group of settings kept in its own shared preferences file. */
abstract class Prefs(context: Context, name: String) {

    protected val prefs: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun putLong(key: String, value: Long) {
        prefs.edit().putLong(key, value).apply()
    }

    /** The value stored as JSON under [key]; [default] while none is stored. */
    protected fun <T> getJson(key: String, type: Type, default: T): T =
        prefs.getString(key, null)?.let { gson.fromJson<T>(it, type) } ?: default

    protected fun putJson(key: String, value: Any?) {
        prefs.edit().putString(key, gson.toJson(value)).apply()
    }

    private companion object {
        val gson = Gson()
    }
}

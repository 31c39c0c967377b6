package com.elsanor.mobifitnessdemo.utils

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.StringRes

/** App-wide values kept in the app's shared preferences under the names of string resources; the graph calls [init]. */
object Prefs {
    private lateinit var context: Context

    private val prefs: SharedPreferences get() = context.getSharedPreferences("app", Context.MODE_PRIVATE)

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }

    @JvmStatic
    fun putLong(@StringRes key: Int, value: Long) {
        prefs.edit().putLong(context.getString(key), value).apply()
    }
}

package com.elsanor.mobifitnessdemo.utils

import android.util.Log

object LogHelper {
    private const val TAG = "App"

    @JvmStatic
    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun i(tag: String, message: String) {
        Log.i(tag, message)
    }

    @JvmStatic
    fun printStackTrace(e: Throwable) {
        Log.w(TAG, e)
    }
}

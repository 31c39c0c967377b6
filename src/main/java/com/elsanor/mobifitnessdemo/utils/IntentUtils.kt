package com.elsanor.mobifitnessdemo.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

object IntentUtils {

    /** The app's own link that Sber Pay returns to once paid. */
    fun getSberDeepLink(): String = "mobifitnessdemo://payment/sberpay"

    /** Whether an installed app can open [intent]. */
    fun isIntentCanBeHandled(context: Context?, intent: Intent): Boolean =
        context?.packageManager?.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)?.isNotEmpty() == true

    fun open(context: Context?, intent: Intent) {
        context?.startActivity(intent)
    }
}

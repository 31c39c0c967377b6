package com.elsanor.mobifitnessdemo.utils

import android.content.Context
import com.elsanor.mobifitnessdemo.R

object Utils {

    /** [title] followed by "+N more" when [yetCount] further items are chosen, e.g. "Yoga +2 more". */
    fun getYetSuffix(context: Context, yetCount: Int, title: String): String =
        if (yetCount > 0) {
            // Blank parts are dropped, so a blank title gives only the suffix with no leading
            // space.
            listOf(title, context.getString(R.string.booking_yet_again, yetCount)).filter { it.isNotBlank() }.joinToString(" ")
        } else {
            title
        }
}

package com.elsanor.mobifitnessdemo.ui.utils

import android.content.res.Resources
import com.elsanor.mobifitnessdemo.R
import org.joda.time.DateTime
import org.joda.time.Days
import org.joda.time.format.DateTimeFormat

/** "Yesterday", "Today" or "Tomorrow" for those days, else [date] in the Joda pattern [rawFormat]. */
fun Resources.toRelativeDateFormat(date: DateTime, rawFormat: String): String =
    when (Days.daysBetween(DateTime.now().toLocalDate(), date.toLocalDate()).days) {
        -1 -> getString(R.string.yesterday)
        0 -> getString(R.string.today)
        1 -> getString(R.string.tomorrow)
        else -> DateTimeFormat.forPattern(rawFormat).print(date)
    }

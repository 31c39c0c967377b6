package com.elsanor.mobifitnessdemo.utils

import org.joda.time.DateTime

object TimeUtils {

    /** Whether both fall on the same calendar day (in [first]'s zone). */
    @JvmStatic
    fun isSameDay(first: DateTime, second: DateTime): Boolean =
        first.toLocalDate() == second.withZone(first.zone).toLocalDate()
}

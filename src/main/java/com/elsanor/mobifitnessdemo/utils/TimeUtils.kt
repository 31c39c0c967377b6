package com.elsanor.mobifitnessdemo.utils

import org.joda.time.DateTime
import org.joda.time.LocalDateTime

object TimeUtils {

    /**
     * A date as the server sends it (the club's wall-clock time, ISO 8601 without an offset) taken as that
     * wall-clock time in the device's zone; the epoch when absent or unreadable.
     */
    @JvmStatic
    fun fromServerDateTime(value: String?): DateTime =
        value?.let { runCatching { LocalDateTime.parse(it).toDateTime() }.getOrNull() } ?: DateTime(0)
}

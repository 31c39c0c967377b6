package com.elsanor.mobifitnessdemo.utils

import org.joda.time.format.ISODateTimeFormat

/** Milliseconds of an ISO 8601 date-time; [default] for null or a text that is none. */
fun parseDateTimeOrDefault(value: String?, default: Long): Long =
    try {
        if (value.isNullOrBlank()) default else ISODateTimeFormat.dateTimeParser().parseMillis(value)
    } catch (e: IllegalArgumentException) {
        default
    }

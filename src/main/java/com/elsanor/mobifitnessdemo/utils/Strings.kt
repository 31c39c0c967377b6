package com.elsanor.mobifitnessdemo.utils

/** This text, or null when it is null or blank. */
fun String?.takeIfNotBlank(): String? = this?.takeIf { it.isNotBlank() }

/** The number written in [value] ("12.5"), or 0 when there is none. */
fun toFloatNumberOrZero(value: String?): Float = value?.trim()?.toFloatOrNull() ?: 0f

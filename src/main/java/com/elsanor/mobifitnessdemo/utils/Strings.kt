package com.elsanor.mobifitnessdemo.utils

/** This text, or null when it is null or blank. */
fun String?.takeIfNotBlank(): String? = this?.takeIf { it.isNotBlank() }

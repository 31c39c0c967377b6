package com.elsanor.mobifitnessdemo.api

/** An error of the app's own, with its code. */
open class MobiException(val code: Int, message: String?) : Exception(message)

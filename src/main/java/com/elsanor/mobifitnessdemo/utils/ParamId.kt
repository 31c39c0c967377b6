package com.elsanor.mobifitnessdemo.utils

import android.os.Bundle

/** Key of the screen's parameter (a club id, an args id, ...) in its arguments. */
const val PARAM_ID = "param_id"

fun Bundle.getParamId(): String? = getString(PARAM_ID)

@get:JvmName("paramIdOf")
val Bundle.paramId: String? get() = getParamId()

/*
 * Wraps a Context so callers read strings and string arrays from the app's resources; the vararg
 * form fills the string's format placeholders with args.
 */
package com.elsanor.mobifitnessdemo.domain.model.utils

import android.content.Context
import androidx.annotation.ArrayRes
import androidx.annotation.StringRes

/** The app's texts, read from its resources. */
class SpellingResHelper(private val context: Context) {

    fun getString(@StringRes id: Int): String = context.getString(id)

    fun getString(@StringRes id: Int, vararg args: Any): String = context.getString(id, *args)

    fun getStringArray(@ArrayRes id: Int): Array<String> = context.resources.getStringArray(id)
}

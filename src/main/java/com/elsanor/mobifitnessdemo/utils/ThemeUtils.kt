package com.elsanor.mobifitnessdemo.utils

import android.graphics.Color

/**
 * A weighted brightness from 0 to 1; pure green scores 0.587, so it counts as light.
 */
object ThemeUtils {
    /** Whether [color] is light, so dark content reads on it. */
    fun isLightColor(color: Int): Boolean =
        (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255 > 0.5
}

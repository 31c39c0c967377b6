package com.elsanor.mobifitnessdemo.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils

/** Text in the design's fourth text style. */
class AppTextView4 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : TextView(context, attrs) {

    private var textTint = 0
    private var bgTint = 0

    /** The palette tint (a code, colour `palette_tint_<code>`) of the text; applied by [withPalette]. */
    fun setTextTintEnum(tint: Int) {
        textTint = tint
    }

    /** The palette tint of the background, shown faint behind the text; applied by [withPalette]. */
    fun setBgTintEnum(tint: Int) {
        bgTint = tint
    }

    fun withPalette() {
        tintColor(textTint)?.let { setTextColor(it) }
        tintColor(bgTint)?.let { setBackgroundColor(ColorUtils.setAlphaComponent(it, 0x20)) }
    }

    private fun tintColor(code: Int): Int? =
        resources.getIdentifier("palette_tint_$code", "color", context.packageName).takeIf { it != 0 }
            ?.let { ContextCompat.getColor(context, it) }
}

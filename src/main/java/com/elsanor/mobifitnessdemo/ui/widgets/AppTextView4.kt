package com.elsanor.mobifitnessdemo.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/** Text in the design's fourth text style. */
class AppTextView4 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : TextView(context, attrs)

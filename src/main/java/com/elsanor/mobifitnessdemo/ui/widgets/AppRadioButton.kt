package com.elsanor.mobifitnessdemo.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioButton

/** A radio button of the design. */
class AppRadioButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RadioButton(context, attrs)

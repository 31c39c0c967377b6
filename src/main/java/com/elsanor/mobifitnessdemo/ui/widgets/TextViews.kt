package com.elsanor.mobifitnessdemo.ui.widgets

import android.widget.TextView
import androidx.core.view.isVisible

/** Shows [text], or hides the view when it is blank. */
fun TextView.setTextOrHide(text: CharSequence?) {
    this.text = text
    isVisible = !text.isNullOrBlank()
}

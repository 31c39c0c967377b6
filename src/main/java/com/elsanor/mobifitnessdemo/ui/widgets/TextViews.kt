package com.elsanor.mobifitnessdemo.ui.widgets

import android.view.View
import android.widget.TextView

/** Shows [text] in [view], or hides the view when the text is null or empty. */
fun setTextOrHide(view: TextView, text: CharSequence?) {
    view.text = text
    view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
}

/** The same, called on the view. */
@JvmName("setTextOrHideOn")
fun TextView.setTextOrHide(text: CharSequence?) = setTextOrHide(this, text)

package com.elsanor.mobifitnessdemo.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

/** A field with a prefix before it (a phone's dial code): its layout gives the prefix view, then the field. */
class AppPrefixedEditTextLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    val prefixView: TextView get() = getChildAt(0) as TextView

    val fieldView: EditText get() = getChildAt(1) as EditText

    fun setOnPrefixClickListener(listener: View.OnClickListener?) = prefixView.setOnClickListener(listener)
}

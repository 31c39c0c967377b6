package com.elsanor.mobifitnessdemo.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import android.widget.ImageView

/** An icon that is checked or not; its drawable shows the state (android:state_checked). */
class AppIconCheckableView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ImageView(context, attrs), Checkable {

    private var checked = false
    private var checkedChangeListener: ((Boolean) -> Unit)? = null

    override fun isChecked(): Boolean = checked

    override fun setChecked(checked: Boolean) {
        if (this.checked != checked) {
            this.checked = checked
            refreshDrawableState()
            checkedChangeListener?.invoke(checked)
        }
    }

    /** A tap toggles the icon; [listener] hears each change of its state. */
    fun setCheckedChangeListener(listener: ((Boolean) -> Unit)?) {
        checkedChangeListener = listener
        setOnClickListener { toggle() }
    }

    override fun toggle() {
        isChecked = !checked
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        val state = super.onCreateDrawableState(extraSpace + 1)
        if (checked) mergeDrawableStates(state, CHECKED_STATE)
        return state
    }

    private companion object {
        val CHECKED_STATE = intArrayOf(android.R.attr.state_checked)
    }
}

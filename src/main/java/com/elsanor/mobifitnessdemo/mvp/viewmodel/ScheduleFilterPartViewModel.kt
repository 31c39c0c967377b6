package com.elsanor.mobifitnessdemo.mvp.viewmodel

/**
 * Summary of one part of the schedule filter: [title] of the first selected item, [count] of the
 * selected items, and whether the part narrows the schedule ([isEnabled]: it can be cleared).
 */
data class ScheduleFilterPartViewModel(
    val isEnabled: Boolean,
    val title: String,
    val count: Int,
) {
    /**
     * Data class equality: a part equal to EMPTY narrows nothing.
     */
    companion object {
        /** Nothing narrowed: no title, nothing to clear. */
        val EMPTY = ScheduleFilterPartViewModel(isEnabled = false, title = "", count = 0)
    }
}

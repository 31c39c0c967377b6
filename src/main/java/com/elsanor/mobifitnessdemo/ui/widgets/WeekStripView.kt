package com.elsanor.mobifitnessdemo.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.elsanor.mobifitnessdemo.R
import org.joda.time.DateTime
import org.joda.time.DateTimeConstants

/**
 * A strip of days, whole weeks from the week of [firstDay]: the [visibleWeeksCount] weeks from
 * [firstDay] on can be picked, the days before it cannot. Each day's view is tagged with its
 * LocalDate. A tap on a day makes it [currentDay] and tells the listener.
 */
class WeekStripView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : HorizontalScrollView(context, attrs) {

    private val days = LinearLayout(context).also { addView(it) }

    private var listener: ((DateTime) -> Unit)? = null

    /** The first day that can be picked. */
    var firstDay: DateTime = DateTime.now().withTimeAtStartOfDay()
        private set

    var visibleWeeksCount: Int = 1
        set(value) {
            field = value.coerceAtLeast(1)
            render()
        }

    /** The picked day; setting it does not tell the listener. */
    var currentDay: DateTime = firstDay
        set(value) {
            field = value.withTimeAtStartOfDay()
            render()
        }

    init {
        render()
    }

    fun setCurrentDayChangedListener(listener: (DateTime) -> Unit) {
        this.listener = listener
    }

    /**
     * Moves the days that can be picked to start at [firstAllowedDay]; a picked day before it gives way to it,
     * and the listener is told.
     */
    fun updateDateRange(firstAllowedDay: DateTime) {
        firstDay = firstAllowedDay.withTimeAtStartOfDay()
        if (currentDay.isBefore(firstDay)) {
            currentDay = firstDay
            listener?.invoke(firstDay)
        } else {
            render()
        }
    }

    private fun render() {
        days.removeAllViews()
        val end = firstDay.plusWeeks(visibleWeeksCount)
        var day = firstDay.withDayOfWeek(DateTimeConstants.MONDAY)
        while (day.isBefore(end)) {
            days.addView(createDayView(day, !day.isBefore(firstDay)))
            day = day.plusDays(1)
        }
    }

    private fun createDayView(day: DateTime, isEnabled: Boolean) = TextView(context).apply {
        tag = day.toLocalDate()
        text = "${day.dayOfWeek().asShortText}\n${day.dayOfMonth}"
        gravity = Gravity.CENTER
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding / 2, padding, padding / 2)
        this.isEnabled = isEnabled
        val isCurrent = day == currentDay
        setTextColor(resources.getColor(if (isEnabled) R.color.text_primary else R.color.text_secondary, null))
        if (isCurrent) setBackgroundColor(resources.getColor(R.color.week_day_current, null))
        setOnClickListener {
            if (day != currentDay) {
                currentDay = day
                listener?.invoke(day)
            }
        }
    }
}

package com.elsanor.mobifitnessdemo.ui.widgets.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.domain.model.utils.SpellingResHelper
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleItemListViewModel

/** A plain view (header, footer, spacing) of a list. */
class PlainViewHolder(view: View) : RecyclerView.ViewHolder(view)

/** One class of a schedule list (component_schedule_list_item_1): time, title, trainers, room. */
class ScheduleItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val timeView = view.findViewById<TextView>(R.id.scheduleItemTimeView)
    private val titleView = view.findViewById<TextView>(R.id.scheduleItemTitleView)
    private val detailsView = view.findViewById<TextView>(R.id.scheduleItemDetailsView)

    fun bind(item: ScheduleItemListViewModel.Item, spelling: SpellingResHelper) {
        timeView.text = spelling.getString(
            R.string.template_schedule_item_time, item.date.toString("HH:mm"), item.duration
        )
        titleView.text = item.title
        detailsView.text = listOf(
            item.trainers,
            item.room,
            if (item.isCommercial) spelling.getString(R.string.commercial_class) else "",
        ).filter { it.isNotBlank() }.joinToString(" · ")
        itemView.isActivated = item.isActive
    }
}

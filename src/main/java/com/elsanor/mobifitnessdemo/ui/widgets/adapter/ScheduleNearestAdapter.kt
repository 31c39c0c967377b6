package com.elsanor.mobifitnessdemo.ui.widgets.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.domain.model.utils.SpellingResHelper
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleItemListViewModel

/**
 * Classes in sections: each section is a header, its items and a footer ([layoutIds]: header,
 * item, footer). A header with an empty title is hidden. A tap reports section and item index.
 */
class ScheduleNearestAdapter(
    private val context: Fragment,
    private val layoutIds: Triple<Int, Int, Int>,
    private val getSectionsCount: () -> Int,
    private val getItemsCount: (Int) -> Int,
    private val getHeaderTitle: (Int) -> String,
    private val getItemData: (Int, Int) -> ScheduleItemListViewModel.Item,
    private val getSpellingResHelper: () -> SpellingResHelper,
    private val onItemSelected: (Int, Int) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** Section and index in it of a row: -1 the header, the items count the footer. */
    private fun rowAt(position: Int): Pair<Int, Int> {
        var rest = position
        for (section in 0 until getSectionsCount()) {
            val rows = getItemsCount(section) + 2
            if (rest < rows) return section to rest - 1
            rest -= rows
        }
        throw IndexOutOfBoundsException("No row $position")
    }

    override fun getItemCount(): Int = (0 until getSectionsCount()).sumOf { getItemsCount(it) + 2 }

    override fun getItemViewType(position: Int): Int {
        val (section, index) = rowAt(position)
        return when (index) {
            -1 -> layoutIds.first
            getItemsCount(section) -> layoutIds.third
            else -> layoutIds.second
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = context.layoutInflater.inflate(viewType, parent, false)
        return when (viewType) {
            layoutIds.second -> ScheduleItemViewHolder(view).also { holder ->
                view.setOnClickListener {
                    val position = holder.bindingAdapterPosition
                    if (position != RecyclerView.NO_POSITION) rowAt(position).let { (s, i) -> onItemSelected(s, i) }
                }
            }
            else -> PlainViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val (section, index) = rowAt(position)
        when {
            holder is ScheduleItemViewHolder -> holder.bind(getItemData(section, index), getSpellingResHelper())
            index == -1 -> {
                val title = getHeaderTitle(section)
                holder.itemView.visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.scheduleNearestHeaderTitleView).text = title
            }
        }
    }
}

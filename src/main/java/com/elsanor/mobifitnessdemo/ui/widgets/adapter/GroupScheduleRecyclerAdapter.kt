package com.elsanor.mobifitnessdemo.ui.widgets.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.elsanor.mobifitnessdemo.domain.model.utils.SpellingResHelper
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleItemListViewModel

/**
 * The classes of a day between a header and a footer ([layoutIds]: header, item, footer). A tap on
 * a class reports its index among the items (its position less the header).
 */
class GroupScheduleRecyclerAdapter(
    private val context: Fragment,
    private val layoutIds: Triple<Int, Int, Int>,
    private val getItemCount: () -> Int,
    private val getItem: (Int) -> ScheduleItemListViewModel.Item,
    private val getSpellingResHelper: () -> SpellingResHelper,
    private val onItemClicked: (Int) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = getItemCount.invoke() + 2

    override fun getItemViewType(position: Int): Int = when (position) {
        0 -> layoutIds.first
        itemCount - 1 -> layoutIds.third
        else -> layoutIds.second
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = context.layoutInflater.inflate(viewType, parent, false)
        if (viewType != layoutIds.second) return PlainViewHolder(view)
        return ScheduleItemViewHolder(view).also { holder ->
            view.setOnClickListener { onItemClicked(holder.bindingAdapterPosition - 1) }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ScheduleItemViewHolder) holder.bind(getItem(position - 1), getSpellingResHelper())
    }
}

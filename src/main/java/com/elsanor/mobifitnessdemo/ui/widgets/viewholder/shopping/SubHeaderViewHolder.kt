/*
 * Binds a section header of the shopping list: its title, whether it can be tapped, and the
 * rotation of its expand icon all come from lambdas keyed by the section position, so the holder
 * stores no state beyond its views.
 */
package com.elsanor.mobifitnessdemo.ui.widgets.viewholder.shopping

import android.view.View
import android.widget.TextView
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.ui.widgets.viewholder.SimpleSectionViewHolder

class SubHeaderViewHolder constructor(private val expandedStateProvider: (Int) -> Boolean,
                             private val expandEnabledProvider: (Int) -> Boolean,
                             private val contentProvider: (Int) -> String,
                             onItemClickListener: ((Int) -> Unit)? = null,
                             itemView: View)
    : SimpleSectionViewHolder(itemView) {

    private val titleView = itemView.findViewById<TextView>(R.id.shoppingListHeaderTitleView)
    private val expandView = itemView.findViewById<View>(R.id.shoppingListHeaderIconView)

    init {
        // Without a listener the header sets none, so tapping does nothing.
        if (onItemClickListener != null) {
            itemView.setOnClickListener { onItemClickListener(sectionPosition) }
        }
    }

    override fun applyData(position: Int) {
        super.applyData(position)

        itemView.isEnabled = expandEnabledProvider(sectionPosition)
        titleView.text = contentProvider(sectionPosition)
        // An expanded section shows the icon turned upside down.
        expandView.rotation = if (expandedStateProvider(sectionPosition)) 180f else 0f
    }
}

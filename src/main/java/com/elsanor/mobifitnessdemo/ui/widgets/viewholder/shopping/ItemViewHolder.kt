/*
 * Binds one shopping-list row from lambdas given by its owner: the item is looked up by section
 * and in-section position, its price is formatted by the caller, and clicks report those positions
 * back. The holder keeps no item data of its own.
 */
package com.elsanor.mobifitnessdemo.ui.widgets.viewholder.shopping

import android.view.View
import android.widget.TextView
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ShoppingListViewModel
import com.elsanor.mobifitnessdemo.ui.widgets.setTextOrHide
import com.elsanor.mobifitnessdemo.ui.widgets.viewholder.SimpleSectionViewHolder

class ItemViewHolder constructor(private val contentProvider: (Int, Int) -> ShoppingListViewModel.Item,
                                 private val moneyFormatProvider: (Float) -> String,
                                 onItemClickListener: (Int, Int) -> Unit, itemView: View) : SimpleSectionViewHolder(itemView) {

    private val titleView = itemView.findViewById<TextView>(R.id.shoppingListItemTitleView)
    private val subtitleView = itemView.findViewById<TextView>(R.id.shoppingListItemSubtitleView)

    init {
        // The positions are read when the click happens, not here, so a recycled holder reports
        // the row it is currently bound to.
        itemView.setOnClickListener { onItemClickListener(sectionPosition, sectionItemPosition) }
    }

    override fun applyData(position: Int, itemPosition: Int) {
        super.applyData(position, itemPosition)

        val item = contentProvider(sectionPosition, sectionItemPosition)

        fun formatItemSubtitle(): String {
            // Items with price types show a fixed string instead of a price.
            if (item.hasPriceTypes) {
                return itemView.context.getString(R.string.price_types_available)
            }
            return moneyFormatProvider(item.price)
        }

        titleView.setTextOrHide(item.title)
        subtitleView.setTextOrHide(formatItemSubtitle())
    }
}

package com.elsanor.mobifitnessdemo.ui.widgets.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A row of a list in sections: a section's header, or an item of a section; knows what it was last bound to. */
open class SimpleSectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var sectionPosition: Int = RecyclerView.NO_POSITION
        private set

    /** The item's position in its section; NO_POSITION for a header. */
    var sectionItemPosition: Int = RecyclerView.NO_POSITION
        private set

    /** Binds the header of section [position]. */
    open fun applyData(position: Int) = applyData(position, RecyclerView.NO_POSITION)

    /** Binds item [itemPosition] of section [position]. */
    open fun applyData(position: Int, itemPosition: Int) {
        sectionPosition = position
        sectionItemPosition = itemPosition
    }
}

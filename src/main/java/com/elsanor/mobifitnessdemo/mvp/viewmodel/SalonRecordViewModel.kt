package com.elsanor.mobifitnessdemo.mvp.viewmodel

/** View models of the salon record screens. */
object SalonRecordViewModel {

    /** A salon service with its price ("min – max" when it varies) in the club's money. */
    data class Service(
        val id: String,
        val name: String,
        val duration: Int,
        val minPrice: Double,
        val maxPrice: Double,
        val description: String,
        val priceFormatted: String,
    )

    /** The services to pick from; [onlyExpress]: only the express ones. */
    data class Services(val onlyExpress: Boolean = false, val items: Set<Item> = setOf()) {
        /**
         * Items is a set: an id and title pair appears once, however often it is added.
         */
        data class Item(val id: String, val title: String)
    }
}

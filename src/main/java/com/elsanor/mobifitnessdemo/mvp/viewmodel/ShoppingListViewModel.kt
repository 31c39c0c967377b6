package com.elsanor.mobifitnessdemo.mvp.viewmodel

/** The shopping list: SKUs in sections. */
class ShoppingListViewModel {

    /** A SKU in the list: its price, or "price types" when it has some. */
    data class Item(val title: String, val price: Float, val hasPriceTypes: Boolean)
}

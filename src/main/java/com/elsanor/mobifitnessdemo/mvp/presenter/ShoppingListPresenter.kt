/*
 * Presenter contract for ShoppingListView: string data, empty by default, a text filter, toggling
 * a section's expansion by id, and selecting a SKU or customer by id.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.view.ShoppingListView

interface ShoppingListPresenter : Presenter<ShoppingListView> {
    fun setData(data: String = "")
    fun toggleExpandSection(sectionId: String)
    fun updateFilter(textFilter: String = "")
    fun selectSku(skuId: String)
    fun selectCustomer(customerId: String)
}

package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ShoppingSkuPriceDetailsViewModel

interface ShoppingSkuPriceDetailsView : MvpView {
    fun onDataChanged(data: ShoppingSkuPriceDetailsViewModel)
    /**
     * Something is left to pay: opens the payment screen, with [paramId] the id of its args.
     */
    fun navigateToPayment(paramId: String)
    /** Nothing is left to pay: closes with OK. */
    fun finishWithSuccess()
}

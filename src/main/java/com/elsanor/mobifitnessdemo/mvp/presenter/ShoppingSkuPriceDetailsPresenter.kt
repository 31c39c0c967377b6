/*
 * Blocking presenter contract for ShoppingSkuPriceDetailsView: string data, empty by default, an
 * agreement-confirmed flag, and a confirm action.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.BlockingPresenter
import com.elsanor.mobifitnessdemo.mvp.view.ShoppingSkuPriceDetailsView

interface ShoppingSkuPriceDetailsPresenter : BlockingPresenter<ShoppingSkuPriceDetailsView> {
    fun setData(data: String = "")
    fun setAgreementConfirmed(confirmed: Boolean)
    fun confirm()
}

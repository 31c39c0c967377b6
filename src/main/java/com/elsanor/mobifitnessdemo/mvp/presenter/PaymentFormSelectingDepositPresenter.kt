/*
 * Presenter contract for PaymentFormSelectingDepositView: accepts string data, empty by default,
 * and selection of a variant by id.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.view.PaymentFormSelectingDepositView

interface PaymentFormSelectingDepositPresenter : Presenter<PaymentFormSelectingDepositView> {
    fun setData(data: String = "")
    fun selectVariant(variantId: String)
}

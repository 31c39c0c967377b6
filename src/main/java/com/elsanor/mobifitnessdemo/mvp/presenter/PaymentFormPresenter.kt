package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.domain.model.entity.PaymentModel
import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.view.PaymentFormView

/**
 * Presenter for the payment form shown by a PaymentFormView.
 */
interface PaymentFormPresenter : Presenter<PaymentFormView> {
    /**
     * Defaults to an empty string when no input data is passed.
     */
    fun setData(data: String = "")
    fun setBonusAmount(amount: Number)
    fun setAccountAmount(amount: Number)
    fun onGooglePayReady(ready: Boolean)
    fun selectPromoCode()
    fun toggleDebtActivated()
    /**
     * method must be one of the PaymentModel.PaymentMethods values; receipt and promo default
     * to null.
     * deepLink: the app's own link the Sber Pay app returns to.
     */
    fun payment(@PaymentModel.PaymentMethods method: String, paymentReceipt: String? = null, promo: String? = null,
                deepLink: String? = null)
    /** The customer came back from paying by [method] outside the app. */
    fun onPaymentCompleted(@PaymentModel.PaymentMethods method: String)
    fun selectDeposit()
    fun startGooglePayment()
}

package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.android.integration.PaymentManager
import com.elsanor.mobifitnessdemo.domain.model.utils.MoneyFormat
import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.PaymentFormViewModel

/**
 * The payment form screen: the presenter pushes state and the money format, and starts each
 * payment flow.
 */
interface PaymentFormView : MvpView {
    fun onMoneyFormatChanged(moneyFormat: MoneyFormat?)
    fun onDataChanged(data: PaymentFormViewModel)
    fun onPromoCodeWrong()
    /**
     * Each navigate call opens an editor, with [paramId] the id of that editor's args.
     */
    fun navigateToEditPromoCode(paramId: String)
    fun navigateToSelectingPaymentVariant(paramId: String)
    fun navigateToSelectingPaymentDeposit(paramId: String)
    /** Opens the payment gate's page [url] of the payment [orderId]. */
    fun startWebPayFlow(url: String, orderId: String?)
    fun startGooglePayFlow(properties: PaymentManager.PaymentProperties.GooglePay)
    /** Opens Sber Pay by [deepLink], or [fallbackUrl] when nothing handles it. */
    fun startSberPayFlow(deepLink: String, fallbackUrl: String)
    /** Closes the screen: OK when [success], else cancelled. */
    fun finishWithResult(success: Boolean)
}

package com.elsanor.mobifitnessdemo.android.integration

import android.app.Activity
import android.content.Intent

/**
 * Stand-in for Google Pay (the platform's payment service), which is not part of this build: Google Pay reports
 * itself not ready and never pays, so no token ever comes back. The graph sets it on the payment form.
 */
class PaymentManager {

    /** What a payment flow needs of the platform's payment service. */
    sealed class PaymentProperties {
        /** A Google Pay request of [amount] in [currencyCode]. */
        data class GooglePay(val amount: Double, val currencyCode: String) : PaymentProperties()
    }

    /** A screen that pays: the host hands it the payment service's results and the return from Sber Pay. */
    interface PaymentProcessor {
        fun onPaymentFinished(requestCode: Int, data: Intent?)
        fun onSberpayPaymentSucceed()
    }

    @Suppress("UNUSED_PARAMETER")
    fun createPaymentsClient(activity: Activity) {
    }

    /** Google Pay is never ready here. */
    @Suppress("UNUSED_PARAMETER")
    fun preparePlatformPay(onReady: (Boolean) -> Unit, onError: (Throwable) -> Unit) = onReady(false)

    /** Starts no payment: nothing will pay. */
    @Suppress("UNUSED_PARAMETER")
    fun performPayment(activity: Activity, requestCode: Int, method: String, properties: PaymentProperties) {
    }

    /** No payment ran, so there is never a token for [onResult]. */
    @Suppress("UNUSED_PARAMETER")
    fun onPaymentFinished(requestCode: Int, data: Intent?, onResult: (String) -> Unit) {
    }
}

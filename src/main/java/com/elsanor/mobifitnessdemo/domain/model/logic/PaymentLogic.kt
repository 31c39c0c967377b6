package com.elsanor.mobifitnessdemo.domain.model.logic

import com.elsanor.mobifitnessdemo.domain.model.entity.PaymentModel
import com.elsanor.mobifitnessdemo.mvp.model.dto.PaymentArgs
import rx.Observable

/** Payments of purchases: what the server offers, creating a payment and following its status. */
interface PaymentLogic {

    /**
     * The payment of [args] (stored under [argsId]): the server's offer with the customer's deposit account
     * ([PaymentArgs.depositId], else the first) and the club's money. A wrong promo code fails with
     * `ApiErrorType.PROMO_CODE_WRONG`.
     */
    fun getPayment(argsId: String, args: PaymentArgs): Observable<PaymentModel>

    /** Creates the payment of [model] by [method] with its chosen parts; [model] comes back with the created payment. */
    fun createPayment(
        model: PaymentModel,
        @PaymentModel.PaymentMethods method: String,
        receipt: String?,
        returnUrl: String?,
    ): Observable<PaymentModel>

    /** [model] with its payment as the server has it now. */
    fun updatePaymentStatus(model: PaymentModel): Observable<PaymentModel>

    /** The args ids whose promo code another screen saved, from subscription on. */
    val promoCodeChanges: Observable<String>

    /**
     * Tells current [promoCodeChanges] subscribers that [argsId]'s promo code was saved; later
     * subscribers never get it.
     */
    fun notifyPromoCodeChanged(argsId: String)
}

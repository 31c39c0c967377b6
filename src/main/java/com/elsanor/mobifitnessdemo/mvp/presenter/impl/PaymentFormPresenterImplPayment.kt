/*
 * Exposes the presenter's updateViewModel as a (PaymentModel) -> Unit callback, so the Boolean
 * that call returns is discarded.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.domain.model.entity.PaymentModel

internal class PaymentFormPresenterImplPayment(
    private val receiver: PaymentFormPresenterImpl
) : (PaymentModel) -> Unit {

    override fun invoke(paymentModel: PaymentModel) {
        receiver.updateViewModel(paymentModel)
    }
}

/*
 * Exposes the presenter's updateViewModel as a (PaymentModel) -> Boolean function, passing the
 * model straight through and returning that call's Boolean unchanged.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.domain.model.entity.PaymentModel

internal class PaymentFormPresenterImplHandlePaymentTypeSelectingResult(
    private val receiver: PaymentFormPresenterImpl
) : (PaymentModel) -> Boolean {

    override fun invoke(paymentModel: PaymentModel): Boolean {
        return receiver.updateViewModel(paymentModel)
    }
}

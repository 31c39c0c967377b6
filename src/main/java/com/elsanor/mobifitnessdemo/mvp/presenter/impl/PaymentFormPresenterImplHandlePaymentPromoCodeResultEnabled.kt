/*
 * Handles an enabled promo code result by turning loading on; the returned copy differs from the
 * input only in isLoading, which is true.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.mvp.viewmodel.PaymentFormViewModel

internal object PaymentFormPresenterImplHandlePaymentPromoCodeResultEnabled : (PaymentFormViewModel) -> PaymentFormViewModel {

    override fun invoke(viewModel: PaymentFormViewModel): PaymentFormViewModel {
        return viewModel.copy(isLoading = true)
    }
}

/*
 * Handles a disabled promo code result by clearing the loading flag; the returned copy differs
 * from the input only in isLoading, which is false.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.mvp.viewmodel.PaymentFormViewModel

internal object PaymentFormPresenterImplHandlePaymentPromoCodeResultDisabled : (PaymentFormViewModel) -> PaymentFormViewModel {

    override fun invoke(viewModel: PaymentFormViewModel): PaymentFormViewModel {
        return viewModel.copy(isLoading = false)
    }
}

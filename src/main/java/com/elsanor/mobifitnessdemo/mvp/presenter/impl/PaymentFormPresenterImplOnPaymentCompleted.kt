/*
 * Completes a payment in one step: the copy stops loading and sets status to
 * "finish_with_success", unlike the success handler that sets status alone.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.mvp.viewmodel.PaymentFormViewModel

internal object PaymentFormPresenterImplOnPaymentCompleted : (PaymentFormViewModel) -> PaymentFormViewModel {

    override fun invoke(viewModel: PaymentFormViewModel): PaymentFormViewModel {
        return viewModel.copy(
            isLoading = false,
            status = "finish_with_success"
        )
    }
}

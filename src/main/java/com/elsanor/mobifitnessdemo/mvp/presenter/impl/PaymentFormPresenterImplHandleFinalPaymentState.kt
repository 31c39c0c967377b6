/*
 * Ends a loading phase and records an outcome: the returned copy has isLoading false and status
 * set to the string given at construction.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.mvp.viewmodel.PaymentFormViewModel

internal class PaymentFormPresenterImplHandleFinalPaymentState(
    private val status: String
) : (PaymentFormViewModel) -> PaymentFormViewModel {

    override fun invoke(viewModel: PaymentFormViewModel): PaymentFormViewModel {
        return viewModel.copy(
            isLoading = false,
            status = status
        )
    }
}

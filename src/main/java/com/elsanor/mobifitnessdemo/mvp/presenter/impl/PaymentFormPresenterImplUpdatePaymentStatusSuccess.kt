/*
 * On a successful status update, returns a copy with status "finish_with_success"; isLoading is
 * not changed here, so the loading flag keeps its value.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.mvp.viewmodel.PaymentFormViewModel

internal object PaymentFormPresenterImplUpdatePaymentStatusSuccess : (PaymentFormViewModel) -> PaymentFormViewModel {

    override fun invoke(viewModel: PaymentFormViewModel): PaymentFormViewModel {
        return viewModel.copy(status = "finish_with_success")
    }
}

/*
 * Marks a timeout outcome by returning a copy with status "finish_with_timeout"; unlike the
 * final-state handler, it does not change isLoading.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.mvp.viewmodel.PaymentFormViewModel

internal object PaymentFormPresenterImplHandlePaymentErrorTimeout : (PaymentFormViewModel) -> PaymentFormViewModel {

    override fun invoke(viewModel: PaymentFormViewModel): PaymentFormViewModel {
        return viewModel.copy(status = "finish_with_timeout")
    }
}

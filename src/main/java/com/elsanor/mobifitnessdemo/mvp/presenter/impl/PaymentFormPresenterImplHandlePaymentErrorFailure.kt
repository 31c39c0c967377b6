/*
 * Marks the form as finished with failure by returning a copy whose status is
 * "finish_with_failure"; isLoading is left as it was.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.mvp.viewmodel.PaymentFormViewModel

internal object PaymentFormPresenterImplHandlePaymentErrorFailure : (PaymentFormViewModel) -> PaymentFormViewModel {

    override fun invoke(viewModel: PaymentFormViewModel): PaymentFormViewModel {
        return viewModel.copy(status = "finish_with_failure")
    }
}

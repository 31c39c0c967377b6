/*
 * On a data-setting failure, returns a copy with status "finish_with_failure"; the loading flag is
 * left exactly as it was.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.mvp.viewmodel.PaymentFormViewModel

internal object PaymentFormPresenterImplSetDataFailure : (PaymentFormViewModel) -> PaymentFormViewModel {

    override fun invoke(viewModel: PaymentFormViewModel): PaymentFormViewModel {
        return viewModel.copy(status = "finish_with_failure")
    }
}

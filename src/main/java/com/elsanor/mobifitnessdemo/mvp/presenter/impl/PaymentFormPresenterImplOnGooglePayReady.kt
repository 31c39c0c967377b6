/*
 * Records Google Pay availability: the flag captured at construction is written into
 * isGooglePayAvailable of the copied view model, and no other field is set.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.mvp.viewmodel.PaymentFormViewModel

internal class PaymentFormPresenterImplOnGooglePayReady(
    private val isAvailable: Boolean
) : (PaymentFormViewModel) -> PaymentFormViewModel {

    override fun invoke(viewModel: PaymentFormViewModel): PaymentFormViewModel {
        return viewModel.copy(isGooglePayAvailable = isAvailable)
    }
}

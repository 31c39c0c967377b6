package com.elsanor.mobifitnessdemo.mvp.viewmodel

import com.elsanor.mobifitnessdemo.api.models.Customer
import com.elsanor.mobifitnessdemo.api.models.CustomerScheme

/**
 * The registration form's state. The presenter sets the constructor's names, the fragment reads the
 * names below them: each pair is one value.
 */
data class RegistrationFormViewModel(
    /** A welcome screen follows the registration. */
    val hasWelcomeScreenInfo: Boolean = false,
    val customer: Customer = Customer(),
    val customerScheme: CustomerScheme = CustomerScheme(),
) {
    /**
     * The fragment's name for [customerScheme]; both always hold the same value.
     */
    val scheme: CustomerScheme get() = customerScheme
}

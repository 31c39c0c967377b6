package com.elsanor.mobifitnessdemo.mvp.viewmodel

import com.elsanor.mobifitnessdemo.api.models.PhoneMask

/** The gift recipient form: the phone format of the chosen country. */
data class PurchaseRecipientViewModel(val phoneMask: PhoneMask = PhoneMask(), val isLoading: Boolean = true) {

    /** The recipient as entered; [phone] in digits, dial code first. */
    data class Input(val name: String, val email: String, val phone: String)
}

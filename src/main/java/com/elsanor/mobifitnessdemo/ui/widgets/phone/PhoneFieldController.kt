package com.elsanor.mobifitnessdemo.ui.widgets.phone

import android.widget.EditText
import android.widget.TextView
import com.elsanor.mobifitnessdemo.api.models.PhoneMask

/** A phone number: the dial code of its country's mask in [prefixView], the rest typed into [fieldView]. */
class PhoneFieldController(private val prefixView: TextView, private val fieldView: EditText) {

    private var mask = PhoneMask()

    init {
        update(mask)
    }

    fun update(mask: PhoneMask) {
        this.mask = mask
        prefixView.text = "+${mask.dialCode}"
    }

    private val localDigits: String get() = fieldView.text.filter { it.isDigit() }.toString()

    /** The field holds as many digits as the mask has places. */
    val isValid: Boolean get() = localDigits.length == mask.mask.count { it == '#' }

    /** The whole number in digits, dial code first, e.g. "79123456789". */
    val phoneOnlyDigits: String get() = mask.dialCode + localDigits
}

package com.elsanor.mobifitnessdemo.ui.widgets.phone

import com.elsanor.mobifitnessdemo.api.models.PhoneMask

/** Writes phone numbers in the [format] of a country, with its dial code when [isFullPhoneFormatted]. */
class PhoneHelper(
    private val format: PhoneMask = PhoneMask(),
    private val isFullPhoneFormatted: Boolean = false,
) {

    /**
     * [phone] (digits, with or without the dial code) in the mask, e.g. "+7 (912) 345-67-89"; a
     * number whose digits do not fill the mask is given back as it is.
     */
    fun getFullPhoneFormatted(phone: String?): String {
        val raw = phone.orEmpty()
        val size = format.mask.count { it == '#' }
        var digits = raw.filter { it.isDigit() }
        if (digits.length == format.dialCode.length + size && digits.startsWith(format.dialCode)) {
            digits = digits.substring(format.dialCode.length)
        }
        if (digits.length != size) return raw
        val next = digits.iterator()
        val local = format.mask.map { if (it == '#') next.next() else it }.joinToString("")
        return if (isFullPhoneFormatted) "+${format.dialCode} $local" else local
    }
}

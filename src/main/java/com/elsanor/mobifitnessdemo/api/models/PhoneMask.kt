package com.elsanor.mobifitnessdemo.api.models

/** A country's phone format: its dial code and the mask of the rest, one '#' per digit. */
data class PhoneMask(val dialCode: String = "7", val mask: String = "(###) ###-##-##")

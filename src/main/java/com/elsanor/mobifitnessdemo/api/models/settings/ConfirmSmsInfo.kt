package com.elsanor.mobifitnessdemo.api.models.settings

/** The server's answer to a right sign-in code: a phone it does not know needs registration, with [registrationCard]. */
data class ConfirmSmsInfo(val isRegistrationNeeded: Boolean = false, val registrationCard: String = "")

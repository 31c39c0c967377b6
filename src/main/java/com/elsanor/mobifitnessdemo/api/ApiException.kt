package com.elsanor.mobifitnessdemo.api

/** The kinds of error the server names in its error answers (and the app's own, for what it cannot tell apart). */
enum class ApiErrorType(val code: Int) {
    /**
     * Server answers are matched to these by constant name, so renaming one breaks the match. The
     * code only becomes MobiException.code.
     */
    UNKNOWN_ERROR(1),
    EXTERNAL_ERROR(2),
    /** A reserve of a class that has to be paid for (debited) first. */
    RESERVE_NEED_DEBIT(10),
    /** A promo code the server does not know. */
    PROMO_CODE_WRONG(11),
    /** A purchase of a SKU whose offer has not been accepted. */
    AGREEMENT_NOT_CONFIRMED(20),
}

/** An error of a known [type], as the server answered it. */
class ApiException(val type: ApiErrorType, message: String? = null) : MobiException(type.code, message ?: type.name)

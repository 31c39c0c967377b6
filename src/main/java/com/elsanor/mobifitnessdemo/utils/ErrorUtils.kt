package com.elsanor.mobifitnessdemo.utils

import com.elsanor.mobifitnessdemo.api.ApiErrorType
import com.elsanor.mobifitnessdemo.api.ApiException

object ErrorUtils {

    /** Whether [error] is the server's refusal of a reserve that has to be paid for (debited) first. */
    @JvmStatic
    fun isReserveNeedDebit(error: Throwable): Boolean = (error as? ApiException)?.type == ApiErrorType.RESERVE_NEED_DEBIT
}

package com.elsanor.mobifitnessdemo.api

import org.joda.time.DateTime

/** A week of the schedule was asked for before [allowedScheduleDate], the first date whose week may be shown. */
class MobiScheduleException(val allowedScheduleDate: DateTime) :
    MobiException(CODE, "The schedule is open from $allowedScheduleDate") {

    companion object {
        /**
         * Same value as the code of ApiErrorType.AGREEMENT_NOT_CONFIRMED, so tell the two apart by
         * class, not by code.
         */
        const val CODE = 20
    }
}

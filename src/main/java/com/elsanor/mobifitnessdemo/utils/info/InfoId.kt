package com.elsanor.mobifitnessdemo.utils.info

/** Ids of the customer's profile fields, as the customer scheme names them. */
object InfoId {
    /**
     * Only the string values are matched against the scheme, and some constant names differ from
     * their values, so change values, not names, with care.
     */
    const val PHONE = "phone"
    const val PHONE_ADD = "additional_phone"
    const val FIRST_NAME = "first_name"
    const val LAST_NAME = "last_name"
    const val MIDDLE_NAME = "middle_name"
    const val BIRTHDAY_FRAME = "birthday"
    const val GENDER_SPINNER = "gender"
    const val EMAIL = "email"
    const val CARD = "card"
    const val CAR_NUMBER = "car_number"
    const val PROMO_CODE = "promo_code"
    const val PASS_SERIES = "passport_series"
    const val PASS_NUMBER = "passport_number"
    const val PASS_DATE_FRAME = "passport_date"
    const val PASS_CREATE_PLACE = "passport_place"
    /**
     * A new passport field must also go into PASSPORT, or it falls into the personal group.
     */
    const val PASS_RES_PLACE = "residence_place"

    /** The passport group; every other field belongs to the personal group. */
    val PASSPORT = setOf(PASS_SERIES, PASS_NUMBER, PASS_DATE_FRAME, PASS_CREATE_PLACE, PASS_RES_PLACE)
}

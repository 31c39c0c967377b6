package com.elsanor.mobifitnessdemo.api.models

/**
 * A customer's profile as the server keeps it. Dates are "yyyy-MM-dd"; [gender] is [GENDER_MALE],
 * [GENDER_FEMALE] or empty.
 */
data class Customer(
    var id: String = "",
    var phone: String = "",
    var additionalPhone: String = "",
    var firstName: String = "",
    var lastName: String = "",
    var middleName: String = "",
    var birthday: String = "",
    var gender: String = "",
    var email: String = "",
    var card: String = "",
    var carNumber: String = "",
    var promoCode: String = "",
    var passportSeries: String = "",
    var passportNumber: String = "",
    var passportDate: String = "",
    var passportPlace: String = "",
    var residencePlace: String = "",
) {
    companion object {
        /**
         * Gson sends and reads these strings as they are, so they must match the server's gender
         * values.
         */
        const val GENDER_MALE = "male"
        const val GENDER_FEMALE = "female"
    }
}

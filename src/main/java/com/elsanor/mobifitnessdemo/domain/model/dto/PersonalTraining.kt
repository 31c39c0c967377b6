package com.elsanor.mobifitnessdemo.domain.model.dto

import org.joda.time.DateTime

/** A personal training service of a club; [isWithoutInstructorAllowed]: it may be booked with no instructor. */
data class PersonalTrainingSku(val id: String, val title: String, val isWithoutInstructorAllowed: Boolean = false)

/**
 * As a data class, two instructors are equal only when both id and name match.
 */
data class PersonalTrainingInstructor(val id: String, val name: String)

/** A free time of personal training, in the club's time. */
data class PersonalTrainingSlot(val dateTime: DateTime)

/**
 * What a personal training is to be booked with: for whom ([customerId], blank for the signed-in customer), in
 * which club, and the service, instructor and time, null while not chosen.
 */
data class PersonalTrainingSelection(
    val customerId: String = "",
    val clubId: String = "",
    val sku: PersonalTrainingSku? = null,
    val instructor: PersonalTrainingInstructor? = null,
    val slot: PersonalTrainingSlot? = null,
)

/** The server's answer to a booking: booked, to be paid first (then [price] in the club's money), or refused. */
data class PersonalTrainingBooking(
    val id: String? = null,
    val status: Status = Status.REFUSED,
    val price: Double = 0.0,
    val message: String? = null,
) {
    /**
     * REFUSED is the default, so an answer that sets no status counts as refused.
     */
    enum class Status { BOOKED, PAYMENT_REQUIRED, REFUSED }
}

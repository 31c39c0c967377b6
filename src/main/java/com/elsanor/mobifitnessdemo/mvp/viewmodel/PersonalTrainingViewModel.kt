package com.elsanor.mobifitnessdemo.mvp.viewmodel

import org.joda.time.DateTime

/** The personal training summary: what is chosen (null while not), what may change, whether it may be booked. */
data class PersonalTrainingViewModel(
    val customer: Customer = Customer(),
    val availableCustomers: List<Customer> = emptyList(),
    val changeCustomerAllowed: Boolean = false,
    val club: Club? = null,
    val changeClubAllowed: Boolean = false,
    val sku: Sku? = null,
    val instructor: Instructor? = null,
    val withoutInstructorAllowed: Boolean = false,
    val slot: Slot? = null,
    val submitAllowed: Boolean = false,
) {
    /** [id]: blank for the signed-in customer ([isSelf]), else a relative's id. */
    data class Customer(val id: String = "", val title: String = "", val isSelf: Boolean = true)

    /**
     * The id is always set; title and phone may be null.
     */
    data class Club(val id: String, val title: String?, val phone: String?)

    data class Sku(val id: String, val title: String)

    data class Instructor(val id: String, val title: String)

    /**
     * A chosen slot whose time may still be null.
     */
    data class Slot(val dateTime: DateTime?)
}

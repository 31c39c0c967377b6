/*
 * Checks that each field setter, built around a TextView, writes that view's text with surrounding
 * whitespace trimmed into its own Customer field when invoked on the customer.
 */
package com.elsanor.mobifitnessdemo.ui.widgets

import android.widget.TextView
import com.elsanor.mobifitnessdemo.api.models.Customer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FieldSettersTest {

    @Test
    fun settersWriteTheTrimmedTextIntoTheCustomer() {
        // A plain TextView on the Robolectric application holding the given text.
        fun field(text: String) = TextView(RuntimeEnvironment.getApplication()).apply { this.text = text }
        val customer = Customer()

        // Each setter is called as a function on the one customer. Spaces, a newline and a tab
        // around the values are all removed, and PassportSerialFieldSetter fills passportSeries.
        listOf(
            FirstNameFieldSetter(field(" Olga ")), LastNameFieldSetter(field("Petrova\n")),
            MiddleNameFieldSetter(field("\tI. ")), EmailFieldSetter(field(" o@example.org ")), CardFieldSetter(field(" 42 ")),
            CarNumberFieldSetter(field(" A1 ")), PromoCodeFieldSetter(field(" X1 ")), PassportSerialFieldSetter(field(" 45 ")),
            PassportNumberFieldSetter(field(" 12 ")), PassportPlaceFieldSetter(field(" Town ")),
            ResidencePlaceFieldSetter(field(" City ")),
        ).forEach { it(customer) }

        // The expected Customer names only the fields these setters fill.
        assertEquals(
            Customer(
                firstName = "Olga", lastName = "Petrova", middleName = "I.", email = "o@example.org", card = "42",
                carNumber = "A1", promoCode = "X1", passportSeries = "45", passportNumber = "12", passportPlace = "Town",
                residencePlace = "City",
            ),
            customer,
        )
    }
}

/*
 * Function object that writes the field's trimmed text into the customer's passport place on every
 * call.
 */
package com.elsanor.mobifitnessdemo.ui.widgets

import android.widget.TextView
import com.elsanor.mobifitnessdemo.api.models.Customer

class PassportPlaceFieldSetter(private val field: TextView) : (Customer) -> Unit {
    override fun invoke(customer: Customer) {
        customer.passportPlace = field.text.toString().trim()
    }
}

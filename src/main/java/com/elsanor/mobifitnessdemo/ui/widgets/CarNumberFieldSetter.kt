/*
 * Function object that, on each call, stores the field's current text, trimmed, as the customer's
 * car number.
 */
package com.elsanor.mobifitnessdemo.ui.widgets

import android.widget.TextView
import com.elsanor.mobifitnessdemo.api.models.Customer

class CarNumberFieldSetter(private val field: TextView) : (Customer) -> Unit {
    override fun invoke(customer: Customer) {
        customer.carNumber = field.text.toString().trim()
    }
}

/*
 * Function object that overwrites the customer's last name with the field's text, with leading and
 * trailing spaces removed.
 */
package com.elsanor.mobifitnessdemo.ui.widgets

import android.widget.TextView
import com.elsanor.mobifitnessdemo.api.models.Customer

class LastNameFieldSetter(private val field: TextView) : (Customer) -> Unit {
    override fun invoke(customer: Customer) {
        customer.lastName = field.text.toString().trim()
    }
}

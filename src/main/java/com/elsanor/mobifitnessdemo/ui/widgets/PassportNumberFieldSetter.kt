/*
 * Each call stores the field's text, trimmed of surrounding whitespace, as the customer's passport
 * number.
 */
package com.elsanor.mobifitnessdemo.ui.widgets

import android.widget.TextView
import com.elsanor.mobifitnessdemo.api.models.Customer

class PassportNumberFieldSetter(private val field: TextView) : (Customer) -> Unit {
    override fun invoke(customer: Customer) {
        customer.passportNumber = field.text.toString().trim()
    }
}

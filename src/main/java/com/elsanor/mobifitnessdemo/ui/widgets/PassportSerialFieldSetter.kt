/*
 * Each call copies the field's trimmed text into the customer's passport series, replacing any
 * earlier value.
 */
package com.elsanor.mobifitnessdemo.ui.widgets

import android.widget.TextView
import com.elsanor.mobifitnessdemo.api.models.Customer

class PassportSerialFieldSetter(private val field: TextView) : (Customer) -> Unit {
    override fun invoke(customer: Customer) {
        customer.passportSeries = field.text.toString().trim()
    }
}

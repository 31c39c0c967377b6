/*
 * Writes the field's trimmed text into the customer's first name when called with a customer.
 */
package com.elsanor.mobifitnessdemo.ui.widgets

import android.widget.TextView
import com.elsanor.mobifitnessdemo.api.models.Customer

class FirstNameFieldSetter(private val field: TextView) : (Customer) -> Unit {

    /**
     * With null text the elvis branch assigns an empty string, so the first name is never null.
     */
    override fun invoke(customer: Customer) {
        customer.firstName = field.text?.toString()?.trim() ?: ""
    }
}

/*
 * Copies the field's trimmed text into the customer's middle name, storing an empty string when
 * the text is null.
 */
package com.elsanor.mobifitnessdemo.ui.widgets

import android.widget.TextView
import com.elsanor.mobifitnessdemo.api.models.Customer

class MiddleNameFieldSetter(private val field: TextView): (Customer) -> Unit {
    override fun invoke(customer: Customer) {
        customer.middleName = field.text?.toString()?.trim() ?: ""
    }
}

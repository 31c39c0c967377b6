/*
 * Callable as a (Customer) -> Unit lambda that copies the field's text into the customer's card.
 */
package com.elsanor.mobifitnessdemo.ui.widgets

import android.widget.TextView
import com.elsanor.mobifitnessdemo.api.models.Customer

class CardFieldSetter(private val field: TextView): (Customer) -> Unit {
    /**
     * Surrounding whitespace is dropped, and a null text stores an empty string rather than null.
     */
    override fun invoke(customer: Customer) {
        customer.card = field.text?.toString()?.trim() ?: ""
    }
}

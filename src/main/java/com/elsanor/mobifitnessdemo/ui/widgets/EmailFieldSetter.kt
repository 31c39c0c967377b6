/*
 * Copies the text view's contents into the customer's email each time the object is invoked.
 */
package com.elsanor.mobifitnessdemo.ui.widgets

import android.widget.TextView
import com.elsanor.mobifitnessdemo.api.models.Customer

class EmailFieldSetter(private val field: TextView) : (Customer) -> Unit {
    override fun invoke(customer: Customer) {
        customer.email = field.text?.toString()?.trim() ?: ""
    }
}

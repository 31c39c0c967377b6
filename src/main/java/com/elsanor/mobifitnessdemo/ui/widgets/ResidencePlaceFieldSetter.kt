/*
 * Function object that writes the field's trimmed text into the customer's residence place each
 * time it is invoked.
 */
package com.elsanor.mobifitnessdemo.ui.widgets

import android.widget.TextView
import com.elsanor.mobifitnessdemo.api.models.Customer

class ResidencePlaceFieldSetter(private val field: TextView) : (Customer) -> Unit {
    override fun invoke(customer: Customer) {
        customer.residencePlace = field.text.toString().trim()
    }
}

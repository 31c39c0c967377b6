/*
 * Stores the field's text as the customer's promo code, so " CODE1 " becomes "CODE1" after
 * trimming.
 */
package com.elsanor.mobifitnessdemo.ui.widgets

import android.widget.TextView
import com.elsanor.mobifitnessdemo.api.models.Customer

class PromoCodeFieldSetter(private val field: TextView) : (Customer) -> Unit {
    override fun invoke(customer: Customer) {
        customer.promoCode = field.text.toString().trim()
    }
}

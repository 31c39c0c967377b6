package com.elsanor.mobifitnessdemo.mvp.model.dto

import com.elsanor.mobifitnessdemo.mvp.viewmodel.PurchaseRecipientViewModel

/**
 * What the payment form pays for, put into ArgsStorage by the screen that opens it: a shopping SKU price
 * ([TYPE_SKU_PRICE], [itemId] the price type's id, or the SKU's id when it has none) or a booking ([TYPE_BOOKING],
 * [itemId] the schedule item's id) in the club [clubId]. [promoCode] is the code the promo code screen saved,
 * [depositId] the chosen deposit account; a gift ([isGift]) names its [recipient].
 */
data class PaymentArgs(
    val type: String = "",
    val itemId: String = "",
    val clubId: String = "",
    val isGift: Boolean = false,
    val promoCode: String = "",
    val depositId: String = "",
    val recipient: PurchaseRecipientViewModel.Input? = null,
) {
    /**
     * These are the values of type. The empty default, which loadPayment passes as PaymentArgs(),
     * matches neither.
     */
    companion object {
        const val TYPE_SKU_PRICE = "sku_price"
        const val TYPE_BOOKING = "booking"
    }
}

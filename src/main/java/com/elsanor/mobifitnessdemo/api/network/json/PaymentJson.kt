package com.elsanor.mobifitnessdemo.api.network.json

import com.elsanor.mobifitnessdemo.mvp.model.dto.PaymentArgs

/** What paying for a purchase costs (its promo code applied) and what may pay it. */
class PaymentOfferJson(
    val amount: Double = 0.0,
    val amountFull: Double = 0.0,
    val promoCodeAllowed: Boolean = false,
    val bonusBalance: Double = 0.0,
    val bonusMax: Double = 0.0,
    val depositAllowed: Boolean = false,
    val debtAllowed: Boolean = false,
    val methods: List<String>? = null,
)

/** The payment to create: the purchase, the method and the parts; [returnUrl] is where Sber Pay returns to. */
class PaymentRequestJson(
    val purchase: PaymentArgs,
    val method: String,
    val bonuses: Double,
    val depositId: String?,
    val account: Double,
    val card: Double,
    val debt: Boolean,
    val receipt: String?,
    val returnUrl: String?,
)

/** A payment the server created: its status and where it is paid (the gate's page, or Sber Pay's links). */
data class PaymentJson(
    val id: String = "",
    val status: String = "",
    val url: String? = null,
    val deepLink: String? = null,
    val fallbackUrl: String? = null,
)

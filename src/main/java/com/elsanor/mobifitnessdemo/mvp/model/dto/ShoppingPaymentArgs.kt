package com.elsanor.mobifitnessdemo.mvp.model.dto

import com.elsanor.mobifitnessdemo.domain.model.dto.NomenclaturesArgs
import com.elsanor.mobifitnessdemo.mvp.viewmodel.PurchaseRecipientViewModel

/**
 * A shopping purchase for the payment form: the SKU (and price type) of [nomenclatures], its [title] and [amount];
 * a gift names its [recipient].
 */
data class ShoppingPaymentArgs(
    val nomenclatures: NomenclaturesArgs = NomenclaturesArgs(),
    val title: String = "",
    val amount: Float = 0f,
    val recipient: PurchaseRecipientViewModel.Input? = null,
)

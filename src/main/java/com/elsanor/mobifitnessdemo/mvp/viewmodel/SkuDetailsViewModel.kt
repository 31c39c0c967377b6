package com.elsanor.mobifitnessdemo.mvp.viewmodel

import com.elsanor.mobifitnessdemo.domain.model.utils.MoneyFormat

/** A SKU's details; a SKU with price types is bought by one of them, not here. */
data class SkuDetailsViewModel(
    val title: String = "",
    val price: Float = 0f,
    val moneyFormat: MoneyFormat? = null,
    val hasPriceTypes: Boolean = false,
    val description: String = "",
    val restriction: String = "",
    val agreementUrl: String = "",
    val agreementConfirmNeeded: Boolean = false,
    val agreementConfirmed: Boolean = false,
    val isGiftAllowed: Boolean = false,
    val isLoading: Boolean = true,
    /** The SKU could not be loaded: nothing is offered. */
    val isLoadFailed: Boolean = false,
) {
    /**
     * A blank or whitespace URL hides the link.
     */
    fun hasAgreementLink(): Boolean = agreementUrl.isNotBlank()

    /**
     * Buying here needs a loaded SKU without price types; while loading, buying is blocked.
     */
    val purchaseAllowed: Boolean get() = !isLoading && !isLoadFailed && !hasPriceTypes

    /** The offer is accepted where it has to be. */
    val purchaseEnabled: Boolean get() = !agreementConfirmNeeded || agreementConfirmed

    /**
     * A gift also needs everything an ordinary purchase needs.
     */
    val purchaseAsGiftAllowed: Boolean get() = purchaseAllowed && isGiftAllowed

    /**
     * The same agreement rule as an ordinary purchase.
     */
    val purchaseAsGiftEnabled: Boolean get() = purchaseEnabled
}

package com.elsanor.mobifitnessdemo.mvp.viewmodel

import com.elsanor.mobifitnessdemo.domain.model.utils.MoneyFormat

/** The price type [id] of a SKU, with the SKU's offer. */
data class ShoppingSkuPriceDetailsViewModel(
    val id: String = "",
    val title: String = "",
    val price: Float = 0f,
    val moneyFormat: MoneyFormat? = null,
    val description: String = "",
    val agreementUrl: String = "",
    val agreementConfirmNeeded: Boolean = false,
    val agreementConfirmed: Boolean = false,
    val isLoading: Boolean = true,
) {
    /**
     * A blank URL hides the agreement link. The defaults start in loading.
     */
    val hasAgreementLink: Boolean get() = agreementUrl.isNotBlank()

    /** The offer is accepted where it has to be. */
    val purchaseEnabled: Boolean get() = !agreementConfirmNeeded || agreementConfirmed
}

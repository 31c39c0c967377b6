package com.elsanor.mobifitnessdemo.database

/**
 * A SKU the club sells, in the section [group] of the shopping list. One with [hasPriceTypes] is bought by one of
 * its price types (`SkuPriceDto`), not at [price]; [isAgreementConfirmNeeded]: its offer has to be accepted first.
 */
data class Nomenclature(
    val id: String = "",
    val group: String = "",
    val title: String = "",
    val price: Float = 0f,
    val description: String = "",
    val restriction: String = "",
    val hasPriceTypes: Boolean = false,
    val isGiftAllowed: Boolean = false,
    val isAgreementConfirmNeeded: Boolean = false,
)

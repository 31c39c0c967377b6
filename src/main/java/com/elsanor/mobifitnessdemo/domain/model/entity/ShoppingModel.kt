package com.elsanor.mobifitnessdemo.domain.model.entity

import com.elsanor.mobifitnessdemo.database.Nomenclature
import com.elsanor.mobifitnessdemo.domain.model.dto.NomenclaturesArgs
import com.elsanor.mobifitnessdemo.domain.model.dto.SkuPriceDto

/** The shopping flow's state: what it is about, and the SKU and price type selected. */
data class ShoppingModel(
    val args: NomenclaturesArgs = NomenclaturesArgs(),
    val sku: Nomenclature = Nomenclature(),
    val skuPrice: SkuPriceDto = SkuPriceDto(),
)

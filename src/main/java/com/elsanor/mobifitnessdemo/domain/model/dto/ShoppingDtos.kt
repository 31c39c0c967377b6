package com.elsanor.mobifitnessdemo.domain.model.dto

/** What the shopping screens are about: the SKUs of club [clubId], and the SKU and its price type chosen (blank: none). */
data class NomenclaturesArgs(val clubId: String = "", val skuId: String = "", val skuPriceId: String = "")

/** A price type of a SKU (a number of sessions, ...) with its own price. */
data class SkuPriceDto(val id: String = "", val title: String = "", val price: Float = 0f, val description: String = "")

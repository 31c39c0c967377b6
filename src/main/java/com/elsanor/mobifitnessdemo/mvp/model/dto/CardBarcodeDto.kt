package com.elsanor.mobifitnessdemo.mvp.model.dto

/** The customer's club card: its number and the barcode format it is printed in. */
data class CardBarcodeDto(val card: String = "", val format: String = "")

package com.elsanor.mobifitnessdemo.domain.model.utils

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/** Writes amounts of money in the currency of [currencyCode] (ISO 4217), e.g. "1,500 RUB". */
data class MoneyFormat(val currencyCode: String) {

    private val symbol: String get() = Currency.getInstance(currencyCode).symbol

    /** An amount as typed into a field: no grouping, "." and at most two fraction digits. */
    val priceDisplayFormat: NumberFormat
        get() = DecimalFormat("0.##", DecimalFormatSymbols(Locale.US))

    /** [amount] with the currency; kopecks only when there are some, or always with [withFraction]. */
    fun format(amount: Number, withFraction: Boolean = false): String = "${number(amount, withFraction)} $symbol"

    /** A price range "min – max" with the currency; one price when both ends are equal. */
    fun format(min: Number, max: Number, withFraction: Boolean): String =
        if (min.toDouble() == max.toDouble()) format(min, withFraction)
        else "${number(min, withFraction)} – ${format(max, withFraction)}"

    private fun number(amount: Number, withFraction: Boolean): String =
        DecimalFormat(if (withFraction) "#,##0.00" else "#,##0.##", DecimalFormatSymbols(Locale.US)).format(amount)
}

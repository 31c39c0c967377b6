package com.elsanor.mobifitnessdemo.ui.widgets

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.api.models.Customer
import com.elsanor.mobifitnessdemo.api.models.CustomerScheme
import com.elsanor.mobifitnessdemo.utils.info.InfoId
import org.joda.time.LocalDate

/**
 * One profile field shown in [field]: [applyData] writes the customer's value of [infoId] into it,
 * [applyScheme] tells whether the chain uses it. [tag] names its group ("data_personal" or
 * "data_passport"); linked views (its icon) are shown and hidden with it.
 */
class FieldHolder(val infoId: String, val field: TextView, val tag: String, var applyData: (Customer) -> Unit) {

    private var linkedViews: List<View?> = emptyList()
    private var inScheme = false

    /** In the scheme and holding a value; valid once the scheme and the data are applied. */
    val isUsed: Boolean get() = inScheme && !this.field.text.isNullOrBlank()

    var isVisible: Boolean
        get() = this.field.isVisible
        set(value) {
            this.field.isVisible = value
            linkedViews.forEach { it?.isVisible = value }
        }

    fun setLinkedViews(views: List<View?>) {
        linkedViews = views
    }

    fun applyScheme(scheme: CustomerScheme) {
        inScheme = scheme.isUsed(infoId)
    }
}

/** Builds the profile's field holders, each showing its customer value as text by default. */
class FieldHolderListBuilder(private val context: Context) {

    private val holders = mutableListOf<FieldHolder>()

    /** Adds the field of [infoId] shown in [field]; [setup] may link views or replace its applyData. */
    fun addField(infoId: String, field: TextView, setup: ((FieldHolder) -> Unit)? = null): FieldHolderListBuilder {
        val tag = if (infoId in InfoId.PASSPORT) "data_passport" else "data_personal"
        val holder = FieldHolder(infoId, field, tag) { field.text = text(infoId, it) }
        setup?.invoke(holder)
        holders += holder
        return this
    }

    fun build(): List<FieldHolder> = holders.toList()

    private fun text(infoId: String, customer: Customer): String = with(customer) {
        when (infoId) {
            InfoId.PHONE -> phone
            InfoId.PHONE_ADD -> additionalPhone
            InfoId.FIRST_NAME -> firstName
            InfoId.LAST_NAME -> lastName
            InfoId.MIDDLE_NAME -> middleName
            InfoId.BIRTHDAY_FRAME -> date(birthday)
            InfoId.GENDER_SPINNER -> when (gender) {
                Customer.GENDER_MALE -> context.getString(R.string.gender_male)
                Customer.GENDER_FEMALE -> context.getString(R.string.gender_female)
                else -> ""
            }
            InfoId.EMAIL -> email
            InfoId.CARD -> card
            InfoId.CAR_NUMBER -> carNumber
            InfoId.PROMO_CODE -> promoCode
            InfoId.PASS_SERIES -> passportSeries
            InfoId.PASS_NUMBER -> passportNumber
            InfoId.PASS_DATE_FRAME -> date(passportDate)
            InfoId.PASS_CREATE_PLACE -> passportPlace
            InfoId.PASS_RES_PLACE -> residencePlace
            else -> ""
        }
    }

    /** A "yyyy-MM-dd" date in the device's date format; "" for none. */
    private fun date(value: String): String =
        if (value.isBlank()) "" else android.text.format.DateFormat.getDateFormat(context).format(LocalDate.parse(value).toDate())
}

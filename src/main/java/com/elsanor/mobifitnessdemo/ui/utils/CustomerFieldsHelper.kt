/*
 * Builds EditTexts for the fields a CustomerScheme uses, in ORDER, splits them between the
 * personal and passport groups, and moves values between the fields and a Customer. Typed fields
 * read and write through TEXTS, which pairs a property with a setter factory. Date and gender
 * fields are not focusable; a click opens a dialog, and the pick is kept as a string in picked
 * until a setter writes it back. The host fragment must forward dialog results to
 * handleDatePickerResult and handleGenderPickerResult.
 */
package com.elsanor.mobifitnessdemo.ui.utils

import android.util.Patterns
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.api.models.Customer
import com.elsanor.mobifitnessdemo.api.models.CustomerScheme
import com.elsanor.mobifitnessdemo.ui.dialog.DatePickerDialogFragment
import com.elsanor.mobifitnessdemo.ui.dialog.SingleChoiceDialogFragment
import com.elsanor.mobifitnessdemo.ui.widgets.CarNumberFieldSetter
import com.elsanor.mobifitnessdemo.ui.widgets.CardFieldSetter
import com.elsanor.mobifitnessdemo.ui.widgets.EmailFieldSetter
import com.elsanor.mobifitnessdemo.ui.widgets.FirstNameFieldSetter
import com.elsanor.mobifitnessdemo.ui.widgets.LastNameFieldSetter
import com.elsanor.mobifitnessdemo.ui.widgets.MiddleNameFieldSetter
import com.elsanor.mobifitnessdemo.ui.widgets.PassportNumberFieldSetter
import com.elsanor.mobifitnessdemo.ui.widgets.PassportPlaceFieldSetter
import com.elsanor.mobifitnessdemo.ui.widgets.PassportSerialFieldSetter
import com.elsanor.mobifitnessdemo.ui.widgets.PromoCodeFieldSetter
import com.elsanor.mobifitnessdemo.ui.widgets.ResidencePlaceFieldSetter
import com.elsanor.mobifitnessdemo.utils.info.InfoId
import kotlin.reflect.KMutableProperty1
import org.joda.time.LocalDate

/**
 * An input field of the customer form: [field] (tagged with [infoId]) shows a customer's value,
 * [setApplyData] replaces how; [setter] writes the entered value into a customer.
 */
class InputFieldHolder(val infoId: String, val field: EditText, internal val setter: (Customer) -> Unit) {

    /**
     * Holders built here already have their show set, so a call to setApplyData from
     * onInputFieldReadyListener replaces it.
     */
    internal var show: (Customer) -> Unit = {}

    fun setApplyData(applyData: (Customer) -> Unit) {
        show = applyData
    }
}

/**
 * Builds the input fields of a customer scheme in [screen]'s personal and passport field groups
 * and hands each to [onInputFieldReadyListener] once built. Dates and gender are picked in dialogs
 * that [fragment] shows and whose results it hands back. The phone is not among the fields: it is
 * the one confirmed by code.
 */
class CustomerFieldsHelper(
    private val fragment: Fragment,
    screen: View,
    private val onInputFieldReadyListener: (InputFieldHolder) -> Unit = {},
) {
    private val context = screen.context
    private val personalFields: ViewGroup = screen.findViewById(R.id.registrationPersonalInfoFields)
    private val passportFields: ViewGroup = screen.findViewById(R.id.registrationPassportInfoFields)

    private var scheme: CustomerScheme? = null
    private var customer = Customer()
    private var fields: List<InputFieldHolder> = emptyList()

    /** The picked dates ("yyyy-MM-dd") and gender, by field. */
    private val picked = mutableMapOf<String, String>()

    // Both of these are false until updateData first builds fields.
    val hasPersonalFields: Boolean get() = fields.any { it.infoId !in InfoId.PASSPORT }

    val hasPassportFields: Boolean get() = fields.any { it.infoId in InfoId.PASSPORT }

    /** Builds the fields of [scheme] (when it is another one) and shows [customer]'s values in them. */
    fun updateData(scheme: CustomerScheme, customer: Customer) {
        this.customer = customer
        // The scheme is compared with equals. An equal scheme keeps the views, but the next line
        // still overwrites any typed text with the customer's values.
        if (scheme != this.scheme) build(scheme)
        // For picker fields, show calls pick, which also refreshes picked.
        fields.forEach { it.show(customer) }
    }

    /** Shows each field's error; true when every required field is filled and the e-mail is one. */
    fun checkFields(): Boolean = fields.map { holder ->
        val value = holder.field.text.toString().trim()
        // The required check comes first, so an empty required e-mail gets the required error,
        // while an empty optional one passes.
        val error = when {
            // With no scheme set there are no fields and so no errors.
            value.isEmpty() && scheme?.isRequired(holder.infoId) == true -> R.string.error_field_required
            holder.infoId == InfoId.EMAIL && value.isNotEmpty() && !Patterns.EMAIL_ADDRESS.matcher(value).matches() ->
                R.string.error_field_email
            else -> null
        }
        // Assigning null clears an error left from an earlier check.
        holder.field.error = error?.let { context.getString(it) }
        // map evaluates every field before all, so each field shows its error even after one has
        // already failed.
        error == null
    }.all { it }

    /** The last shown customer with the fields' values written into it. */
    fun getCustomerWithFieldsData(): Customer = customer.copy().also { copy -> fields.forEach { it.setter(copy) } }

    fun handleDatePickerResult(requestCode: Int, year: Int, month: Int, day: Int) {
        // Finds the picker field by its request code and ignores unknown codes. The month arrives
        // as 1-12, as LocalDate expects, and toString yields yyyy-MM-dd.
        val infoId = PICKERS.entries.find { it.value.second == requestCode }?.key ?: return
        pick(infoId, LocalDate(year, month, day).toString())
    }

    fun handleGenderPickerResult(requestCode: Int, choice: Int) {
        // choice is an index into GENDERS, so 0 is male and 1 is female; an index out of range is
        // ignored.
        if (requestCode == REQUEST_GENDER) GENDERS.getOrNull(choice)?.let { pick(InfoId.GENDER_SPINNER, it) }
    }

    private fun build(scheme: CustomerScheme) {
        this.scheme = scheme
        // Drops the previous scheme's views and picks so they cannot leak into the new fields.
        personalFields.removeAllViews()
        passportFields.removeAllViews()
        picked.clear()
        // A used id missing from ORDER is never shown.
        fields = ORDER.filter { scheme.isUsed(it) }.map { infoId ->
            val field = EditText(context).apply {
                tag = infoId
                // getValue throws for an id without a label, so every id in ORDER needs one in
                // LABELS.
                hint = context.getString(LABELS.getValue(infoId))
            }
            (if (infoId in InfoId.PASSPORT) passportFields else personalFields)
                .addView(field, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The listener runs as each field is built, before fields is assigned and before any
            // values are shown.
            holder(infoId, field).also(onInputFieldReadyListener)
        }
    }

    private fun holder(infoId: String, field: EditText): InputFieldHolder {
        val text = TEXTS[infoId]
        if (text != null) {
            return InputFieldHolder(infoId, field, text.second(field)).apply { setApplyData { field.setText(text.first.get(it)) } }
        }
        // Every id in ORDER is either in TEXTS or here, so getValue finds all non-typed ids.
        val (property, requestCode) = PICKERS.getValue(infoId)
        // Not focusable, so no keyboard opens and a tap reaches the click listener.
        field.isFocusable = false
        field.setOnClickListener { openPicker(infoId, requestCode) }
        // Writes an empty string when nothing was picked.
        return InputFieldHolder(infoId, field) { property.set(it, picked[infoId].orEmpty()) }
            .apply { setApplyData { pick(infoId, property.get(it)) } }
    }

    /** Keeps a picked value and shows it in its field. */
    private fun pick(infoId: String, value: String) {
        // The value is stored even when the current scheme has no such field.
        picked[infoId] = value
        val field = fields.find { it.infoId == infoId }?.field ?: return
        field.setText(
            when {
                value.isEmpty() -> ""
                // An unknown gender value gives indexOf -1, so the field shows blank. A non-empty
                // date value must parse as yyyy-MM-dd and is shown in the locale's date format.
                infoId == InfoId.GENDER_SPINNER -> genderLabels().getOrElse(GENDERS.indexOf(value)) { "" }
                else -> android.text.format.DateFormat.getDateFormat(context).format(LocalDate.parse(value).toDate())
            }
        )
        // Clears the required error as soon as something is picked.
        field.error = null
    }

    private fun openPicker(infoId: String, requestCode: Int) {
        val value = picked[infoId].orEmpty()
        // Opens with the current pick preselected. For gender, -1 marks none; an empty date starts
        // at today. monthOfYear is 1-12, which is what DatePickerDialogFragment.newInstance
        // expects.
        val dialog = if (requestCode == REQUEST_GENDER) {
            SingleChoiceDialogFragment.newInstance(requestCode, genderLabels(), GENDERS.indexOf(value))
        } else {
            val date = if (value.isEmpty()) LocalDate.now() else LocalDate.parse(value)
            DatePickerDialogFragment.newInstance(requestCode, date.year, date.monthOfYear, date.dayOfMonth)
        }
        // The child manager makes the fragment the dialog's parentFragment, which is where both
        // dialogs send their results. infoId is used as the tag.
        dialog.show(fragment.childFragmentManager, infoId)
    }

    // The order must match GENDERS, so labels and stored values share indexes.
    private fun genderLabels() = listOf(context.getString(R.string.gender_male), context.getString(R.string.gender_female))

    companion object {
        // The three codes are distinct, since they alone tell which picker returned.
        const val REQUEST_BIRTHDAY = 1
        const val REQUEST_PASSPORT_DATE = 2
        const val REQUEST_GENDER = 3

        private val GENDERS = listOf(Customer.GENDER_MALE, Customer.GENDER_FEMALE)

        private val ORDER = listOf(
            InfoId.LAST_NAME, InfoId.FIRST_NAME, InfoId.MIDDLE_NAME, InfoId.BIRTHDAY_FRAME, InfoId.GENDER_SPINNER,
            InfoId.EMAIL, InfoId.CARD, InfoId.CAR_NUMBER, InfoId.PROMO_CODE, InfoId.PASS_SERIES, InfoId.PASS_NUMBER,
            InfoId.PASS_DATE_FRAME, InfoId.PASS_CREATE_PLACE, InfoId.PASS_RES_PLACE,
        )

        /** The typed fields: the customer's value and the setter that writes it back. */
        private val TEXTS: Map<String, Pair<KMutableProperty1<Customer, String>, (TextView) -> (Customer) -> Unit>> = mapOf(
            InfoId.LAST_NAME to (Customer::lastName to ::LastNameFieldSetter),
            InfoId.FIRST_NAME to (Customer::firstName to ::FirstNameFieldSetter),
            InfoId.MIDDLE_NAME to (Customer::middleName to ::MiddleNameFieldSetter),
            InfoId.EMAIL to (Customer::email to ::EmailFieldSetter),
            InfoId.CARD to (Customer::card to ::CardFieldSetter),
            InfoId.CAR_NUMBER to (Customer::carNumber to ::CarNumberFieldSetter),
            InfoId.PROMO_CODE to (Customer::promoCode to ::PromoCodeFieldSetter),
            InfoId.PASS_SERIES to (Customer::passportSeries to ::PassportSerialFieldSetter),
            InfoId.PASS_NUMBER to (Customer::passportNumber to ::PassportNumberFieldSetter),
            InfoId.PASS_CREATE_PLACE to (Customer::passportPlace to ::PassportPlaceFieldSetter),
            InfoId.PASS_RES_PLACE to (Customer::residencePlace to ::ResidencePlaceFieldSetter),
        )

        /** The picked fields: the customer's value and the picker's request code. */
        private val PICKERS: Map<String, Pair<KMutableProperty1<Customer, String>, Int>> = mapOf(
            InfoId.BIRTHDAY_FRAME to (Customer::birthday to REQUEST_BIRTHDAY),
            InfoId.PASS_DATE_FRAME to (Customer::passportDate to REQUEST_PASSPORT_DATE),
            InfoId.GENDER_SPINNER to (Customer::gender to REQUEST_GENDER),
        )

        // These are the hints of the fields, one for each id in ORDER.
        private val LABELS = mapOf(
            InfoId.LAST_NAME to R.string.field_last_name,
            InfoId.FIRST_NAME to R.string.field_first_name,
            InfoId.MIDDLE_NAME to R.string.field_middle_name,
            InfoId.BIRTHDAY_FRAME to R.string.field_birthday,
            InfoId.GENDER_SPINNER to R.string.field_gender,
            InfoId.EMAIL to R.string.field_email,
            InfoId.CARD to R.string.field_card,
            InfoId.CAR_NUMBER to R.string.field_car_number,
            InfoId.PROMO_CODE to R.string.field_promo_code,
            InfoId.PASS_SERIES to R.string.field_passport_series,
            InfoId.PASS_NUMBER to R.string.field_passport_number,
            InfoId.PASS_DATE_FRAME to R.string.field_passport_date,
            InfoId.PASS_CREATE_PLACE to R.string.field_passport_place,
            InfoId.PASS_RES_PLACE to R.string.field_residence_place,
        )
    }
}

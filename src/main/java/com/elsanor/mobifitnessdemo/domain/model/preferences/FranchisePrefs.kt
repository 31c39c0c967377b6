package com.elsanor.mobifitnessdemo.domain.model.preferences

import android.content.Context
import com.elsanor.mobifitnessdemo.api.models.CustomerScheme
import com.elsanor.mobifitnessdemo.api.models.PhoneMask
import com.elsanor.mobifitnessdemo.domain.model.dto.CustomerStatus
import com.elsanor.mobifitnessdemo.utils.info.InfoId
import com.google.gson.reflect.TypeToken
import com.elsanor.mobifitnessdemo.domain.model.dto.DayHours

/** Settings of the club chain. */
class FranchisePrefs(context: Context) : Prefs(context, "franchise_prefs") {

    /** What the chain offers its customers. */
    data class Features(val isBonusesEnabled: Boolean = false)

    /** The customer fields the chain asks for and shows. */
    var customerScheme: CustomerScheme
        get() = getJson(KEY_CUSTOMER_SCHEME, CustomerScheme::class.java, DEFAULT_SCHEME)
        set(value) = putJson(KEY_CUSTOMER_SCHEME, value)

    /** The chain's loyalty statuses. */
    var statuses: List<CustomerStatus>
        get() = getJson(KEY_STATUSES, object : TypeToken<List<CustomerStatus>>() {}.type, emptyList())
        set(value) = putJson(KEY_STATUSES, value)

    var features: Features
        get() = getJson(KEY_FEATURES, Features::class.java, Features())
        set(value) = putJson(KEY_FEATURES, value)

    var isCardSuspensionAllowed: Boolean
        get() = prefs.getBoolean(KEY_CARD_SUSPENSION, false)
        set(value) = prefs.edit().putBoolean(KEY_CARD_SUSPENSION, value).apply()

    var isCardProlongationAllowed: Boolean
        get() = prefs.getBoolean(KEY_CARD_PROLONGATION, false)
        set(value) = prefs.edit().putBoolean(KEY_CARD_PROLONGATION, value).apply()

    /** Whether debts restrict what the customer may book and buy. */
    var isDebtsRestrictionEnable: Boolean
        get() = prefs.getBoolean(KEY_DEBTS_RESTRICTION, false)
        set(value) = prefs.edit().putBoolean(KEY_DEBTS_RESTRICTION, value).apply()

    /** The phone format of the chain's country. */
    var phoneMask: PhoneMask
        get() = getJson(KEY_PHONE_MASK, PhoneMask::class.java, PhoneMask())
        set(value) = putJson(KEY_PHONE_MASK, value)

    /** ISO 4217 code of the chain's money, for clubs that name none. */
    var currency: String
        get() = prefs.getString(KEY_CURRENCY, null) ?: DEFAULT_CURRENCY
        set(value) = prefs.edit().putString(KEY_CURRENCY, value).apply()

    /** Where the chain's day periods (morning, afternoon, evening) begin. */
    fun getDayHours(): DayHours = DayHours(prefs.getInt("afternoon_start", 12), prefs.getInt("evening_start", 17))

    fun setDayHours(value: DayHours) =
        prefs.edit().putInt("afternoon_start", value.afternoonStart).putInt("evening_start", value.eveningStart).apply()

    /** How many weeks of the group schedule can be picked, from its first allowed day. */
    var visibleWeeksCount: Int
        get() = prefs.getInt("visible_weeks_count", 2)
        set(value) = prefs.edit().putInt("visible_weeks_count", value).apply()

    /** What the chain's welcome screen after registration shows. */
    data class WelcomeScreenInfo(val title: String = "", val text: String = "")

    /** The chain's welcome screen after registration; null when it has none. */
    var welcomeScreenInfo: WelcomeScreenInfo?
        get() = getJson("welcome_screen_info", WelcomeScreenInfo::class.java, null)
        set(value) = putJson("welcome_screen_info", value)
    companion object {
        private const val KEY_CUSTOMER_SCHEME = "customer_scheme"
        private const val KEY_STATUSES = "statuses"
        private const val KEY_FEATURES = "features"
        private const val KEY_CARD_SUSPENSION = "card_suspension_allowed"
        private const val KEY_CARD_PROLONGATION = "card_prolongation_allowed"
        private const val KEY_DEBTS_RESTRICTION = "debts_restriction"
        private const val KEY_PHONE_MASK = "phone_mask"
        private const val KEY_CURRENCY = "currency"
        const val DEFAULT_CURRENCY = "RUB"
        private val DEFAULT_SCHEME = CustomerScheme(
            mapOf(InfoId.PHONE to true, InfoId.FIRST_NAME to true, InfoId.LAST_NAME to true, InfoId.EMAIL to false)
        )
    }
}

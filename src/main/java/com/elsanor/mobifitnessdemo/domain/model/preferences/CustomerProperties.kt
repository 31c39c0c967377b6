package com.elsanor.mobifitnessdemo.domain.model.preferences

import android.content.Context

/** What the signed-in customer's account allows, kept from its settings (AccountLogic). */
class CustomerProperties(context: Context) : Prefs(context, "customer_properties") {

    /** Whether the profile shows the customer's debts. */
    var isProfileDebtInfoEnabled: Boolean
        get() = prefs.getBoolean(KEY_PROFILE_DEBT_INFO, false)
        set(value) = prefs.edit().putBoolean(KEY_PROFILE_DEBT_INFO, value).apply()

    /** Whether the customer may choose push notifications of schedule changes. */
    var isNotificationsScheduleEnabled: Boolean
        get() = prefs.getBoolean(KEY_NOTIFICATIONS_SCHEDULE, false)
        set(value) = prefs.edit().putBoolean(KEY_NOTIFICATIONS_SCHEDULE, value).apply()

    fun clear() {
        prefs.edit().clear().apply()
    }

    private companion object {
        const val KEY_PROFILE_DEBT_INFO = "profile_debt_info"
        const val KEY_NOTIFICATIONS_SCHEDULE = "notifications_schedule"
    }
}

package com.elsanor.mobifitnessdemo.domain.model.preferences

import android.content.Context
import com.elsanor.mobifitnessdemo.domain.model.dto.AccountSettings

/** The signed-in customer's stored account data. */
class AccountPrefs(context: Context) : Prefs(context, "account_prefs") {

    val hasSettings: Boolean get() = prefs.contains(KEY_SETTINGS)

    /** The stored account settings; empty ones while none are stored. */
    fun getSettings(): AccountSettings =
        getJson(KEY_SETTINGS, AccountSettings::class.java, AccountSettings.newInstance())

    fun setSettings(settings: AccountSettings) = putJson(KEY_SETTINGS, settings)

    /** Forgets the account. */
    fun clear() {
        prefs.edit().clear().apply()
    }

    private companion object {
        const val KEY_SETTINGS = "settings"
    }
}

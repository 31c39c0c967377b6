package com.elsanor.mobifitnessdemo.domain.model.preferences

import android.content.Context

/** The signed-in customer's stored account data. */
class AccountPrefs(context: Context) : Prefs(context, "account_prefs")

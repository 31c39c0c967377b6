package com.elsanor.mobifitnessdemo.domain.model.preferences

import android.content.Context

/** Settings of the club chain. */
class FranchisePrefs(context: Context) : Prefs(context, "franchise_prefs")

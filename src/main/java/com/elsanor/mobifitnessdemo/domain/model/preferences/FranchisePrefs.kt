package com.elsanor.mobifitnessdemo.domain.model.preferences

import android.content.Context

/** Settings of the club chain. */
class FranchisePrefs(context: Context) : Prefs(context, "franchise_prefs") {

    /** How many weeks of the group schedule can be picked, from its first allowed day. */
    val visibleWeeksCount: Int get() = prefs.getInt("visible_weeks_count", 2)
}

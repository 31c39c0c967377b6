package com.elsanor.mobifitnessdemo.domain.model.preferences

import android.content.Context
import com.elsanor.mobifitnessdemo.domain.model.dto.DayHours

/** Settings of the club chain. */
class FranchisePrefs(context: Context) : Prefs(context, "franchise_prefs") {

    /** Where the chain's day periods (morning, afternoon, evening) begin. */
    fun getDayHours(): DayHours = DayHours(prefs.getInt("afternoon_start", 12), prefs.getInt("evening_start", 17))

    /** How many weeks of the group schedule can be picked, from its first allowed day. */
    val visibleWeeksCount: Int get() = prefs.getInt("visible_weeks_count", 2)
}

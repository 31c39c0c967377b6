package com.elsanor.mobifitnessdemo.api.network.json

import com.elsanor.mobifitnessdemo.api.models.CustomerScheme
import com.elsanor.mobifitnessdemo.api.models.PhoneMask
import com.elsanor.mobifitnessdemo.domain.model.dto.CustomerStatus
import com.elsanor.mobifitnessdemo.domain.model.dto.DayHours
import com.elsanor.mobifitnessdemo.domain.model.preferences.FranchisePrefs

/** The club chain's settings; [welcomeScreenInfo] is null when the chain has no welcome screen. */
class ChainSettingsJson(
    val customerScheme: CustomerScheme? = null,
    val statuses: List<CustomerStatus>? = null,
    val features: FranchisePrefs.Features? = null,
    val isCardSuspensionAllowed: Boolean? = null,
    val isCardProlongationAllowed: Boolean? = null,
    val isDebtsRestrictionEnable: Boolean? = null,
    val phoneMask: PhoneMask? = null,
    val currency: String? = null,
    val welcomeScreenInfo: FranchisePrefs.WelcomeScreenInfo? = null,
    val dayHours: DayHours? = null,
    val visibleWeeksCount: Int? = null,
)

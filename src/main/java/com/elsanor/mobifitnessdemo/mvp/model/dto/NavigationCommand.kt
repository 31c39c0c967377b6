package com.elsanor.mobifitnessdemo.mvp.model.dto

/** A presenter's command to its screen: go to [target] ("nav_payment", ...) with [paramId]. */
data class NavigationCommand(val target: String, val paramId: String? = null)

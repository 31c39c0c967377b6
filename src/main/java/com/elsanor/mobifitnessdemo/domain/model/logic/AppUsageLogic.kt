package com.elsanor.mobifitnessdemo.domain.model.logic

/** How the app is used; this part calls none of its jobs yet. */
interface AppUsageLogic

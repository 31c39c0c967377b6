package com.elsanor.mobifitnessdemo.domain.model.logic

/** Prepares the app's data at launch; the splash screen that calls it is outside this part. */
interface LaunchPreparingLogic

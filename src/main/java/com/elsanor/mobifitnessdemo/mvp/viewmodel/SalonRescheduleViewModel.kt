package com.elsanor.mobifitnessdemo.mvp.viewmodel

/** The state of a salon record's rescheduling (its screen is outside this part). */
class SalonRescheduleViewModel

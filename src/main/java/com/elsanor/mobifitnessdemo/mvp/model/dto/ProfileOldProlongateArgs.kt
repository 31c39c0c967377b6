package com.elsanor.mobifitnessdemo.mvp.model.dto

/** Args of the renew card screen opened from the profile: whose card; empty for the signed-in customer. */
data class ProfileOldProlongateArgs(val customerId: String = "")

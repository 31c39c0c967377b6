package com.elsanor.mobifitnessdemo.api.network.json

/** A debt of the customer's in the server's answer. */
class DebtJson(val id: String? = null, val title: String? = null, val amount: Double? = null)

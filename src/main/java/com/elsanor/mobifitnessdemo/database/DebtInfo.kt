package com.elsanor.mobifitnessdemo.database

/** The customer's debts: how many and their total [amount]. */
data class DebtInfo(val count: Int = 0, val amount: Double = 0.0)

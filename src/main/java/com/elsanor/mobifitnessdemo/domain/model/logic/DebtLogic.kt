/*
 * Declares how the signed-in customer's debt count and total are fetched.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic

import com.elsanor.mobifitnessdemo.database.DebtInfo
import rx.Observable

/** The signed-in customer's debts. */
interface DebtLogic {
    fun getDebtSize(): Observable<DebtInfo>
}

package com.elsanor.mobifitnessdemo.domain.model.logic

import com.elsanor.mobifitnessdemo.domain.model.entity.Deposit
import rx.Observable

/** The signed-in customer's deposit accounts. */
interface DepositLogic {
    /**
     * The server's deposits as they come, not stored.
     */
    fun getDeposits(): Observable<List<Deposit>>
}

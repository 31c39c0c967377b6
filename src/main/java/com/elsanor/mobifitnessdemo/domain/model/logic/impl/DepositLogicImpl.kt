/*
 * Passes the server's deposit list straight through, with no caching or mapping.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic.impl

import com.elsanor.mobifitnessdemo.api.network.ServerApi
import com.elsanor.mobifitnessdemo.domain.model.entity.Deposit
import com.elsanor.mobifitnessdemo.domain.model.logic.DepositLogic
import rx.Observable

class DepositLogicImpl(private val serverApi: ServerApi) : DepositLogic {
    /**
     * Errors reach the subscriber unchanged.
     */
    override fun getDeposits(): Observable<List<Deposit>> = serverApi.getDeposits()
}

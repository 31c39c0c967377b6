package com.elsanor.mobifitnessdemo.domain.model.logic.impl

import com.elsanor.mobifitnessdemo.api.network.ServerApi
import com.elsanor.mobifitnessdemo.database.DebtInfo
import com.elsanor.mobifitnessdemo.domain.model.logic.DebtLogic
import rx.Observable

class DebtLogicImpl(private val serverApi: ServerApi) : DebtLogic {

    /** How many debts the server holds for the customer and their sum. */
    override fun getDebtSize(): Observable<DebtInfo> =
        serverApi.getDebts().map { answer ->
            val debts = answer.result.orEmpty()
            // A missing result counts as no debts; a debt without an amount adds 0.
            DebtInfo(count = debts.size, amount = debts.sumOf { it.amount ?: 0.0 })
        }
}

package com.elsanor.mobifitnessdemo.mvp.viewmodel

import com.elsanor.mobifitnessdemo.database.DebtInfo
import com.elsanor.mobifitnessdemo.domain.model.utils.MoneyFormat

/** The debts to show, in the default club's money; EMPTY shows none. */
data class DebtPreviewViewModel(
    val debtInfo: DebtInfo? = null,
    val moneyFormat: MoneyFormat? = null,
    val isDebtsRestrictionEnable: Boolean = false,
) {
    companion object {
        /**
         * Null debt info and money format, with the debts restriction off.
         */
        val EMPTY = DebtPreviewViewModel()
    }
}

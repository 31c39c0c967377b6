package com.elsanor.mobifitnessdemo.domain.model.dto

import com.elsanor.mobifitnessdemo.api.models.Customer
import com.elsanor.mobifitnessdemo.api.models.NotificationType

/** The signed-in customer's account as the server sends it. */
data class AccountSettings(
    val customer: Customer = Customer(),
    val balance: Balance = Balance(),
    val notificationType: NotificationType = NotificationType.NONE,
    val isEditAllowed: Boolean = false,
    val isProfileDebtInfoEnabled: Boolean = false,
    val isNotificationsScheduleEnabled: Boolean = false,
    /** The customers related to the account (relatives), whom it may book for. */
    val relatives: List<Customer> = emptyList(),
) {
    /** Loyalty points of the account. */
    data class Balance(val totalCredits: Int = 0)

    /** Title of the highest of the chain's [statuses] that the account's points reach; "" for none. */
    fun getCurrentStatusText(statuses: List<CustomerStatus>): String =
        statuses.filter { it.points <= balance.totalCredits }.maxByOrNull { it.points }?.title.orEmpty()

    companion object {
        // Every field at its default with 0 points, so getCurrentStatusText finds a status only if
        // one needs 0 points.
        fun newInstance() = AccountSettings()
    }
}

/** A loyalty status of the club chain, reached at [points]. */
data class CustomerStatus(val title: String = "", val points: Int = 0)

package com.elsanor.mobifitnessdemo.mvp.viewmodel

import com.elsanor.mobifitnessdemo.domain.model.entity.PaymentModel
import com.elsanor.mobifitnessdemo.domain.model.entity.PaymentModel.Companion.GOOGLE_PAY
import com.elsanor.mobifitnessdemo.domain.model.entity.PaymentModel.Companion.PAYMENT_GATE
import com.elsanor.mobifitnessdemo.domain.model.entity.PaymentModel.Companion.SBER_PAY

/**
 * What the payment form shows of [payment]: [status] is "form", "empty" (nothing can pay it) or a finish_with_*
 * result; the rest follows from the payment, loading and whether Google Pay is ready.
 */
data class PaymentFormViewModel(
    val status: String = "",
    val isLoading: Boolean = false,
    val isGooglePayAvailable: Boolean = false,
    val payment: PaymentModel = PaymentModel(),
) {
    /** One part of the payment: its block shows when allowed and dims when not enabled. */
    data class Field(
        val isAllowed: Boolean = false,
        val isEnabled: Boolean = true,
        val isEditable: Boolean = false,
        val amount: Double = 0.0,
        val balance: Double = 0.0,
        val max: Double = 0.0,
        val canChange: Boolean = false,
        val isOn: Boolean = false,
    )

    data class Fields(val bonus: Field, val account: Field, val card: Field, val debt: Field)

    /**
     * The promo code edit, the pay button and both wallets all require this status.
     */
    private val isForm: Boolean get() = status == "form"
    /** Nothing is left for the card: bonuses and the account, or the debt, pay it all. */
    private val isCoveredWithoutCard: Boolean get() = payment.cardAmount <= 0

    val amount: Double get() = payment.amount
    val amountFull: Double get() = payment.amountFull
    val isGift: Boolean get() = payment.args.isGift
    val promoCode: String get() = payment.args.promoCode
    val isPromoCodeAllowed: Boolean get() = payment.isPromoCodeAllowed
    val isPromoCodeEditable: Boolean get() = isForm && !isLoading

    val fields: Fields
        get() = with(payment) {
            // A debt that is on dims bonus, account and card; the debt block keeps the default,
            // enabled.
            val enabled = !isDebtOn
            Fields(
                bonus = Field(bonusMax > 0, enabled, !isLoading, bonusAmount, bonusBalance, bonusMax),
                account = Field(deposit != null, enabled, !isLoading, accountAmount, deposit?.balance ?: 0.0, canChange = canChangeDeposit),
                card = Field(methods.isNotEmpty(), enabled, false, cardAmount),
                debt = Field(isDebtAllowed, isEditable = isDebtAllowed, isOn = isDebtOn),
            )
        }

    /** The pay button: by the payment gate, or to complete a payment that needs no card. */
    val isSelectionEnabled: Boolean get() = isForm && (PAYMENT_GATE in payment.methods || isCoveredWithoutCard)
    val isPaymentEnabled: Boolean get() = !isLoading
    /**
     * Both wallets hide once the card owes nothing. Example: 500 fully paid by bonuses gives
     * cardAmount 0, so only the pay button remains.
     */
    val isSberPayAllowed: Boolean get() = isForm && SBER_PAY in payment.methods && !isCoveredWithoutCard
    val isSberPayEnabled: Boolean get() = !isLoading
    /**
     * Google Pay also needs isGooglePayAvailable, the device reporting it ready.
     */
    val isGooglePayAllowed: Boolean
        get() = isForm && GOOGLE_PAY in payment.methods && isGooglePayAvailable && !isCoveredWithoutCard
    val isGooglePayEnabled: Boolean get() = !isLoading

    companion object {
        /**
         * Its status is "", so no method is allowed and the promo code is not editable.
         */
        val EMPTY = PaymentFormViewModel()
    }
}

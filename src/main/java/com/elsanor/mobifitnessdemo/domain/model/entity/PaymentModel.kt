package com.elsanor.mobifitnessdemo.domain.model.entity

import androidx.annotation.StringDef
import com.elsanor.mobifitnessdemo.api.network.json.PaymentJson
import com.elsanor.mobifitnessdemo.domain.model.utils.MoneyFormat
import com.elsanor.mobifitnessdemo.mvp.model.dto.PaymentArgs

/**
 * A payment of the purchase of [args] (stored under [argsId]): what the server offers (the amount after the promo
 * code, the bonuses, the deposit account, debt and the methods), the parts the customer chose and, once created,
 * the server's [payment].
 */
data class PaymentModel(
    val argsId: String = "",
    val args: PaymentArgs = PaymentArgs(),
    val amount: Double = 0.0,
    /** The amount before the promo code's discount; 0 without a discount. */
    val amountFull: Double = 0.0,
    val isPromoCodeAllowed: Boolean = false,
    val bonusBalance: Double = 0.0,
    /** The most of the amount that bonuses may pay. */
    val bonusMax: Double = 0.0,
    val bonusAmount: Double = 0.0,
    /** The deposit account that pays its part; null when none may. */
    val deposit: Deposit? = null,
    val canChangeDeposit: Boolean = false,
    val accountAmount: Double = 0.0,
    val isDebtAllowed: Boolean = false,
    val isDebtOn: Boolean = false,
    val methods: List<String> = emptyList(),
    val moneyFormat: MoneyFormat? = null,
    val payment: PaymentJson? = null,
) {
    /** The most bonuses can pay: the lower of the balance and the allowed maximum. */
    val bonusLimit: Double get() = minOf(bonusBalance, bonusMax, amount).coerceAtLeast(0.0)

    /** The most the account can pay: its balance, at most what the bonuses leave. */
    val accountLimit: Double get() = minOf(deposit?.balance ?: 0.0, amount - bonusAmount).coerceAtLeast(0.0)

    /** What the card pays: the rest after bonuses and the account; nothing when the debt takes it all. */
    val cardAmount: Double get() = if (isDebtOn) 0.0 else (amount - bonusAmount - accountAmount).coerceAtLeast(0.0)

    /** Whether anything can pay: a method, debt, or bonuses and the account together. */
    val hasVariants: Boolean get() = methods.isNotEmpty() || isDebtAllowed || bonusLimit + (deposit?.balance ?: 0.0) >= amount

    /**
     * Both isPaid and isRefused are false until the server's payment exists; any other status also
     * gives false for both.
     */
    val isPaid: Boolean get() = payment?.status == STATUS_PAID
    val isRefused: Boolean get() = payment?.status == STATUS_REFUSED

    /** With [amount] of bonuses, within their limit; the account part shrinks to what is left. */
    fun withBonus(amount: Double): PaymentModel =
        copy(bonusAmount = amount.coerceIn(0.0, bonusLimit)).run { withAccount(accountAmount) }

    /**
     * The account part is clamped to accountLimit, which depends on bonusAmount, so bonuses must
     * be set first. Take amount 1000, deposit balance 900, bonusBalance 600 and bonusMax 500. Then
     * withBonus(700) sets bonus to 500, the account limit becomes 500, and an account part of 700
     * shrinks to 500, leaving 0 for the card.
     */
    fun withAccount(amount: Double): PaymentModel = copy(accountAmount = amount.coerceIn(0.0, accountLimit))

    /**
     * The annotation limits values to the three constants below; with SOURCE retention only lint
     * checks this, and nothing is kept at run time.
     */
    @StringDef(PAYMENT_GATE, SBER_PAY, GOOGLE_PAY)
    @Retention(AnnotationRetention.SOURCE)
    annotation class PaymentMethods

    companion object {
        const val PAYMENT_GATE = "paymentGate"
        const val SBER_PAY = "sberPay"
        const val GOOGLE_PAY = "googlePay"
        /**
         * Compared with payment.status as plain strings.
         */
        const val STATUS_PAID = "paid"
        const val STATUS_REFUSED = "refused"
    }
}

/** A deposit account of the customer. */
data class Deposit(val id: String = "", val title: String = "", val balance: Double = 0.0)

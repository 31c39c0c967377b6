package com.elsanor.mobifitnessdemo.domain.model.logic.impl

import com.elsanor.mobifitnessdemo.api.network.ServerApi
import com.elsanor.mobifitnessdemo.api.network.json.PaymentRequestJson
import com.elsanor.mobifitnessdemo.domain.model.entity.PaymentModel
import com.elsanor.mobifitnessdemo.domain.model.logic.CountryLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.DepositLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.PaymentLogic
import com.elsanor.mobifitnessdemo.mvp.model.dto.PaymentArgs
import rx.Observable
import rx.subjects.PublishSubject

class PaymentLogicImpl(
    private val serverApi: ServerApi,
    private val depositLogic: DepositLogic,
    private val countryLogic: CountryLogic,
) : PaymentLogic {

    private val promoCodeChangesSubject = PublishSubject.create<String>()

    override val promoCodeChanges: Observable<String> get() = promoCodeChangesSubject

    override fun getPayment(argsId: String, args: PaymentArgs): Observable<PaymentModel> = Observable.zip(
        serverApi.getPaymentOffer(args), depositLogic.getDeposits(), countryLogic.getMoneyFormatForClub(args.clubId),
    ) { offer, deposits, moneyFormat ->
        val usable = deposits.takeIf { offer.depositAllowed }.orEmpty()
        PaymentModel(
            argsId = argsId, args = args, amount = offer.amount, amountFull = offer.amountFull,
            isPromoCodeAllowed = offer.promoCodeAllowed, bonusBalance = offer.bonusBalance, bonusMax = offer.bonusMax,
            deposit = usable.find { it.id == args.depositId } ?: usable.firstOrNull(), canChangeDeposit = usable.size > 1,
            isDebtAllowed = offer.debtAllowed, methods = offer.methods.orEmpty(), moneyFormat = moneyFormat,
        )
    }

    override fun createPayment(model: PaymentModel, method: String, receipt: String?, returnUrl: String?): Observable<PaymentModel> {
        // A debt takes the whole amount: bonuses and the account then pay nothing.
        val parts = if (model.isDebtOn) 0.0 else 1.0
        val request = PaymentRequestJson(
            purchase = model.args, method = method, bonuses = parts * model.bonusAmount, depositId = model.deposit?.id,
            account = parts * model.accountAmount, card = model.cardAmount, debt = model.isDebtOn, receipt = receipt,
            returnUrl = returnUrl,
        )
        return serverApi.createPayment(request).map { model.copy(payment = it) }
    }

    override fun updatePaymentStatus(model: PaymentModel): Observable<PaymentModel> =
        serverApi.getPayment(model.payment?.id.orEmpty()).map { model.copy(payment = it) }

    override fun notifyPromoCodeChanged(argsId: String) = promoCodeChangesSubject.onNext(argsId)
}

/*
 * Edits the promo code inside the PaymentArgs stored under an args id. setData must come first: it
 * records the id and shows the stored code. confirmPromoCode rereads those args, writes back a
 * copy with the new code under the same id, then notifies the payment logic and closes the view.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.domain.model.datasource.ArgsStorage
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.PaymentLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.model.dto.PaymentArgs
import com.elsanor.mobifitnessdemo.mvp.presenter.PromoCodeEditPresenter
import com.elsanor.mobifitnessdemo.mvp.view.PromoCodeEditView

/** The promo code of the payment whose [PaymentArgs] are stored under the screen's args id. */
class PromoCodeEditPresenterImpl(
    accountLogic: AccountLogic,
    private val paymentLogic: PaymentLogic,
    private val argsStorage: ArgsStorage,
) : BaseAppPresenter<PromoCodeEditView>(accountLogic), PromoCodeEditPresenter {

    private var argsId = ""

    override fun setData(data: String) {
        // Stored before loading, because confirmPromoCode reads and writes under this same id.
        argsId = data
        argsStorage.getArgs(argsId, PaymentArgs()).handleThreads().subscribe(object : PresenterRxObserver<PaymentArgs>() {
            override fun onNext(value: PaymentArgs) = runViewAction { view?.onDataChanged(value.promoCode) }
        })
    }

    /** Saves [promoCode] into the payment's args and tells the payment form, which asks the server again with it. */
    override fun confirmPromoCode(promoCode: String) {
        // Read-modify-write: every field except promoCode is kept from the stored args.
        argsStorage.getArgs(argsId, PaymentArgs())
            .flatMap { argsStorage.putArgs(argsId, it.copy(promoCode = promoCode)) }
            .handleThreads()
            .subscribe(object : PresenterRxObserver<String>() {
                override fun onNext(value: String) {
                    // Runs only after the write has succeeded, so the notified listener reads args
                    // that already hold the new code.
                    paymentLogic.notifyPromoCodeChanged(argsId)
                    // The result is true for a non-empty code. An empty code reports false,
                    // meaning no promo code is applied.
                    runViewAction { view?.finishWithResult(promoCode.isNotEmpty()) }
                }
            })
    }
}

/*
 * Loads the NomenclaturesArgs stored under an id, selects the SKU and then its price, and builds a
 * view model from the selected price, the SKU's agreement and the club's money format. A blocking
 * request flag is raised for the whole load. Every model passes through show, which keeps it as
 * the last-shown model that confirm and the agreement toggle work from. confirm reports the
 * agreement error, finishes when the price is zero or less, or stores PaymentArgs and navigates to
 * payment.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.domain.model.datasource.ArgsStorage
import com.elsanor.mobifitnessdemo.domain.model.dto.NomenclaturesArgs
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.CountryLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ShoppingLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.mvp.BaseBlockingPresenter
import com.elsanor.mobifitnessdemo.mvp.model.dto.PaymentArgs
import com.elsanor.mobifitnessdemo.mvp.presenter.ShoppingSkuPriceDetailsPresenter
import com.elsanor.mobifitnessdemo.mvp.view.ShoppingSkuPriceDetailsView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ShoppingSkuPriceDetailsViewModel
import rx.Observable

/** The price type of a SKU that the args id names; confirming pays for it, or closes when it costs nothing. */
class ShoppingSkuPriceDetailsPresenterImpl(
    accountLogic: AccountLogic,
    private val shoppingLogic: ShoppingLogic,
    private val countryLogic: CountryLogic,
    private val argsStorage: ArgsStorage,
) : BaseBlockingPresenter<ShoppingSkuPriceDetailsView>(accountLogic), ShoppingSkuPriceDetailsPresenter {

    /**
     * The last model shown; confirm and setAgreementConfirmed read it.
     */
    private var model = ShoppingSkuPriceDetailsViewModel()
    private var args = NomenclaturesArgs()
    /** What confirming gets while the offer is not accepted. */
    private var agreementError: Throwable? = null

    override fun setData(data: String) {
        // Cleared by doOnTerminate after the load completes or fails.
        setExecutingRequest(true)
        argsStorage.getArgs(data, NomenclaturesArgs())
            .flatMap { args ->
                this.args = args
                shoppingLogic.initData(args)
                // selectSkuPrice is subscribed only after selectSku emits, so the price is chosen
                // within the selected SKU.
                shoppingLogic.selectSku(args.skuId).flatMap { shoppingLogic.selectSkuPrice(args.skuPriceId) }
            }
            .flatMap {
                // first() uses a single shopping model; later changes are not shown.
                Observable.zip(
                    shoppingLogic.observeModel().first(), shoppingLogic.getSkuAgreement(),
                    countryLogic.getMoneyFormatForClub(args.clubId),
                ) { model, (url, error), moneyFormat ->
                    agreementError = error
                    val price = model.skuPrice
                    ShoppingSkuPriceDetailsViewModel(
                        price.id, price.title, price.price, moneyFormat, price.description, url,
                        model.sku.isAgreementConfirmNeeded && url.isNotBlank(), this.model.agreementConfirmed, isLoading = false,
                    )
                }
            }
            .handleThreads()
            .doOnTerminate { setExecutingRequest(false) }
            .subscribe(object : PresenterRxObserver<ShoppingSkuPriceDetailsViewModel>() {
                override fun onNext(value: ShoppingSkuPriceDetailsViewModel) = show(value)

                override fun onError(e: Throwable) {
                    // Shows the last model with loading turned off, then hands the error to the
                    // base observer.
                    show(model.copy(isLoading = false))
                    super.onError(e)
                }
            })
    }

    /**
     * Goes through show so that confirm sees the new choice.
     */
    override fun setAgreementConfirmed(confirmed: Boolean) = show(model.copy(agreementConfirmed = confirmed))

    override fun confirm() {
        when {
            // With no stored agreement error, a blocked confirm does nothing.
            !model.purchaseEnabled -> agreementError?.let { runViewAction { view?.onError(it) } }
            // A price of zero or less, such as 0f, closes the screen as a success without payment.
            model.price <= 0f -> runViewAction { view?.finishWithSuccess() }
            else -> argsStorage.putArgs(PaymentArgs(PaymentArgs.TYPE_SKU_PRICE, args.skuPriceId, args.clubId)).handleThreads()
                .subscribe(object : PresenterRxObserver<String>() {
                    // The payment args name skuPriceId rather than the SKU id, and the view
                    // navigates with the id under which they were stored.
                    override fun onNext(value: String) = runViewAction { view?.navigateToPayment(value) }
                })
        }
    }

    private fun show(model: ShoppingSkuPriceDetailsViewModel) {
        // Stored before the view action, so the field holds the model even when no view is
        // attached.
        this.model = model
        runViewAction { view?.onDataChanged(model) }
    }
}

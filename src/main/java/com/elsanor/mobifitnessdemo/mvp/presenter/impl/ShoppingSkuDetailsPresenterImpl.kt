/*
 * Loads the NomenclaturesArgs stored under an id, initialises ShoppingLogic with them, selects the
 * SKU, then builds the screen model from the current shopping model, the SKU's agreement and the
 * club's money format. State lives in a BehaviorSubject returned by observeState; navigation and
 * errors go out as commands. Each purchase action stores new args and emits a NavigationCommand
 * carrying the new id, while a SKU priced at zero or less finishes without payment. The agreement
 * error is kept so that a blocked purchase can report it.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.domain.model.datasource.ArgsStorage
import com.elsanor.mobifitnessdemo.domain.model.dto.NomenclaturesArgs
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.CountryLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ShoppingLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.update
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.model.dto.NavigationCommand
import com.elsanor.mobifitnessdemo.mvp.model.dto.PaymentArgs
import com.elsanor.mobifitnessdemo.mvp.presenter.ShoppingSkuDetailsPresenter
import com.elsanor.mobifitnessdemo.mvp.viewmodel.SkuDetailsViewModel
import com.elsanor.mobifitnessdemo.utils.CommandObserver
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.subjects.BehaviorSubject

/** The SKU of the args id: bought, as a gift, or by a price type; errors and navigation come as commands. */
class ShoppingSkuDetailsPresenterImpl(
    accountLogic: AccountLogic,
    private val shoppingLogic: ShoppingLogic,
    private val countryLogic: CountryLogic,
    private val argsStorage: ArgsStorage,
) : BaseAppPresenter<MvpView>(accountLogic), ShoppingSkuDetailsPresenter {

    /**
     * Emits NavigationCommand values or Throwables.
     */
    private val commands = CommandObserver<Any>()
    /**
     * Created with a default model, so state.value is never null for the checks below.
     */
    private val state = BehaviorSubject.create(SkuDetailsViewModel())
    /**
     * Default until the load completes; price types opened earlier would receive these default
     * args.
     */
    private var args = NomenclaturesArgs()
    /** What buying gets while the offer is not accepted. */
    private var agreementError: Throwable? = null

    override fun observeCommands(): Observable<Any> = commands.observe().observeOn(AndroidSchedulers.mainThread())

    override fun observeState(id: String): Observable<SkuDetailsViewModel> {
        argsStorage.getArgs(id, NomenclaturesArgs())
            .flatMap { args ->
                this.args = args
                // Called before selectSku, and only selectSku's stream drives the next step.
                shoppingLogic.initData(args)
                shoppingLogic.selectSku(args.skuId)
            }
            .flatMap {
                // first() takes a single shopping model, so later model changes do not rebuild
                // this screen. The agreement pair is split into its url and its error.
                Observable.zip(
                    shoppingLogic.observeModel().first(), shoppingLogic.getSkuAgreement(),
                    countryLogic.getMoneyFormatForClub(args.clubId),
                ) { model, (url, error), moneyFormat ->
                    agreementError = error
                    val sku = model.sku
                    // Confirmation is required only if the SKU asks for it and the url is not
                    // blank; a set flag with a blank url needs none. agreementConfirmed comes from
                    // the current state, so a reload keeps the user's choice.
                    SkuDetailsViewModel(
                        sku.title, sku.price, moneyFormat, sku.hasPriceTypes, sku.description, sku.restriction, url,
                        sku.isAgreementConfirmNeeded && url.isNotBlank(), state.value.agreementConfirmed,
                        sku.isGiftAllowed, isLoading = false,
                    )
                }
            }
            .handleThreads()
            .doOnError { state.update { copy(isLoading = false, isLoadFailed = true) } }
            .subscribe(object : PresenterRxObserver<SkuDetailsViewModel>() {
                override fun onNext(value: SkuDetailsViewModel) = state.onNext(value)
            })
        return state.asObservable()
    }

    override fun selectSku() {
        // Both checks must pass; the agreement check may itself emit the agreement error as a
        // command.
        if (!state.value.purchaseAllowed || !isAgreementAccepted()) return
        // A price of zero or less, such as 0f, finishes at once with no payment args stored.
        if (state.value.price <= 0f) {
            commands.onNext(NavigationCommand(NAV_SUCCESS_FINISH))
        } else {
            // The payment args name the SKU id and club, with isGift false.
            navigateWithArgs(NAV_PAYMENT, paymentArgs(isGift = false))
        }
    }

    override fun selectSkuAsGift() {
        // Same agreement check as buying, but the args are marked as a gift.
        if (state.value.purchaseAsGiftAllowed && isAgreementAccepted()) {
            navigateWithArgs(NAV_GIFT_CERTIFICATE, paymentArgs(isGift = true))
        }
    }

    /**
     * Stores the loaded NomenclaturesArgs themselves, not payment args.
     */
    override fun selectPriceTypes() = navigateWithArgs(NAV_PRICE_TYPES, args)

    override fun setAgreementConfirmed(confirmed: Boolean) {
        // Changes only state; nothing is sent to the server.
        state.update { copy(agreementConfirmed = confirmed) }
    }

    /** False, with the offer's error as a command, while an offer that has to be accepted is not. */
    private fun isAgreementAccepted(): Boolean {
        // When purchasing is not enabled, the error is emitted only if the agreement gave one;
        // otherwise the method just returns false.
        if (state.value.purchaseEnabled) return true
        agreementError?.let { commands.onNext(it) }
        return false
    }

    /**
     * Identifies the purchase by skuId together with the club id.
     */
    private fun paymentArgs(isGift: Boolean) = PaymentArgs(PaymentArgs.TYPE_SKU_PRICE, args.skuId, args.clubId, isGift)

    private fun navigateWithArgs(target: String, args: Any) {
        // Each call stores a new args entry; a storage failure is sent as a command.
        argsStorage.putArgs(args).handleThreads()
            .subscribe({ commands.onNext(NavigationCommand(target, it)) }, { commands.onNext(it) })
    }

    /**
     * Route names carried by NavigationCommand; the command's receiver maps them to screens.
     */
    private companion object {
        const val NAV_PAYMENT = "nav_payment"
        const val NAV_PRICE_TYPES = "nav_price_types"
        const val NAV_GIFT_CERTIFICATE = "nav_gift_certificate"
        const val NAV_SUCCESS_FINISH = "nav_success_finish"
    }
}

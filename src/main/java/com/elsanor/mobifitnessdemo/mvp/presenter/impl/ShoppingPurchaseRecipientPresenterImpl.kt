/*
 * Holds the gift recipient screen's state in a BehaviorSubject and sends one-off events,
 * navigation and errors, through a command stream observed on the main thread. observeState loads
 * the stored PaymentArgs and the profile phone mask together, keeps the args, and emits a loaded
 * model. selectPayment stores those args with the entered recipient under a new id and emits a
 * navigation command to the payment screen. Every failure clears the loading flag and is sent as
 * the throwable itself.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.domain.model.datasource.ArgsStorage
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.CountryLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.update
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.model.dto.NavigationCommand
import com.elsanor.mobifitnessdemo.mvp.model.dto.PaymentArgs
import com.elsanor.mobifitnessdemo.mvp.presenter.ShoppingPurchaseRecipientPresenter
import com.elsanor.mobifitnessdemo.mvp.viewmodel.PurchaseRecipientViewModel
import com.elsanor.mobifitnessdemo.utils.CommandObserver
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.subjects.BehaviorSubject

/** The recipient of a gift (the purchase of the args id): the payment form gets the purchase with the recipient. */
class ShoppingPurchaseRecipientPresenterImpl(
    accountLogic: AccountLogic,
    private val countryLogic: CountryLogic,
    private val argsStorage: ArgsStorage,
) : BaseAppPresenter<MvpView>(accountLogic), ShoppingPurchaseRecipientPresenter {

    /**
     * Carries both NavigationCommand values and Throwables, hence Any.
     */
    private val commands = CommandObserver<Any>()
    /**
     * Starts from a default model, which new subscribers receive first.
     */
    private val state = BehaviorSubject.create(PurchaseRecipientViewModel())
    /**
     * Stays at the default until observeState loads the stored args, so selecting payment earlier
     * stores default args with the recipient.
     */
    private var args = PaymentArgs()

    override fun observeCommands(): Observable<Any> = commands.observe().observeOn(AndroidSchedulers.mainThread())

    override fun observeState(id: String): Observable<PurchaseRecipientViewModel> {
        // zip needs both the args and the mask. If either fails, doOnError clears loading, and the
        // subject itself is never errored.
        Observable.zip(argsStorage.getArgs(id, PaymentArgs()), countryLogic.phoneMaskForProfile) { args, mask ->
            this.args = args
            // Replaces the whole state, so a mask already set through setCountryCode is
            // overwritten by the profile mask.
            PurchaseRecipientViewModel(mask, isLoading = false)
        }.handleThreads().doOnError { state.update { copy(isLoading = false) } }
            .subscribe(object : PresenterRxObserver<PurchaseRecipientViewModel>() {
                override fun onNext(value: PurchaseRecipientViewModel) = state.onNext(value)
            })
        // Returned at once; the loaded model arrives later through the subject.
        return state.asObservable()
    }

    override fun setCountryCode(dialCode: String) {
        // A failed lookup goes to onError, which emits the error as a command.
        countryLogic.getPhoneMask(dialCode).handleThreads()
            .subscribe({ mask -> state.update { copy(phoneMask = mask) } }, ::onError)
    }

    override fun selectPayment(input: PurchaseRecipientViewModel.Input) {
        // Set before the write, so the view shows loading until the write succeeds or fails.
        state.update { copy(isLoading = true) }
        // The stored copy gets a fresh args id, and the original args are left unchanged.
        argsStorage.putArgs(args.copy(recipient = input)).handleThreads().subscribe({ argsId ->
            state.update { copy(isLoading = false) }
            commands.onNext(NavigationCommand("nav_payment", argsId))
        }, ::onError)
    }

    private fun onError(error: Throwable) {
        state.update { copy(isLoading = false) }
        // The throwable is the command, and whoever observes commands decides how to show it.
        commands.onNext(error)
    }
}

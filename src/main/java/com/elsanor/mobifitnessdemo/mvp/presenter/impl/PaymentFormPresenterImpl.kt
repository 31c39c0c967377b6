package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.android.integration.PaymentManager
import com.elsanor.mobifitnessdemo.api.ApiErrorType
import com.elsanor.mobifitnessdemo.api.ApiException
import com.elsanor.mobifitnessdemo.domain.model.datasource.ArgsStorage
import com.elsanor.mobifitnessdemo.domain.model.entity.PaymentModel
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.PaymentLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.update
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.model.dto.PaymentArgs
import com.elsanor.mobifitnessdemo.mvp.presenter.PaymentFormPresenter
import com.elsanor.mobifitnessdemo.mvp.view.PaymentFormView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.PaymentFormViewModel
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import rx.Observable
import rx.Subscription
import rx.subjects.BehaviorSubject
import rx.subscriptions.CompositeSubscription

/**
 * The payment form of the purchase whose [PaymentArgs] another screen stored: loads the server's offer, keeps the
 * parts the customer chooses, creates the payment and follows it to its end. Each change of the view model is one of
 * the `PaymentFormPresenterImpl*` pieces.
 */
class PaymentFormPresenterImpl(
    accountLogic: AccountLogic,
    private val paymentLogic: PaymentLogic,
    private val argsStorage: ArgsStorage,
) : BaseAppPresenter<PaymentFormView>(accountLogic), PaymentFormPresenter {

    /**
     * Starts as EMPTY, so payment is readable before the first load. Every change goes through
     * this subject, and a new subscriber gets the latest model at once.
     */
    private val modelSubject = BehaviorSubject.create(PaymentFormViewModel.EMPTY)
    private var modelSubscription: Subscription? = null
    private val subscriptions = CompositeSubscription()
    private var statusSubscription: Subscription? = null
    /**
     * The ArgsStorage key of this purchase, set by setData; the promo code and deposit screens get
     * it too.
     */
    private var argsId = ""

    private val payment: PaymentModel get() = modelSubject.value.payment

    override fun onViewAttached() {
        super.onViewAttached()
        // A view that attaches again gets the current money format, because updateViewModel only
        // sends it when it changes.
        view?.onMoneyFormatChanged(payment.moneyFormat)
    }

    override fun onViewDetached() {
        super.onViewDetached()
        // Every subscription ends with the view. setData starts the model and promo code ones
        // again; status following restarts only with a new flow.
        modelSubscription?.unsubscribe()
        subscriptions.clear()
        statusSubscription?.unsubscribe()
    }

    private fun change(piece: (PaymentFormViewModel) -> PaymentFormViewModel) = modelSubject.update { piece(it) }

    /** Takes [model] as the form's payment; true when its payment is over (paid or refused). */
    internal fun updateViewModel(model: PaymentModel): Boolean {
        // Compared before the model is replaced, so the view hears of a format only when it
        // changes.
        if (model.moneyFormat != payment.moneyFormat) view?.onMoneyFormatChanged(model.moneyFormat)
        modelSubject.update { copy(payment = model, status = if (model.hasVariants) "form" else "empty") }
        return model.isPaid || model.isRefused
    }

    /**
     * The args are read again on every load, so a promo code or deposit saved by another screen
     * goes into the request.
     */
    private fun loadPayment(): Observable<PaymentModel> =
        argsStorage.getArgs(argsId, PaymentArgs()).flatMap { paymentLogic.getPayment(argsId, it) }.handleThreads()

    /** The view is ready: it gets the model from now on, and the payment of the args [data] loads. */
    override fun setData(data: String) {
        argsId = data
        modelSubscription?.unsubscribe()
        // Replaced rather than added, so a second setData does not send every model twice.
        modelSubscription = modelSubject.subscribe { view?.onDataChanged(it) }
        // Only promo code changes for this purchase's args key ask the server again.
        subscriptions.add(paymentLogic.promoCodeChanges.filter { it == argsId }.subscribe { askAgainWithPromoCode() })
        change(PaymentFormPresenterImplSetDataLoadingStarted)
        // On error, LoadingEnded is applied before Failure, because doOnTerminate sits upstream of
        // doOnError.
        loadPayment()
            .doOnTerminate { change(PaymentFormPresenterImplSetDataLoadingEnded) }
            .doOnError { change(PaymentFormPresenterImplSetDataFailure) }
            .subscribe(object : PresenterRxObserver<PaymentModel>() {
                override fun onNext(value: PaymentModel) = PaymentFormPresenterImplPayment(this@PaymentFormPresenterImpl)(value)
            })
    }

    /** The promo code screen saved a code: the server is asked again; a wrong code leaves the form as it was. */
    private fun askAgainWithPromoCode() {
        change(PaymentFormPresenterImplHandlePaymentPromoCodeResultEnabled)
        loadPayment()
            .doOnTerminate { change(PaymentFormPresenterImplHandlePaymentPromoCodeResultDisabled) }
            .subscribe(object : PresenterRxObserver<PaymentModel>() {
                override fun onNext(value: PaymentModel) {
                    updateViewModel(value)
                }

                override fun onError(e: Throwable) {
                    // Any other error goes to the view's onError.
                    if (!e.isPromoCodeWrong()) return super.onError(e)
                    // The args get back the code the form's payment was made with.
                    argsStorage.putArgs(argsId, payment.args).handleThreads().subscribe(PresenterRxObserver())
                    runViewAction { view?.onPromoCodeWrong() }
                }
            })
    }

    override fun setBonusAmount(amount: Number) {
        updateViewModel(payment.withBonus(amount.toDouble()))
    }

    override fun setAccountAmount(amount: Number) {
        updateViewModel(payment.withAccount(amount.toDouble()))
    }

    override fun toggleDebtActivated() {
        // Debt turns on only when it is allowed. When it is not allowed, a toggle always leaves it
        // off.
        updateViewModel(payment.copy(isDebtOn = !payment.isDebtOn && payment.isDebtAllowed))
    }

    override fun onGooglePayReady(ready: Boolean) = change(PaymentFormPresenterImplOnGooglePayReady(ready))

    override fun selectPromoCode() {
        view?.navigateToEditPromoCode(argsId)
    }

    override fun selectDeposit() {
        view?.navigateToSelectingPaymentDeposit(argsId)
    }

    override fun startGooglePayment() {
        view?.startGooglePayFlow(
            PaymentManager.PaymentProperties.GooglePay(payment.cardAmount, payment.moneyFormat?.currencyCode.orEmpty())
        )
    }

    /**
     * Creates the payment by [method]. One that needs no card ends at once; else the gate's page or Sber Pay opens
     * (a Google Pay token the server charges itself), and the payment's status is followed.
     */
    override fun payment(method: String, paymentReceipt: String?, promo: String?, deepLink: String?) {
        // A promo passed here changes only the args of the payment being created; the form's model
        // keeps its own code.
        val model = promo?.let { payment.copy(args = payment.args.copy(promoCode = it)) } ?: payment
        change(PaymentFormPresenterImplPaymentLoadingStarted)
        paymentLogic.createPayment(model, method, paymentReceipt, deepLink)
            .handleThreads()
            .map(PaymentFormPresenterImplHandlePaymentTypeSelectingResult(this))
            // Ended before the flow starts, which may load again while it follows the payment.
            .doOnNext { change(PaymentFormPresenterImplPaymentLoadingEnded) }
            .doOnError { change(PaymentFormPresenterImplPaymentLoadingEnded) }
            .subscribe(object : PresenterRxObserver<Boolean>() {
                // true ends the form at once; false opens the method's flow.
                override fun onNext(value: Boolean) = if (value) finish() else startFlow(method)

                override fun onError(e: Throwable) {
                    // A wrong code leaves the form as it was. Other errors put it in the failure
                    // state rather than reaching the view's onError.
                    if (e.isPromoCodeWrong()) runViewAction { view?.onPromoCodeWrong() }
                    else change(PaymentFormPresenterImplHandlePaymentErrorFailure)
                }
            })
    }

    private fun finish() = change(
        PaymentFormPresenterImplHandleFinalPaymentState(if (payment.isPaid) "finish_with_success" else "finish_with_failure")
    )

    private fun startFlow(method: String) {
        // Without a created payment there is nothing to follow.
        val created = payment.payment ?: return
        when (method) {
            PaymentModel.PAYMENT_GATE -> {
                // Without a URL no page opens, but the status is still followed.
                created.url?.let { url -> runViewAction { view?.startWebPayFlow(url, created.id) } }
                followStatus()
            }
            PaymentModel.SBER_PAY -> {
                runViewAction { view?.startSberPayFlow(created.deepLink.orEmpty(), created.fallbackUrl.orEmpty()) }
                followStatus()
            }
            else -> followStatus()
        }
    }

    /** Back from Sber Pay: done when the server has it paid, the form again when refused, else it is followed on. */
    override fun onPaymentCompleted(method: String) {
        // The running poll stops first so it cannot report over this answer. It restarts only
        // while the payment is still pending.
        statusSubscription?.unsubscribe()
        paymentLogic.updatePaymentStatus(payment).handleThreads().subscribe(object : PresenterRxObserver<PaymentModel>() {
            // Paid and refused are final. Anything else starts polling again, with a fresh timeout
            // window.
            override fun onNext(value: PaymentModel) = when {
                value.isPaid -> change(PaymentFormPresenterImplOnPaymentCompleted)
                value.isRefused -> change(PaymentFormPresenterImplOnPaymentCanceled)
                else -> followStatus()
            }
        })
    }

    /** Asks the payment's status every few seconds until it is paid or refused, or the wait times out. */
    private fun followStatus() {
        change(PaymentFormPresenterImplUpdatePaymentStatusLoadingStarted)
        statusSubscription?.unsubscribe()
        // interval waits one period before the first request. concatMap keeps requests in
        // sequence, so a slow one delays the next instead of overlapping it. Because takeFirst
        // emits once, the timeout bounds the whole wait.
        statusSubscription = Observable.interval(STATUS_PERIOD_SECONDS, TimeUnit.SECONDS)
            .concatMap { paymentLogic.updatePaymentStatus(payment).handleThreads() }
            .takeFirst { it.isPaid || it.isRefused }
            .timeout(STATUS_TIMEOUT_MINUTES, TimeUnit.MINUTES)
            .handleThreads()
            .doOnTerminate { change(PaymentFormPresenterImplUpdatePaymentStatusLoadingEnded) }
            .subscribe(object : PresenterRxObserver<PaymentModel>() {
                // Only a final status arrives here: paid means success, refused shows the failure
                // state.
                override fun onNext(value: PaymentModel) = change(
                    if (value.isPaid) PaymentFormPresenterImplUpdatePaymentStatusSuccess
                    else PaymentFormPresenterImplHandlePaymentErrorFailure
                )

                override fun onError(e: Throwable) {
                    // A timeout leaves the payment unsettled and shows the timeout state. Any
                    // other error also cancels the form.
                    if (e is TimeoutException) return change(PaymentFormPresenterImplHandlePaymentErrorTimeout)
                    super.onError(e)
                    change(PaymentFormPresenterImplOnPaymentCanceled)
                }
            })
    }

    /**
     * Only an ApiException of the promo code type counts; any other throwable is false.
     */
    private fun Throwable.isPromoCodeWrong() = (this as? ApiException)?.type == ApiErrorType.PROMO_CODE_WRONG

    companion object {
        /**
         * A 3 s period within a 5 min wait means at most about 100 status requests per follow.
         */
        private const val STATUS_PERIOD_SECONDS = 3L
        private const val STATUS_TIMEOUT_MINUTES = 5L
    }
}

/*
 * Confirms an SMS code and re-requests the SMS, routing each outcome to a matching view callback.
 * sendCode keeps its subscription in confirmSubscription, and isConfirmSmsLoading reads it so that
 * neither call starts while a confirmation is still running. The confirmation result picks the
 * view path: registration when the response asks for it, otherwise success. Errors from either
 * request go only to their own error callbacks.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.api.models.settings.ConfirmSmsInfo
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.LoginLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.mvp.BaseBlockingPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.ConfirmSmsPresenter
import com.elsanor.mobifitnessdemo.mvp.view.ConfirmSmsView
import rx.Subscription

class ConfirmSmsPresenterImpl(accountLogic: AccountLogic, private val loginLogic: LoginLogic)
    : BaseBlockingPresenter<ConfirmSmsView>(accountLogic), ConfirmSmsPresenter {

    /**
     * Holds the last confirmation request; it stays set after completion, so the loading check
     * also looks at isUnsubscribed.
     */
    private var confirmSubscription: Subscription? = null

    override fun sendCode(smsCode: String) {
        if (isConfirmSmsLoading) return
        confirmSubscription = loginLogic.confirmSmsCode(smsCode)
                .handleThreads()
                .doOnNext { info: ConfirmSmsInfo ->
                    if (info.isRegistrationNeeded) {
                        runViewAction {
                            view?.onRegistrationRequired(info.registrationCard)
                        }
                    } else {
                        runViewAction {
                            view?.onConfirmSuccess()
                        }
                    }
                }
                .doOnError {
                    runViewAction {
                        view?.onConfirmError()
                    }
                }
                .subscribe(PresenterRxObserver<Any>())
    }

    /**
     * False before the first sendCode, because the subscription is still null, and false again
     * once that subscription has unsubscribed.
     */
    private val isConfirmSmsLoading: Boolean
        get() = confirmSubscription != null && !confirmSubscription!!.isUnsubscribed

    override fun resendSms(phone: String) {
        if (isConfirmSmsLoading) return
        // Only a running confirmation blocks this call, because this request's own subscription is
        // not kept.
        loginLogic.recoverAccount(phone)
                .handleThreads()
                .doOnNext {
                    runViewAction {
                        view?.onSmsSend()
                    }
                }
                .doOnError {
                    runViewAction {
                        view?.onGetSmsError()
                    }
                }
                .subscribe(PresenterRxObserver<Any>())
    }
}

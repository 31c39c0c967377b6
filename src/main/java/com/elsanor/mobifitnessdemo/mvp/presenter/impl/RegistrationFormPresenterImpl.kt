/*
 * Presenter for a registration form that holds the form's view model in a BehaviorSubject, seeded
 * with an empty model, and passes it to the view only while a view is attached. Both loadData and
 * register merge account settings and franchise prefs into that subject through updateViewModel.
 * register refreshes the settings only when loginLogic reports success, and it marks a request as
 * executing while its chain is subscribed.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.api.models.Customer
import com.elsanor.mobifitnessdemo.domain.model.dto.AccountSettings
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.LoginLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.update
import com.elsanor.mobifitnessdemo.domain.model.preferences.FranchisePrefs
import com.elsanor.mobifitnessdemo.mvp.BaseBlockingPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.RegistrationFormPresenter
import com.elsanor.mobifitnessdemo.mvp.view.RegistrationFormView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.RegistrationFormViewModel
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.subjects.BehaviorSubject

class RegistrationFormPresenterImpl(
        accountLogic: AccountLogic,
        private val loginLogic: LoginLogic,
        private val franchisePrefs: FranchisePrefs
): BaseBlockingPresenter<RegistrationFormView>(accountLogic), RegistrationFormPresenter {

    /**
     * A BehaviorSubject replays its latest model to each new subscriber, so a view that attaches
     * again gets the current state at once.
     */
    private val modelSubject = BehaviorSubject.create(RegistrationFormViewModel())
    private var modelSubscription: Subscription? = null

    override fun onViewDetached() {
        super.onViewDetached()
        modelSubscription?.unsubscribe()
        modelSubscription = null
    }

    override fun onViewAttached() {
        super.onViewAttached()
        // The debounce sends only the last model from updates that arrive less than 50 ms apart.
        // Because of the unsubscribe in onViewDetached, the view gets no updates while detached.
        modelSubscription = modelSubject
                .debounce(50, TimeUnit.MILLISECONDS)
                .handleThreads()
                .subscribe {
                    view?.onDataLoaded(it)
                }
    }

    override fun loadData() {
        accountLogic
                .getSettingsDbFirst()
                .map { updateViewModel(it) }
                .handleThreads()
                .subscribe(PresenterRxObserver())
    }

    /**
     * Always returns true, so the callers' chains emit success once the model is updated.
     */
    private fun updateViewModel(settings: AccountSettings): Boolean {
        modelSubject.update {
            copy(
                    hasWelcomeScreenInfo = franchisePrefs.welcomeScreenInfo != null,
                    customer = settings.customer.copy(),
                    customerScheme = franchisePrefs.customerScheme
            )
        }
        return true
    }

    override fun register(card: String, customer: Customer) {
        loginLogic.register(card, customer)
                .flatMap {
                    // A false result passes through unchanged, so onRegisterSuccess is not called.
                    if (it) {
                        accountLogic.getAccountSettings()
                                .map { updateViewModel(it) }
                    }
                    else Observable.just(it)
                }
                .handleThreads()
                .doOnSubscribe { setExecutingRequest(true) }
                .doOnUnsubscribe { setExecutingRequest(false) }
                .doOnNext { result ->
                    if (result) runViewAction { view?.onRegisterSuccess() }
                }
                .subscribe(PresenterRxObserver())
    }

}

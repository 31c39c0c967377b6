/*
 * Builds the debt preview model and streams it to the attached view. The model lives in a
 * BehaviorSubject that starts as EMPTY and keeps only its latest value. onViewAttached subscribes
 * with a 50 ms debounce, and onViewDetached drops that subscription, so updates made while
 * detached are held and the newest reaches the view on reattach. loadData fills the model from the
 * debt size and the default club's money format, falling back to EMPTY when the profile setting is
 * off or loading fails.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.database.DebtInfo
import com.elsanor.mobifitnessdemo.domain.model.datasource.ArgsStorage
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.CountryLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.DebtLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.update
import com.elsanor.mobifitnessdemo.domain.model.preferences.CustomerProperties
import com.elsanor.mobifitnessdemo.domain.model.preferences.FranchisePrefs
import com.elsanor.mobifitnessdemo.domain.model.utils.MoneyFormat
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.DebtPreviewPresenter
import com.elsanor.mobifitnessdemo.mvp.view.DebtPreviewView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.DebtPreviewViewModel
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.subjects.BehaviorSubject

class DebtPreviewPresenterImpl(accountLogic: AccountLogic,
                               private val franchisePrefs: FranchisePrefs,
                               private val debtLogic: DebtLogic,
                               private val countryLogic: CountryLogic,
                               private val customerProperties: CustomerProperties,
                               private val argsStorage: ArgsStorage
)
    : BaseAppPresenter<DebtPreviewView>(accountLogic), DebtPreviewPresenter {

    /**
     * Seeded with EMPTY, so a view attaching before any load gets an empty model rather than
     * nothing.
     */
    private val modelSubject = BehaviorSubject.create(DebtPreviewViewModel.EMPTY)
    private var modelSubscription: Subscription? = null

    override fun onViewDetached() {
        super.onViewDetached()
        modelSubscription?.unsubscribe()
        modelSubscription = null
    }

    override fun onViewAttached() {
        super.onViewAttached()
        // Debounce coalesces bursts: two models pushed 20 ms apart reach the view once, as the
        // second, 50 ms after it.
        modelSubscription = modelSubject.debounce(50, TimeUnit.MILLISECONDS)
                .handleThreads()
                .subscribe {
                    view?.onDataLoaded(it)
                }
    }

    override fun loadData() {
        if (!customerProperties.isProfileDebtInfoEnabled) {
            modelSubject.onNext(DebtPreviewViewModel.EMPTY)
            return
        }

        // zip waits for one item from each source and pairs them, so updateModel runs once both
        // the debt size and the money format arrive.
        Observable.zip(debtLogic.getDebtSize(), countryLogic.moneyFormatForDefaultClub, this::updateModel)
                .handleThreads()
                .doOnError { modelSubject.update { DebtPreviewViewModel.EMPTY } }
                .subscribe(PresenterRxObserver<Any>())
    }

    private fun updateModel(info: DebtInfo, format: MoneyFormat): Boolean {
        // copy keeps the other fields of the current model and replaces only debt, format and the
        // restriction flag, read from franchisePrefs at this moment.
        modelSubject.update {
            it.copy(debtInfo = info, moneyFormat = format,
                    isDebtsRestrictionEnable = franchisePrefs.isDebtsRestrictionEnable)
        }
        // The value only gives zip something to emit; nothing reads it.
        return true
    }

    override fun selectDebts() {
        // The result of storing empty args is handed to navigateToDebts as the navigation
        // argument.
        argsStorage.putArgs("").handleThreads().doOnNext { view?.navigateToDebts(it) }.subscribe(PresenterRxObserver<Any>())
    }
}

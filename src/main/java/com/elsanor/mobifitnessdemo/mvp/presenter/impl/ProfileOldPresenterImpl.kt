/*
 * Drives the old profile screen by building a view model from account settings, phone mask, card
 * barcode and document availability, and pushing it into a BehaviorSubject that the attached view
 * observes. The subject outlives each attachment, so it keeps the latest state while no view is
 * attached and replays it, debounced, on the next attach. A load can therefore start before the
 * view attaches, and its result still arrives once the view does. Save, logout and navigation run
 * as Rx chains through handleThreads and report back via runViewAction and view callbacks.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import android.annotation.SuppressLint
import com.elsanor.mobifitnessdemo.api.models.Customer
import com.elsanor.mobifitnessdemo.api.models.PhoneMask
import com.elsanor.mobifitnessdemo.domain.model.datasource.AccountDocumentDataSource
import com.elsanor.mobifitnessdemo.domain.model.datasource.ArgsStorage
import com.elsanor.mobifitnessdemo.domain.model.dto.AccountSettings
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.CountryLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.update
import com.elsanor.mobifitnessdemo.domain.model.preferences.ClubPrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.FranchisePrefs
import com.elsanor.mobifitnessdemo.mvp.BaseBlockingPresenter
import com.elsanor.mobifitnessdemo.mvp.model.dto.CardBarcodeDto
import com.elsanor.mobifitnessdemo.mvp.model.dto.ProfileOldProlongateArgs
import com.elsanor.mobifitnessdemo.mvp.presenter.ProfileOldPresenter
import com.elsanor.mobifitnessdemo.mvp.view.ProfileOldView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ProfileOldViewModel

import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Subscription
import rx.subjects.BehaviorSubject

class ProfileOldPresenterImpl(
        accountLogic: AccountLogic,
        private val countryLogic: CountryLogic,
        private val accountDocumentDataSource: AccountDocumentDataSource,
        private val clubPrefs: ClubPrefs,
        private val franchisePrefs: FranchisePrefs,
        private val argsStorage: ArgsStorage
) : BaseBlockingPresenter<ProfileOldView>(accountLogic), ProfileOldPresenter {

    /**
     * Set only while a view is attached and null otherwise.
     */
    private var modelSubscription: Subscription? = null
    private val customerId: String = ""

    /**
     * Single source of screen state, seeded with a default model so a view that attaches before
     * any load still receives one value.
     */
    private val modelSubject = BehaviorSubject.create(ProfileOldViewModel())

    override fun onViewDetached() {
        super.onViewDetached()
        // Stops delivery to the departing view, while the subject keeps its last state for the
        // next attach.
        modelSubscription?.unsubscribe()
        modelSubscription = null
    }

    override fun onViewAttached() {
        super.onViewAttached()
        // The 50 ms debounce collapses bursts: raising isLoading, writing loaded data and clearing
        // isLoading in quick succession reach the view as one final model instead of three.
        modelSubscription = modelSubject
                .debounce(50, TimeUnit.MILLISECONDS)
                .handleThreads()
                .subscribe { update ->
                    view?.onDataLoaded(update)
                }
    }

    override fun loadData() {
        loadAndUpdateViewModel()
                .doOnSubscribe {
                    // The flag is raised on subscribe and cleared on unsubscribe, which in RxJava
                    // 1 also follows completion or error, so a failed load clears it too.
                    modelSubject.update { it.copy(isLoading = true) }
                }
                .doOnUnsubscribe {
                    modelSubject.update { it.copy(isLoading = false) }
                }
                .handleThreads()
                .subscribe(PresenterRxObserver())
    }

    @SuppressLint("CheckResult")
    private fun loadAndUpdateViewModel(): Observable<Boolean> {
        // Settings come first, then the three sources are zipped; the zip function writes the
        // model as a side effect, and its result is mapped to true, so one true is emitted per
        // combined set, and an error in any source fails the whole load.
        return accountLogic.getAccountSettings()
                .flatMap { settings ->
                    Observable
                            .zip(
                                    countryLogic.phoneMaskForProfile,
                                    accountLogic.getCardBarcode(),
                                    accountDocumentDataSource.hasDocuments(customerId),
            { mask: PhoneMask, dto: CardBarcodeDto, hasDocuments: Boolean ->
                updateViewModel(settings, mask, dto, hasDocuments)
            })
                            .map { true }
                }
    }

    private fun updateViewModel(settings: AccountSettings, mask: PhoneMask, dto: CardBarcodeDto, hasDocuments: Boolean) {
        // Only the listed fields are replaced; the rest, such as isLoading, keep their current
        // value.
        modelSubject.update {
            // The club title falls back to "" when it is null.
            it.copy(clubTitle = clubPrefs.title ?: "",
                    cardBarcodeData = dto,
                    credits = settings.balance.totalCredits,
                    cardStatusTitle = settings.getCurrentStatusText(franchisePrefs.statuses),
                    showCardSuspension = franchisePrefs.isCardSuspensionAllowed,
                    showProlongate = franchisePrefs.isCardProlongationAllowed,
                    showAttachments = hasDocuments,
                    showBonusProgram = franchisePrefs.features.isBonusesEnabled,
                    customer = settings.customer.copy(),
                    customerScheme = franchisePrefs.customerScheme,
                    phoneMask = mask
            )
        }
    }


    override fun saveData(customer: Customer) {
        // Re-reading settings after the save means success is reported only after both calls
        // succeed, and onSaveSuccess fires once per settings emission.
        accountLogic.setProfileData(customer)
                .flatMap { accountLogic.getAccountSettings() }
                .handleThreads()
                .doOnSubscribe {

                    // Busy state brackets the request the same way isLoading brackets loadData.
                    runViewAction { setExecutingRequest(true) }
                }
                .doOnUnsubscribe {
                    runViewAction { setExecutingRequest(false) }
                }
                .doOnNext {
                    runViewAction { view?.onSaveSuccess() }
                }
                .subscribe(PresenterRxObserver())
    }

    override fun logout() {
        accountLogic.logout()
                .flatMap {
                    // After a successful logout the profile is reloaded so the model shows the new
                    // account state; false passes through unchanged and is reported as failure.
                    if (it) loadAndUpdateViewModel()
                    else Observable.just(it)
                }
                .handleThreads()
                .doOnSubscribe {
                    setExecutingRequest(true)
                }
                .doOnUnsubscribe {
                    setExecutingRequest(false)
                }
                .subscribe(object : PresenterRxObserver<Boolean>() {
                    override fun onNext(value: Boolean) {
                        super.onNext(value)
                        runViewAction {
                            if (value) view?.onLogoutSuccess()
                            else view?.onLogoutFailure()
                        }
                    }

                    // An error from either the logout or the reload is reported as a logout
                    // failure after the base observer has handled it.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        runViewAction {
                            view?.onLogoutFailure()
                        }
                    }
                })
    }

    override fun selectRenewCard() {
        // The args are stored first, and only the returned id is passed to navigation, so the
        // target screen reads its args by that id.
        argsStorage.putArgs(ProfileOldProlongateArgs()).handleThreads().doOnNext { argsId ->
            runViewAction {
                view?.navigateToRenewCard(argsId)
            }
        }.subscribe(PresenterRxObserver())
    }

    override fun selectDocuments() {
        // Same pattern as selectRenewCard, with customerId stored as the args.
        argsStorage.putArgs(customerId).handleThreads().doOnNext { argsId ->
            runViewAction {
                view?.navigateToDocuments(argsId)
            }
        }.subscribe(PresenterRxObserver())
    }

}

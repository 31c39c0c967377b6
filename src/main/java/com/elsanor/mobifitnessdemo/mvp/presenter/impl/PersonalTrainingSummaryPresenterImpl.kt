/*
 * Combines the personal-training selection with the account's list of people it can be booked for,
 * looks up the selected club in the database for each combination, and passes the resulting view
 * model to the attached view. The setters and clear methods only forward to PersonalTrainingLogic
 * and return nothing to the view, so the screen changes only when observeSelection emits again.
 * selectBooking books the current selection and acts on the booking status, storing the booking as
 * args only when payment is required. The stream opened in onViewAttached is held until
 * onViewDetached cancels it.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.api.models.Customer
import com.elsanor.mobifitnessdemo.database.Club
import com.elsanor.mobifitnessdemo.domain.model.datasource.ArgsStorage
import com.elsanor.mobifitnessdemo.domain.model.dto.AccountSettings
import com.elsanor.mobifitnessdemo.domain.model.dto.PersonalTrainingBooking
import com.elsanor.mobifitnessdemo.domain.model.dto.PersonalTrainingSelection
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ClubLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.PersonalTrainingLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.PersonalTrainingSummaryPresenter
import com.elsanor.mobifitnessdemo.mvp.view.PersonalTrainingSummaryView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.PersonalTrainingViewModel
import rx.Observable
import rx.Subscription

/**
 * Shows the selection of [PersonalTrainingLogic] while a view is attached. The training may be for the signed-in
 * customer or a relative of the account; the club may change while no service (which is the club's) is chosen;
 * it may be booked with a service, a time and an instructor, unless the service needs none.
 */
class PersonalTrainingSummaryPresenterImpl(
    accountLogic: AccountLogic,
    private val trainingLogic: PersonalTrainingLogic,
    private val clubLogic: ClubLogic,
    private val argsStorage: ArgsStorage,
) : BaseAppPresenter<PersonalTrainingSummaryView>(accountLogic), PersonalTrainingSummaryPresenter {

    /**
     * Set on each attach and used only to cancel the stream on detach.
     */
    private var subscription: Subscription? = null

    override fun onViewAttached() {
        // combineLatest emits once both sources have emitted, and again whenever either one emits.
        // concatMap subscribes to one club lookup at a time, so a later selection waits until the
        // previous lookup completes.
        subscription = Observable.combineLatest(
            trainingLogic.observeSelection(), accountLogic.getSettingsDbFirst().map { customers(it) },
        ) { selection, customers -> selection to customers }
            .concatMap { (selection, customers) ->
                clubLogic.getClubFromDb(selection.clubId.toLong()).map { createViewModel(selection, customers, it) }
            }
            .handleThreads()
            .subscribe(object : PresenterRxObserver<PersonalTrainingViewModel>() {
                override fun onNext(value: PersonalTrainingViewModel) {
                    // When no view is attached, the result is dropped.
                    view?.onDataLoaded(value)
                }
            })
    }

    override fun onViewDetached() {
        // Null when the view was never attached, so detaching then does nothing.
        subscription?.unsubscribe()
    }

    /**
     * A blank id selects the signed-in customer, because customers() gives that entry the id "".
     */
    override fun setCustomer(id: String) = trainingLogic.setCustomer(id)

    /**
     * The changeClubAllowed flag only reaches the view; this call forwards the id as given.
     */
    override fun setClub(id: String) = trainingLogic.setClub(id)

    /**
     * Each clear passes null to the logic, which removes that part of the selection.
     */
    override fun clearSku() = trainingLogic.setSku(null)

    override fun clearInstructor() = trainingLogic.setInstructor(null)

    override fun clearSlot() = trainingLogic.setSlot(null)

    /** A booking to be paid goes to the club booking screen with the booking as its args. */
    override fun selectBooking() {
        // Only a PAYMENT_REQUIRED booking is written to args storage; every other booking is
        // paired with a null args id.
        trainingLogic.book()
            .concatMap { booking ->
                if (booking.status != PersonalTrainingBooking.Status.PAYMENT_REQUIRED) Observable.just(booking to null)
                else argsStorage.putArgs(booking).map { booking to it }
            }
            .handleThreads()
            .subscribe(object : PresenterRxObserver<Pair<PersonalTrainingBooking, String?>>() {
                override fun onNext(value: Pair<PersonalTrainingBooking, String?>) = runViewAction {
                    // Routing is chosen by status alone: BOOKED reports success, PAYMENT_REQUIRED
                    // opens booking with the stored id, and REFUSED reports failure.
                    when (value.first.status) {
                        PersonalTrainingBooking.Status.BOOKED -> view?.onCreateTrainingSuccess()
                        // The id is non-null for this status, because the concatMap above stores
                        // the args in exactly this case; orEmpty only satisfies the nullable type.
                        PersonalTrainingBooking.Status.PAYMENT_REQUIRED -> view?.navigateToBooking(value.second.orEmpty())
                        PersonalTrainingBooking.Status.REFUSED -> view?.onCreateTrainingFailure()
                    }
                }
            })
    }

    /** The signed-in customer (blank id) first, then the relatives. */
    private fun customers(settings: AccountSettings): List<PersonalTrainingViewModel.Customer> =
        listOf(PersonalTrainingViewModel.Customer("", settings.customer.fullName(), isSelf = true)) +
            settings.relatives.map { PersonalTrainingViewModel.Customer(it.id, it.fullName(), isSelf = false) }

    /**
     * Trim removes the space left by an empty part. For example, "Ann" and "" become "Ann", and
     * two empty names give "".
     */
    private fun Customer.fullName(): String = "$firstName $lastName".trim()

    private fun createViewModel(
        selection: PersonalTrainingSelection,
        customers: List<PersonalTrainingViewModel.Customer>,
        club: Club,
    ): PersonalTrainingViewModel {
        // A null sku and a false flag both give false here.
        val withoutInstructorAllowed = selection.sku?.isWithoutInstructorAllowed == true
        // If customerId matches no entry, the self entry is used; first() cannot throw because
        // customers() always adds self. Customer change is offered only when at least one relative
        // exists. Submit needs a sku and a slot, plus an instructor unless the sku allows going
        // without. For example, a sku and a slot with no instructor and withoutInstructorAllowed
        // false give submitAllowed false.
        return PersonalTrainingViewModel(
            customer = customers.find { it.id == selection.customerId } ?: customers.first(),
            availableCustomers = customers,
            changeCustomerAllowed = customers.size > 1,
            club = PersonalTrainingViewModel.Club(club.id.toString(), club.title, club.phone),
            changeClubAllowed = selection.sku == null,
            sku = selection.sku?.let { PersonalTrainingViewModel.Sku(it.id, it.title) },
            instructor = selection.instructor?.let { PersonalTrainingViewModel.Instructor(it.id, it.name) },
            withoutInstructorAllowed = withoutInstructorAllowed,
            slot = selection.slot?.let { PersonalTrainingViewModel.Slot(it.dateTime) },
            submitAllowed = selection.sku != null && selection.slot != null &&
                (selection.instructor != null || withoutInstructorAllowed),
        )
    }
}

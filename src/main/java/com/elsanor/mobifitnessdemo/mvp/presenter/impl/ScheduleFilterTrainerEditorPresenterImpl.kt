/*
 * Drives the trainer list of a club's schedule filter: it maps the editor logic's filter model
 * into a TrainersState, narrows the list by a search text, and turns check-box actions into editor
 * writes. States flow from observeModel through createViewModel into stateSubject, which the view
 * observes. The upstream subscription lives only while the view is subscribed, and setSearchFilter
 * rebuilds it. clubId and searchFilter are shared by all methods, so observeState must be called
 * before the update methods, which do nothing while the id is blank.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.domain.model.entity.ScheduleFilterModel
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ScheduleFilterEditorLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.presenter.ScheduleFilterTrainerEditorPresenter
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleFilterViewModel
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleFilterViewModel.TrainersState
import rx.Observable
import rx.Subscription
import rx.subjects.BehaviorSubject

class ScheduleFilterTrainerEditorPresenterImpl(
    accountLogic: AccountLogic,
    private val scheduleFilterEditorLogic: ScheduleFilterEditorLogic,
) : BaseAppPresenter<MvpView>(accountLogic), ScheduleFilterTrainerEditorPresenter {

    private var clubId = ""
    private var searchFilter = ""

    /**
     * Starts with an empty TrainersState and replays the latest state to each new subscriber.
     */
    private val stateSubject: BehaviorSubject<TrainersState> = BehaviorSubject.create(TrainersState())
    /**
     * Holds the single live link to the filter model, which is replaced rather than added to on
     * each resubscribe.
     */
    private var filterModelSubscription: Subscription? = null

    override fun observeState(clubId: String): Observable<TrainersState> {
        // Switching clubs clears the search text and pushes an empty state, so the previous club's
        // list is not shown. Repeating the same id keeps both.
        if (this.clubId != clubId) {
            this.clubId = clubId
            searchFilter = ""
            stateSubject.onNext(TrainersState())
        }

        // The model subscription is tied to the view's own subscription and is cancelled when the
        // view unsubscribes.
        return stateSubject.asObservable()
            .doOnSubscribe { subscribeToFilterModel() }
            .doOnUnsubscribe { filterModelSubscription?.unsubscribe() }
    }

    private fun subscribeToFilterModel() {
        // Cancelling first keeps at most one model subscription per presenter, even after several
        // setSearchFilter calls.
        filterModelSubscription?.unsubscribe()

        filterModelSubscription = scheduleFilterEditorLogic.observeModel(clubId)
            .map(::createViewModel)
            .doOnNext(stateSubject::onNext)
            .handleThreads()
            .subscribe(PresenterRxObserver())
    }

    /**
     * The search only narrows trainerList, while allSelected and selectedCount come from the whole
     * filter, so 3 selected trainers stay counted even if the search hides them. A blank search
     * keeps every trainer. With text, trainers with a null name are dropped and matching ignores
     * case, so "ann" matches "Anna".
     */
    private fun createViewModel(model: ScheduleFilterModel) = TrainersState(
        allSelected = model.filter.allTrainers,
        trainerList = model.trainerList.asSequence()
            .filter { searchFilter.isBlank() || (it.name?.contains(searchFilter, ignoreCase = true) ?: false) }
            .map(ScheduleFilterViewModel.trainerMapper(model))
            .toList(),
        selectedCount = model.filter.trainers.size
    )

    override fun updateAll(allSelected: Boolean) {
        if (clubId.isBlank()) return

        scheduleFilterEditorLogic.observeModel(clubId)
            .first()
            .flatMap { model ->
                val checked = !model.filter.allTrainers
                val editor = scheduleFilterEditorLogic.getEditor(clubId)
                // Trainer writes start only after setAllTrainers emits, and all { it } folds their
                // results into one Boolean.
                editor.setAllTrainers(checked)
                    .flatMapIterable { (model.trainerList.map { trainer -> trainer.id }) }
                    .flatMap { id -> editor.setTrainer(id, !checked) }
                    .all { it }
            }
            .handleThreads()
            .subscribe(PresenterRxObserver())
    }

    override fun updateTrainer(id: String, active: Boolean) {
        if (clubId.isBlank()) return

        scheduleFilterEditorLogic.observeModel(clubId)
            .first()
            .flatMap { model ->
                val checked = !((!model.filter.allTrainers && model.filter.isTrainerEnabled(id)))
                val editor = scheduleFilterEditorLogic.getEditor(clubId)
                editor.setTrainer(id, checked)
                    .flatMap {
                        when {
                            checked -> editor.setAllTrainers(false)
                            model.filter.trainers.size == 1 -> editor.setAllTrainers(true)
                            else -> Observable.just(true)
                        }
                    }
            }
            .handleThreads()
            .subscribe(PresenterRxObserver())
    }

    override fun setSearchFilter(text: String) {
        // Trimmed so that surrounding spaces neither block matches nor make whitespace count as a
        // search. Resubscribing means later models are mapped with the new text.
        searchFilter = text.trim()
        subscribeToFilterModel()
    }
}

/*
 * Summarises the workout part of a club's schedule filter as a ScheduleFilterPartViewModel and
 * offers a reset. observeState maps each filter model from the editor logic and records the club
 * id that clear later uses, so it must be called first. When every workout is allowed the summary
 * is EMPTY; otherwise it names one selected workout and counts all selected ones.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.api.MobiException
import com.elsanor.mobifitnessdemo.domain.model.entity.ScheduleFilterModel
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ScheduleFilterEditorLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.presenter.ScheduleFilterWorkoutPartPresenter
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleFilterPartViewModel
import rx.Observable

class ScheduleFilterWorkoutPartPresenterImpl(
    accountLogic: AccountLogic,
    private val scheduleFilterEditorLogic: ScheduleFilterEditorLogic,
) : BaseAppPresenter<MvpView>(accountLogic), ScheduleFilterWorkoutPartPresenter {

    private var clubId = ""

    override fun observeState(clubId: String): Observable<ScheduleFilterPartViewModel> {
        this.clubId = clubId

        return when {
            // A blank id fails at once with a MobiException of code 3, though it is still stored
            // above.
            clubId.isBlank() -> Observable.error(MobiException(3, "club id must be specified"))

            else -> scheduleFilterEditorLogic.observeModel(clubId)
                .map { createViewModel(it) }
                .handleThreads()
        }
    }

    private fun createViewModel(model: ScheduleFilterModel): ScheduleFilterPartViewModel {
        val filter = model.filter

        return if (filter.allWorkouts) {
            ScheduleFilterPartViewModel.EMPTY
        } else {
            // Walks sections in list order, and workouts within each section in order, taking the
            // first workout whose id is selected. If no listed workout matches, the title is empty
            // while count still shows the selection size, so 2 selected ids with none listed gives
            // title "" and count 2.
            val selectedFirstWorkout = model.workoutSectionList.asSequence()
                .flatMap { section -> section.workouts }
                .find { filter.workouts.contains(it.id) }

            ScheduleFilterPartViewModel(
                isEnabled = !filter.allWorkouts,
                title = selectedFirstWorkout?.title.orEmpty(),
                count = filter.workouts.size
            )
        }
    }

    /**
     * Setting allWorkouts to true makes createViewModel return EMPTY for later models. The write
     * result goes only to PresenterRxObserver.
     */
    override fun clear() {
        scheduleFilterEditorLogic.getEditor(clubId)
            .setAllWorkouts(true)
            .handleThreads()
            .subscribe(PresenterRxObserver())
    }
}

/*
 * Exposes the day-interval part of a club's schedule filter as a Time view model and writes single
 * day toggles back through the filter editor. observeState must run first, because it records the
 * club id that updatePeriod later passes to getEditor.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.api.MobiException
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ScheduleFilterEditorLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.presenter.ScheduleFilterTimeEditorPresenter
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleFilterViewModel
import rx.Observable

class ScheduleFilterTimeEditorPresenterImpl(
    accountLogic: AccountLogic,
    private val scheduleFilterEditorLogic: ScheduleFilterEditorLogic,
) : BaseAppPresenter<MvpView>(accountLogic), ScheduleFilterTimeEditorPresenter {

    /**
     * Set by observeState even when blank, and read by updatePeriod, so it holds whichever club
     * was observed last.
     */
    private var clubId = ""

    override fun observeState(clubId: String): Observable<ScheduleFilterViewModel.Time> {
        this.clubId = clubId

        return when {
            // A blank id fails the stream at once with a MobiException of code 3, and the editor
            // logic is never asked for a model.
            clubId.isBlank() -> Observable.error(MobiException(3, "club id must be specified"))

            else -> scheduleFilterEditorLogic.observeModel(clubId)
                .map { ScheduleFilterViewModel.Time(it.filter.dayIntervals) }
        }
    }

    /**
     * The write goes through the editor for the stored club, and its result is handed only to
     * PresenterRxObserver, so nothing comes back to the caller.
     */
    override fun updatePeriod(day: Int, enabled: Boolean) {
        scheduleFilterEditorLogic.getEditor(clubId)
            .setDayInterval(day, enabled)
            .handleThreads()
            .subscribe(PresenterRxObserver())
    }
}

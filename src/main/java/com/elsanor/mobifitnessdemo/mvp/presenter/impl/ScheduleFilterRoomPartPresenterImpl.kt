/*
 * Summarises the room part of one club's schedule filter and resets it to all rooms. observeState
 * remembers the club id for clear, so it must be called first. A blank id produces an error stream
 * without consulting the filter editor.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.api.MobiException
import com.elsanor.mobifitnessdemo.domain.model.entity.ScheduleFilterModel
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ScheduleFilterEditorLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.presenter.ScheduleFilterRoomPartPresenter
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleFilterPartViewModel
import rx.Observable

/** The rooms part of a club's schedule filter, as the workout part does it for workouts. */
class ScheduleFilterRoomPartPresenterImpl(
    accountLogic: AccountLogic,
    private val scheduleFilterEditorLogic: ScheduleFilterEditorLogic,
) : BaseAppPresenter<MvpView>(accountLogic), ScheduleFilterRoomPartPresenter {

    /**
     * Empty until observeState stores an id; a blank id is stored too.
     */
    private var clubId = ""

    override fun observeState(clubId: String): Observable<ScheduleFilterPartViewModel> {
        this.clubId = clubId

        return when {
            // Error code 3 is returned as a stream error, so subscribers see it through onError.
            clubId.isBlank() -> Observable.error(MobiException(3, "club id must be specified"))

            else -> scheduleFilterEditorLogic.observeModel(clubId)
                .map { createViewModel(it) }
                .handleThreads()
        }
    }

    private fun createViewModel(model: ScheduleFilterModel): ScheduleFilterPartViewModel {
        val filter = model.filter
        // When every room is allowed, the EMPTY summary is shown.
        if (filter.allRooms) return ScheduleFilterPartViewModel.EMPTY

        // Title is the first selected room in roomList order; count is the size of the selected
        // set. For example, rooms {2, 9} with list 9, 4, 2 give room 9's title and a count of 2.
        // An id missing from the list still counts but gives no title.
        val selectedFirstRoom = model.roomList.find { filter.rooms.contains(it.id) }
        return ScheduleFilterPartViewModel(
            isEnabled = true,
            title = selectedFirstRoom?.title.orEmpty(),
            count = filter.rooms.size,
        )
    }

    override fun clear() {
        // Applies all-rooms to the editor of the stored club; any error goes to
        // PresenterRxObserver.
        scheduleFilterEditorLogic.getEditor(clubId)
            .setAllRooms(true)
            .handleThreads()
            .subscribe(PresenterRxObserver())
    }
}

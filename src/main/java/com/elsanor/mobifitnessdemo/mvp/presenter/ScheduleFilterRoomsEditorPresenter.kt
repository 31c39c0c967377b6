/*
 * Presenter on a plain MvpView for the rooms editor: a room state stream per state id, a search
 * filter setter, and setting all rooms or one room by id to a Boolean state.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleFilterViewModel

import rx.Observable

interface ScheduleFilterRoomsEditorPresenter : Presenter<MvpView> {

    fun observeState(stateId: String): Observable<ScheduleFilterViewModel.RoomState>

    fun setSearchFilter(searchFilter: String)

    fun updateAll(checked: Boolean)

    fun updateRoom(roomId: String, itemState: Boolean)
}

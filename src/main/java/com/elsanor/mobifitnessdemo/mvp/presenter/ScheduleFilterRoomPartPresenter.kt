/*
 * Presenter on a plain MvpView for the room part of the schedule filter: a part view-model stream
 * per state id and a clear action.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleFilterPartViewModel

import rx.Observable

interface ScheduleFilterRoomPartPresenter : Presenter<MvpView> {

    fun observeState(stateId: String): Observable<ScheduleFilterPartViewModel>

    fun clear()
}

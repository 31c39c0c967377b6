/*
 * Presenter on a plain MvpView exposing the filter's time state per state id and setting the
 * Boolean state of one period, given as an Int.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleFilterViewModel

import rx.Observable

interface ScheduleFilterTimeEditorPresenter : Presenter<MvpView> {

    fun observeState(stateId: String): Observable<ScheduleFilterViewModel.Time>

    fun updatePeriod(period: Int, itemState: Boolean)
}

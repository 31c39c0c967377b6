/*
 * Presenter on a plain MvpView exposing a Boolean state stream per state id and a toggle action.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.Presenter

import rx.Observable

interface ScheduleFilterFreeSlotsEditorPresenter : Presenter<MvpView> {

    fun observeState(stateId: String): Observable<Boolean>

    fun toggle()
}

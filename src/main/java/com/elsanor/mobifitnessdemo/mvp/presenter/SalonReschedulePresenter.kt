/*
 * Presenter on a plain MvpView exposing reschedule view-model state and untyped commands as Rx
 * streams, each keyed by an id, plus the reschedule action.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.viewmodel.SalonRescheduleViewModel

import rx.Observable

interface SalonReschedulePresenter : Presenter<MvpView> {

    fun observeState(id: String): Observable<SalonRescheduleViewModel>

    fun observeCommands(id: String): Observable<Any>

    fun reschedule()
}

/*
 * Presenter on a plain MvpView for the trainer editor: a trainers state stream per state id, a
 * search filter setter, and setting all trainers or one trainer by id to a Boolean state.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleFilterViewModel

import rx.Observable

interface ScheduleFilterTrainerEditorPresenter : Presenter<MvpView> {

    fun observeState(stateId: String): Observable<ScheduleFilterViewModel.TrainersState>

    fun setSearchFilter(searchFilter: String)

    fun updateAll(checked: Boolean)

    fun updateTrainer(trainerId: String, itemState: Boolean)
}

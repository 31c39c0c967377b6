/*
 * Presenter on a plain MvpView for the workout editor: a workouts state stream per state id, a
 * search query setter, opening or closing all sections or one section by id, and setting one
 * workout's Boolean state by id.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleFilterViewModel

import rx.Observable

interface ScheduleFilterWorkoutEditorPresenter : Presenter<MvpView> {

    fun observe(stateId: String): Observable<ScheduleFilterViewModel.WorkoutsState>

    fun setSearchFilter(query: String)

    fun updateAllWorkouts(allItemsOpened: Boolean)

    fun updateWorkoutSection(sectionId: String, opened: Boolean)

    fun updateWorkout(itemId: String, state: Boolean)
}

/*
 * Presenter contract for ScheduleFilterView: a stream of filter head info keyed by a time part id
 * and a filter id, plus save and reset actions.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.view.ScheduleFilterView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleFilterViewModel

import rx.Observable

interface ScheduleFilterPresenter : Presenter<ScheduleFilterView> {

    fun observeState(timePartId: String, filterId: String): Observable<ScheduleFilterViewModel.HeadInfo>

    fun save()

    fun reset()
}

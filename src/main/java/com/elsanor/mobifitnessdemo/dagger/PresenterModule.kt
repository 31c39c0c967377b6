package com.elsanor.mobifitnessdemo.dagger

import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ScheduleFilterEditorLogic
import com.elsanor.mobifitnessdemo.mvp.presenter.ScheduleFilterTimeEditorPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.ScheduleFilterTimeEditorPresenterImpl

/** The screens' presenters, one new instance per screen. */
class PresenterModule {

    fun scheduleFilterTimeEditorPresenter(
        accountLogic: AccountLogic,
        scheduleFilterEditorLogic: ScheduleFilterEditorLogic,
    ): ScheduleFilterTimeEditorPresenter = ScheduleFilterTimeEditorPresenterImpl(accountLogic, scheduleFilterEditorLogic)
}

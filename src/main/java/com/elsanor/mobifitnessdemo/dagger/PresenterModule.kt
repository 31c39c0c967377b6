package com.elsanor.mobifitnessdemo.dagger

import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ScheduleFilterEditorLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ScheduleLogic
import com.elsanor.mobifitnessdemo.domain.model.preferences.ClubPrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.CustomerProperties
import com.elsanor.mobifitnessdemo.domain.model.preferences.FranchisePrefs
import com.elsanor.mobifitnessdemo.mvp.presenter.GroupSchedulePresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.ScheduleFilterInstructorPartPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.ScheduleFilterRoomPartPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.ScheduleFilterTimeEditorPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.ScheduleFilterTrainerEditorPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.ScheduleFilterWorkoutPartPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.ScheduleNearestPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.GroupSchedulePresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.ScheduleFilterInstructorPartPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.ScheduleFilterRoomPartPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.ScheduleFilterTimeEditorPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.ScheduleFilterTrainerEditorPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.ScheduleFilterWorkoutPartPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.ScheduleNearestPresenterImpl

/** The screens' presenters, one new instance per screen. */
class PresenterModule {

    fun scheduleFilterTimeEditorPresenter(
        accountLogic: AccountLogic,
        scheduleFilterEditorLogic: ScheduleFilterEditorLogic,
    ): ScheduleFilterTimeEditorPresenter = ScheduleFilterTimeEditorPresenterImpl(accountLogic, scheduleFilterEditorLogic)

    fun scheduleFilterWorkoutPartPresenter(
        accountLogic: AccountLogic,
        scheduleFilterEditorLogic: ScheduleFilterEditorLogic,
    ): ScheduleFilterWorkoutPartPresenter = ScheduleFilterWorkoutPartPresenterImpl(accountLogic, scheduleFilterEditorLogic)

    fun scheduleFilterInstructorPartPresenter(
        accountLogic: AccountLogic,
        scheduleFilterEditorLogic: ScheduleFilterEditorLogic,
    ): ScheduleFilterInstructorPartPresenter = ScheduleFilterInstructorPartPresenterImpl(accountLogic, scheduleFilterEditorLogic)

    fun scheduleFilterRoomPartPresenter(
        accountLogic: AccountLogic,
        scheduleFilterEditorLogic: ScheduleFilterEditorLogic,
    ): ScheduleFilterRoomPartPresenter = ScheduleFilterRoomPartPresenterImpl(accountLogic, scheduleFilterEditorLogic)

    fun scheduleFilterTrainerEditorPresenter(
        accountLogic: AccountLogic,
        scheduleFilterEditorLogic: ScheduleFilterEditorLogic,
    ): ScheduleFilterTrainerEditorPresenter = ScheduleFilterTrainerEditorPresenterImpl(accountLogic, scheduleFilterEditorLogic)

    fun groupSchedulePresenter(
        scheduleLogic: ScheduleLogic,
        accountLogic: AccountLogic,
        customerProperties: CustomerProperties,
        franchisePrefs: FranchisePrefs,
    ): GroupSchedulePresenter = GroupSchedulePresenterImpl(scheduleLogic, accountLogic, customerProperties, franchisePrefs)

    fun scheduleNearestPresenter(
        accountLogic: AccountLogic,
        scheduleLogic: ScheduleLogic,
        customerProperties: CustomerProperties,
        clubPrefs: ClubPrefs,
        franchisePrefs: FranchisePrefs,
    ): ScheduleNearestPresenter =
        ScheduleNearestPresenterImpl(accountLogic, scheduleLogic, customerProperties, clubPrefs, franchisePrefs)
}

package com.elsanor.mobifitnessdemo.dagger

import android.content.Context
import com.elsanor.mobifitnessdemo.api.network.ServerApi
import com.elsanor.mobifitnessdemo.database.DatabaseHelper
import com.elsanor.mobifitnessdemo.domain.model.datasource.ScheduleFilterDataSource
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ClubLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.NotificationLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ScheduleFilterEditorLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ScheduleLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.TrainerLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.VideoLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.WorkoutLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.AccountLogicImpl
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.ClubLogicImpl
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.NotificationLogicImpl
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.ScheduleFilterEditorLogicImpl
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.ScheduleLogicImpl
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.TrainerLogicImpl
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.VideoLogicImpl
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.WorkoutLogicImpl
import com.elsanor.mobifitnessdemo.domain.model.preferences.AppPrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.ClubPrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.FranchisePrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.SchedulePrefs

/** The domain logic. */
class LogicModule {

    fun accountLogic(): AccountLogic = AccountLogicImpl()

    fun workoutLogic(db: DatabaseHelper): WorkoutLogic = WorkoutLogicImpl(db)

    fun trainerLogic(db: DatabaseHelper): TrainerLogic = TrainerLogicImpl(db)

    fun scheduleFilterEditorLogic(
        workoutLogic: WorkoutLogic,
        trainerLogic: TrainerLogic,
        scheduleFilterDataSource: ScheduleFilterDataSource,
    ): ScheduleFilterEditorLogic = ScheduleFilterEditorLogicImpl(workoutLogic, trainerLogic, scheduleFilterDataSource)

    fun clubLogic(clubPrefs: ClubPrefs, db: DatabaseHelper): ClubLogic = ClubLogicImpl(clubPrefs, db)

    fun notificationLogic(context: Context, appPrefs: AppPrefs, db: DatabaseHelper): NotificationLogic =
        NotificationLogicImpl(context, appPrefs, db)

    fun scheduleLogic(
        serverApi: ServerApi,
        notificationLogic: NotificationLogic,
        clubLogic: ClubLogic,
        scheduleFilterDataSource: ScheduleFilterDataSource,
        schedulePrefs: SchedulePrefs,
        franchisePrefs: FranchisePrefs,
        db: DatabaseHelper,
    ): ScheduleLogic = ScheduleLogicImpl(
        serverApi, notificationLogic, clubLogic, scheduleFilterDataSource, schedulePrefs, franchisePrefs, db,
    )

    fun videoLogic(serverApi: ServerApi, clubPrefs: ClubPrefs): VideoLogic = VideoLogicImpl(serverApi, clubPrefs)
}

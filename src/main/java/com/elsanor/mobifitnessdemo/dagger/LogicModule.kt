package com.elsanor.mobifitnessdemo.dagger

import com.elsanor.mobifitnessdemo.database.DatabaseHelper
import com.elsanor.mobifitnessdemo.domain.model.datasource.ScheduleFilterDataSource
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ScheduleFilterEditorLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.TrainerLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.WorkoutLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.AccountLogicImpl
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.ScheduleFilterEditorLogicImpl
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.TrainerLogicImpl
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.WorkoutLogicImpl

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
}

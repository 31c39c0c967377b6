/*
 * Builds ScheduleFilterEditorLogic for Dagger from WorkoutLogic, TrainerLogic and a
 * ScheduleFilterDataSource by calling LogicModule.scheduleFilterEditorLogic. It takes no server
 * API or database helper directly, so anything it needs from those reaches it only through the
 * three dependencies. get resolves the providers and delegates to the static
 * scheduleFilterEditorLogic, and nothing is cached between calls.
 */
package com.elsanor.mobifitnessdemo.dagger;

import com.elsanor.mobifitnessdemo.domain.model.datasource.ScheduleFilterDataSource;
import com.elsanor.mobifitnessdemo.domain.model.logic.ScheduleFilterEditorLogic;
import com.elsanor.mobifitnessdemo.domain.model.logic.TrainerLogic;
import com.elsanor.mobifitnessdemo.domain.model.logic.WorkoutLogic;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LogicModule_ScheduleFilterEditorLogicFactory implements Factory<ScheduleFilterEditorLogic> {
    private final LogicModule module;
    private final Provider<WorkoutLogic> workoutLogicProvider;
    private final Provider<TrainerLogic> trainerLogicProvider;
    /**
     * The data source is requested through a Provider like the logic objects, so it is obtained
     * only when get runs.
     */
    private final Provider<ScheduleFilterDataSource> scheduleFilterDataSourceProvider;

    public LogicModule_ScheduleFilterEditorLogicFactory(LogicModule module, Provider<WorkoutLogic> workoutLogicProvider, Provider<TrainerLogic> trainerLogicProvider, Provider<ScheduleFilterDataSource> scheduleFilterDataSourceProvider) {
        this.module = module;
        this.workoutLogicProvider = workoutLogicProvider;
        this.trainerLogicProvider = trainerLogicProvider;
        this.scheduleFilterDataSourceProvider = scheduleFilterDataSourceProvider;
    }

    @Override
    public ScheduleFilterEditorLogic get() {
        // The workout, trainer and data-source providers are asked in that order before the module
        // is called.
        return scheduleFilterEditorLogic(module, workoutLogicProvider.get(), trainerLogicProvider.get(), scheduleFilterDataSourceProvider.get());
    }

    public static LogicModule_ScheduleFilterEditorLogicFactory create(LogicModule module, Provider<WorkoutLogic> workoutLogicProvider, Provider<TrainerLogic> trainerLogicProvider, Provider<ScheduleFilterDataSource> scheduleFilterDataSourceProvider) {
        return new LogicModule_ScheduleFilterEditorLogicFactory(module, workoutLogicProvider, trainerLogicProvider, scheduleFilterDataSourceProvider);
    }

    public static ScheduleFilterEditorLogic scheduleFilterEditorLogic(LogicModule instance, WorkoutLogic workoutLogic, TrainerLogic trainerLogic, ScheduleFilterDataSource scheduleFilterDataSource) {
        // A null result from the module becomes a NullPointerException here.
        return Preconditions.checkNotNullFromProvides(instance.scheduleFilterEditorLogic(workoutLogic, trainerLogic, scheduleFilterDataSource));
    }
}

/*
 * Builds ScheduleFilterEditorLogicImpl objects from workout logic, trainer logic and a schedule
 * filter data source. The three are held as Providers. get() resolves them in order and passes
 * them to newInstance, which calls the constructor, so each get() returns a new object.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic.impl;

import com.elsanor.mobifitnessdemo.domain.model.datasource.ScheduleFilterDataSource;
import com.elsanor.mobifitnessdemo.domain.model.logic.TrainerLogic;
import com.elsanor.mobifitnessdemo.domain.model.logic.WorkoutLogic;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScheduleFilterEditorLogicImpl_Factory
    implements Factory<ScheduleFilterEditorLogicImpl> {
  private final Provider<WorkoutLogic> workoutLogicProvider;

  private final Provider<TrainerLogic> trainerLogicProvider;

  private final Provider<ScheduleFilterDataSource> scheduleFilterDataSourceProvider;

  /**
   * Providers are stored unchecked, and resolution waits until get().
   */
  public ScheduleFilterEditorLogicImpl_Factory(
      Provider<WorkoutLogic> workoutLogicProvider,
      Provider<TrainerLogic> trainerLogicProvider,
      Provider<ScheduleFilterDataSource> scheduleFilterDataSourceProvider) {
    this.workoutLogicProvider = workoutLogicProvider;
    this.trainerLogicProvider = trainerLogicProvider;
    this.scheduleFilterDataSourceProvider = scheduleFilterDataSourceProvider;
  }

  @Override
  public ScheduleFilterEditorLogicImpl get() {
    // Evaluated left to right: workout, then trainer, then filter data source; a failure in one
    // skips the rest.
    return newInstance(
        workoutLogicProvider.get(),
        trainerLogicProvider.get(),
        scheduleFilterDataSourceProvider.get());
  }

  /**
   * Static twin of the constructor.
   */
  public static ScheduleFilterEditorLogicImpl_Factory create(
      Provider<WorkoutLogic> workoutLogicProvider,
      Provider<TrainerLogic> trainerLogicProvider,
      Provider<ScheduleFilterDataSource> scheduleFilterDataSourceProvider) {
    return new ScheduleFilterEditorLogicImpl_Factory(
        workoutLogicProvider, trainerLogicProvider, scheduleFilterDataSourceProvider);
  }

  /**
   * Direct construction from resolved values, bypassing the providers.
   */
  public static ScheduleFilterEditorLogicImpl newInstance(
      WorkoutLogic workoutLogic,
      TrainerLogic trainerLogic,
      ScheduleFilterDataSource scheduleFilterDataSource) {
    return new ScheduleFilterEditorLogicImpl(workoutLogic, trainerLogic, scheduleFilterDataSource);
  }
}

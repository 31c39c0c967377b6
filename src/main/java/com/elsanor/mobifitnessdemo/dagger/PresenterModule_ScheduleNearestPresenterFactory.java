/*
 * Builds ScheduleNearestPresenter objects through the module's scheduleNearestPresenter method.
 * Its inputs are account and schedule logic, customer properties, club preferences and franchise
 * preferences. The five providers are stored at construction and each is asked for a value every
 * time get is called. The static methods let a caller skip the instance and supply providers or
 * values directly.
 */
package com.elsanor.mobifitnessdemo.dagger;

import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic;
import com.elsanor.mobifitnessdemo.domain.model.logic.ScheduleLogic;
import com.elsanor.mobifitnessdemo.domain.model.preferences.ClubPrefs;
import com.elsanor.mobifitnessdemo.domain.model.preferences.CustomerProperties;
import com.elsanor.mobifitnessdemo.domain.model.preferences.FranchisePrefs;
import com.elsanor.mobifitnessdemo.mvp.presenter.ScheduleNearestPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresenterModule_ScheduleNearestPresenterFactory implements Factory<ScheduleNearestPresenter> {
  private final PresenterModule module;

  private final Provider<AccountLogic> accountLogicProvider;

  private final Provider<ScheduleLogic> scheduleLogicProvider;

  private final Provider<CustomerProperties> customerPropertiesProvider;

  private final Provider<ClubPrefs> clubPrefsProvider;

  private final Provider<FranchisePrefs> franchisePrefsProvider;

  /**
   * The constructor only keeps references. No provider is invoked until get, so the dependencies
   * are created lazily, one set per request.
   */
  public PresenterModule_ScheduleNearestPresenterFactory(
      PresenterModule module,
      Provider<AccountLogic> accountLogicProvider,
      Provider<ScheduleLogic> scheduleLogicProvider,
      Provider<CustomerProperties> customerPropertiesProvider,
      Provider<ClubPrefs> clubPrefsProvider,
      Provider<FranchisePrefs> franchisePrefsProvider) {
    this.module = module;
    this.accountLogicProvider = accountLogicProvider;
    this.scheduleLogicProvider = scheduleLogicProvider;
    this.customerPropertiesProvider = customerPropertiesProvider;
    this.clubPrefsProvider = clubPrefsProvider;
    this.franchisePrefsProvider = franchisePrefsProvider;
  }

  @Override
  public ScheduleNearestPresenter get() {
    // Values come from the providers in the module method's parameter order and are not stored, so
    // repeated calls do not reuse anything held by this factory.
    return scheduleNearestPresenter(module, accountLogicProvider.get(), scheduleLogicProvider.get(), customerPropertiesProvider.get(), clubPrefsProvider.get(), franchisePrefsProvider.get());
  }

  public static PresenterModule_ScheduleNearestPresenterFactory create(
      PresenterModule module,
      Provider<AccountLogic> accountLogicProvider,
      Provider<ScheduleLogic> scheduleLogicProvider,
      Provider<CustomerProperties> customerPropertiesProvider,
      Provider<ClubPrefs> clubPrefsProvider,
      Provider<FranchisePrefs> franchisePrefsProvider) {
    return new PresenterModule_ScheduleNearestPresenterFactory(module, accountLogicProvider, scheduleLogicProvider, customerPropertiesProvider, clubPrefsProvider, franchisePrefsProvider);
  }

  public static ScheduleNearestPresenter scheduleNearestPresenter(
      PresenterModule instance, AccountLogic accountLogic, ScheduleLogic scheduleLogic, CustomerProperties customerProperties, ClubPrefs clubPrefs, FranchisePrefs franchisePrefs) {
    // The null check turns a null presenter from the module into an immediate
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.scheduleNearestPresenter(accountLogic, scheduleLogic, customerProperties, clubPrefs, franchisePrefs));
  }
}

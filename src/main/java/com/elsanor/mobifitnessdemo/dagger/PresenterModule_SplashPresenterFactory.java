/*
 * Provides SplashPresenter objects by giving the module's splashPresenter method four
 * dependencies: account, launch-preparing, app-usage and franchise-selection logic. Each get
 * resolves all four providers and delegates to the static splashPresenter method. That method can
 * also be called directly with a module and ready values.
 */
package com.elsanor.mobifitnessdemo.dagger;

import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic;
import com.elsanor.mobifitnessdemo.domain.model.logic.AppUsageLogic;
import com.elsanor.mobifitnessdemo.domain.model.logic.FranchiseSelectionLogic;
import com.elsanor.mobifitnessdemo.domain.model.logic.LaunchPreparingLogic;
import com.elsanor.mobifitnessdemo.mvp.presenter.SplashPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresenterModule_SplashPresenterFactory implements Factory<SplashPresenter> {
  private final PresenterModule module;

  private final Provider<AccountLogic> accountLogicProvider;

  private final Provider<LaunchPreparingLogic> launchPreparingLogicProvider;

  private final Provider<AppUsageLogic> appUsageLogicProvider;

  private final Provider<FranchiseSelectionLogic> franchiseSelectionLogicProvider;

  /**
   * Stores the module and the four providers unchanged. Nothing is resolved or checked until get
   * runs.
   */
  public PresenterModule_SplashPresenterFactory(
      PresenterModule module,
      Provider<AccountLogic> accountLogicProvider,
      Provider<LaunchPreparingLogic> launchPreparingLogicProvider,
      Provider<AppUsageLogic> appUsageLogicProvider,
      Provider<FranchiseSelectionLogic> franchiseSelectionLogicProvider) {
    this.module = module;
    this.accountLogicProvider = accountLogicProvider;
    this.launchPreparingLogicProvider = launchPreparingLogicProvider;
    this.appUsageLogicProvider = appUsageLogicProvider;
    this.franchiseSelectionLogicProvider = franchiseSelectionLogicProvider;
  }

  @Override
  public SplashPresenter get() {
    // The four providers are called left to right on every get, with account logic first. This
    // factory keeps no earlier result.
    return splashPresenter(module, accountLogicProvider.get(), launchPreparingLogicProvider.get(), appUsageLogicProvider.get(), franchiseSelectionLogicProvider.get());
  }

  public static PresenterModule_SplashPresenterFactory create(
      PresenterModule module,
      Provider<AccountLogic> accountLogicProvider,
      Provider<LaunchPreparingLogic> launchPreparingLogicProvider,
      Provider<AppUsageLogic> appUsageLogicProvider,
      Provider<FranchiseSelectionLogic> franchiseSelectionLogicProvider) {
    return new PresenterModule_SplashPresenterFactory(module, accountLogicProvider, launchPreparingLogicProvider, appUsageLogicProvider, franchiseSelectionLogicProvider);
  }

  public static SplashPresenter splashPresenter(
      PresenterModule instance, AccountLogic accountLogic, LaunchPreparingLogic launchPreparingLogic, AppUsageLogic appUsageLogic, FranchiseSelectionLogic franchiseSelectionLogic) {
    // Guards against a null presenter from the module by throwing NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.splashPresenter(accountLogic, launchPreparingLogic, appUsageLogic, franchiseSelectionLogic));
  }
}

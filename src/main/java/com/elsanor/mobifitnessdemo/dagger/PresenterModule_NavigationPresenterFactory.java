/*
 * Hands out NavigationPresenter objects by calling the module's navigationPresenter method with an
 * AccountLogic and a ClubPrefs. Both values are taken from their providers each time get runs. The
 * static create and navigationPresenter methods offer the same path to callers that hold a module
 * and either providers or ready values.
 */
package com.elsanor.mobifitnessdemo.dagger;

import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic;
import com.elsanor.mobifitnessdemo.domain.model.preferences.ClubPrefs;
import com.elsanor.mobifitnessdemo.mvp.presenter.NavigationPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresenterModule_NavigationPresenterFactory implements Factory<NavigationPresenter> {
  private final PresenterModule module;

  private final Provider<AccountLogic> accountLogicProvider;

  private final Provider<ClubPrefs> clubPrefsProvider;

  public PresenterModule_NavigationPresenterFactory(
      PresenterModule module,
      Provider<AccountLogic> accountLogicProvider,
      Provider<ClubPrefs> clubPrefsProvider) {
    this.module = module;
    this.accountLogicProvider = accountLogicProvider;
    this.clubPrefsProvider = clubPrefsProvider;
  }

  @Override
  public NavigationPresenter get() {
    // Each call queries both providers again, account logic first and then club prefs, and keeps
    // nothing between calls.
    return navigationPresenter(module, accountLogicProvider.get(), clubPrefsProvider.get());
  }

  public static PresenterModule_NavigationPresenterFactory create(
      PresenterModule module,
      Provider<AccountLogic> accountLogicProvider,
      Provider<ClubPrefs> clubPrefsProvider) {
    return new PresenterModule_NavigationPresenterFactory(module, accountLogicProvider, clubPrefsProvider);
  }

  public static NavigationPresenter navigationPresenter(
      PresenterModule instance, AccountLogic accountLogic, ClubPrefs clubPrefs) {
    // A null from the module method raises a NullPointerException here instead of reaching the
    // caller.
    return Preconditions.checkNotNullFromProvides(instance.navigationPresenter(accountLogic, clubPrefs));
  }
}

/*
 * Creates TestPanelPresenter objects by passing account logic, server, club and franchise
 * preferences, and a push-notification manager to the module's testPanelPresenter method. The
 * factory stores one provider per input. On each get it resolves all of them and calls the module
 * through the static helper. The create method and the helper can also be used without an existing
 * instance.
 */
package com.elsanor.mobifitnessdemo.dagger;

import com.elsanor.mobifitnessdemo.android.integration.PushNotificationManager;
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic;
import com.elsanor.mobifitnessdemo.domain.model.preferences.ClubPrefs;
import com.elsanor.mobifitnessdemo.domain.model.preferences.FranchisePrefs;
import com.elsanor.mobifitnessdemo.domain.model.preferences.ServerPrefs;
import com.elsanor.mobifitnessdemo.mvp.presenter.TestPanelPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresenterModule_TestPanelPresenterFactory implements Factory<TestPanelPresenter> {
  private final PresenterModule module;

  private final Provider<AccountLogic> accountLogicProvider;

  private final Provider<ServerPrefs> serverPrefsProvider;

  private final Provider<ClubPrefs> clubPrefsProvider;

  private final Provider<FranchisePrefs> franchisePrefsProvider;

  private final Provider<PushNotificationManager> pushNotificationManagerProvider;

  /**
   * Only records the references. Because no provider is called here, a provider that would fail
   * causes trouble only on the first get.
   */
  public PresenterModule_TestPanelPresenterFactory(
      PresenterModule module,
      Provider<AccountLogic> accountLogicProvider,
      Provider<ServerPrefs> serverPrefsProvider,
      Provider<ClubPrefs> clubPrefsProvider,
      Provider<FranchisePrefs> franchisePrefsProvider,
      Provider<PushNotificationManager> pushNotificationManagerProvider) {
    this.module = module;
    this.accountLogicProvider = accountLogicProvider;
    this.serverPrefsProvider = serverPrefsProvider;
    this.clubPrefsProvider = clubPrefsProvider;
    this.franchisePrefsProvider = franchisePrefsProvider;
    this.pushNotificationManagerProvider = pushNotificationManagerProvider;
  }

  @Override
  public TestPanelPresenter get() {
    // Each call asks the five providers again in parameter order, so the result reflects whatever
    // those providers supply at that moment.
    return testPanelPresenter(module, accountLogicProvider.get(), serverPrefsProvider.get(), clubPrefsProvider.get(), franchisePrefsProvider.get(), pushNotificationManagerProvider.get());
  }

  public static PresenterModule_TestPanelPresenterFactory create(
      PresenterModule module,
      Provider<AccountLogic> accountLogicProvider,
      Provider<ServerPrefs> serverPrefsProvider,
      Provider<ClubPrefs> clubPrefsProvider,
      Provider<FranchisePrefs> franchisePrefsProvider,
      Provider<PushNotificationManager> pushNotificationManagerProvider) {
    return new PresenterModule_TestPanelPresenterFactory(module, accountLogicProvider, serverPrefsProvider, clubPrefsProvider, franchisePrefsProvider, pushNotificationManagerProvider);
  }

  public static TestPanelPresenter testPanelPresenter(
      PresenterModule instance, AccountLogic accountLogic, ServerPrefs serverPrefs, ClubPrefs clubPrefs, FranchisePrefs franchisePrefs, PushNotificationManager pushNotificationManager) {
    // A null result from the module's testPanelPresenter is turned into a NullPointerException
    // rather than returned.
    return Preconditions.checkNotNullFromProvides(instance.testPanelPresenter(accountLogic, serverPrefs, clubPrefs, franchisePrefs, pushNotificationManager));
  }
}

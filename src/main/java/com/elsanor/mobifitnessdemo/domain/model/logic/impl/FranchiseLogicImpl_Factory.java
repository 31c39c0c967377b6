/*
 * Builds FranchiseLogicImpl objects from five dependencies: the server API, club and franchise
 * preferences, a spelling resource helper and a crash reporting service. Each dependency is held
 * as a Provider. get() asks each provider for a value and passes the values to newInstance, which
 * invokes the constructor, so every get() call produces a new object.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic.impl;

import com.elsanor.mobifitnessdemo.android.integration.CrashReportingService;
import com.elsanor.mobifitnessdemo.api.network.ServerApi;
import com.elsanor.mobifitnessdemo.domain.model.preferences.ClubPrefs;
import com.elsanor.mobifitnessdemo.domain.model.preferences.FranchisePrefs;
import com.elsanor.mobifitnessdemo.domain.model.utils.SpellingResHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FranchiseLogicImpl_Factory implements Factory<FranchiseLogicImpl> {
  private final Provider<ServerApi> serverApiProvider;

  private final Provider<ClubPrefs> clubPrefsProvider;

  private final Provider<FranchisePrefs> franchisePrefsProvider;

  private final Provider<SpellingResHelper> spellingResHelperProvider;

  private final Provider<CrashReportingService> crashReportingServiceProvider;

  public FranchiseLogicImpl_Factory(
      Provider<ServerApi> serverApiProvider,
      Provider<ClubPrefs> clubPrefsProvider,
      Provider<FranchisePrefs> franchisePrefsProvider,
      Provider<SpellingResHelper> spellingResHelperProvider,
      Provider<CrashReportingService> crashReportingServiceProvider) {
    // Stored without checks; a null provider fails only later, inside get().
    this.serverApiProvider = serverApiProvider;
    this.clubPrefsProvider = clubPrefsProvider;
    this.franchisePrefsProvider = franchisePrefsProvider;
    this.spellingResHelperProvider = spellingResHelperProvider;
    this.crashReportingServiceProvider = crashReportingServiceProvider;
  }

  @Override
  public FranchiseLogicImpl get() {
    // Arguments are evaluated left to right, so serverApiProvider is read first and
    // crashReportingServiceProvider last; if any of them throws, no FranchiseLogicImpl is built.
    return newInstance(
        serverApiProvider.get(),
        clubPrefsProvider.get(),
        franchisePrefsProvider.get(),
        spellingResHelperProvider.get(),
        crashReportingServiceProvider.get());
  }

  /**
   * Same as calling the constructor with these five providers.
   */
  public static FranchiseLogicImpl_Factory create(
      Provider<ServerApi> serverApiProvider,
      Provider<ClubPrefs> clubPrefsProvider,
      Provider<FranchisePrefs> franchisePrefsProvider,
      Provider<SpellingResHelper> spellingResHelperProvider,
      Provider<CrashReportingService> crashReportingServiceProvider) {
    return new FranchiseLogicImpl_Factory(
        serverApiProvider,
        clubPrefsProvider,
        franchisePrefsProvider,
        spellingResHelperProvider,
        crashReportingServiceProvider);
  }

  /**
   * Lets a caller with ready instances build the object without providers; the parameter order
   * matches the constructor call below.
   */
  public static FranchiseLogicImpl newInstance(
      ServerApi serverApi,
      ClubPrefs clubPrefs,
      FranchisePrefs franchisePrefs,
      SpellingResHelper spellingResHelper,
      CrashReportingService crashReportingService) {
    return new FranchiseLogicImpl(
        serverApi, clubPrefs, franchisePrefs, spellingResHelper, crashReportingService);
  }
}

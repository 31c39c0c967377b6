/*
 * Builds LaunchPreparingLogicImpl objects from ten dependencies. These are the server API, the
 * account, club, country, franchise and event-rating logic, app and account preferences, an
 * argument store and the database helper. One Provider per dependency is kept. get() resolves all
 * ten and forwards them to newInstance, which calls the constructor, so a build succeeds only if
 * every provider returns a value.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic.impl;

import com.elsanor.mobifitnessdemo.api.network.ServerApi;
import com.elsanor.mobifitnessdemo.database.DatabaseHelper;
import com.elsanor.mobifitnessdemo.domain.model.datasource.ArgsStorage;
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic;
import com.elsanor.mobifitnessdemo.domain.model.logic.ClubLogic;
import com.elsanor.mobifitnessdemo.domain.model.logic.CountryLogic;
import com.elsanor.mobifitnessdemo.domain.model.logic.EventRatingLogic;
import com.elsanor.mobifitnessdemo.domain.model.logic.FranchiseLogic;
import com.elsanor.mobifitnessdemo.domain.model.preferences.AccountPrefs;
import com.elsanor.mobifitnessdemo.domain.model.preferences.AppPrefs;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() call yields a new LaunchPreparingLogicImpl; the factory caches nothing, so whether
 * dependencies are shared between calls is left to the providers.
 */
public final class LaunchPreparingLogicImpl_Factory implements Factory<LaunchPreparingLogicImpl> {
  /**
   * Ten final provider fields, assigned once and read only in get().
   */
  private final Provider<ServerApi> serverApiProvider;

  private final Provider<AccountLogic> accountLogicProvider;

  private final Provider<ClubLogic> clubLogicProvider;

  private final Provider<CountryLogic> countryLogicProvider;

  private final Provider<FranchiseLogic> franchiseLogicProvider;

  private final Provider<EventRatingLogic> eventRatingLogicProvider;

  private final Provider<AppPrefs> appPrefsProvider;

  private final Provider<AccountPrefs> accountPrefsProvider;

  private final Provider<ArgsStorage> argsStorageProvider;

  private final Provider<DatabaseHelper> dbProvider;

  public LaunchPreparingLogicImpl_Factory(
      Provider<ServerApi> serverApiProvider,
      Provider<AccountLogic> accountLogicProvider,
      Provider<ClubLogic> clubLogicProvider,
      Provider<CountryLogic> countryLogicProvider,
      Provider<FranchiseLogic> franchiseLogicProvider,
      Provider<EventRatingLogic> eventRatingLogicProvider,
      Provider<AppPrefs> appPrefsProvider,
      Provider<AccountPrefs> accountPrefsProvider,
      Provider<ArgsStorage> argsStorageProvider,
      Provider<DatabaseHelper> dbProvider) {
    // Providers are kept as given with no null check, so a missing one shows up as a
    // NullPointerException only when get() runs.
    this.serverApiProvider = serverApiProvider;
    this.accountLogicProvider = accountLogicProvider;
    this.clubLogicProvider = clubLogicProvider;
    this.countryLogicProvider = countryLogicProvider;
    this.franchiseLogicProvider = franchiseLogicProvider;
    this.eventRatingLogicProvider = eventRatingLogicProvider;
    this.appPrefsProvider = appPrefsProvider;
    this.accountPrefsProvider = accountPrefsProvider;
    this.argsStorageProvider = argsStorageProvider;
    this.dbProvider = dbProvider;
  }

  @Override
  public LaunchPreparingLogicImpl get() {
    // Arguments are evaluated left to right: serverApiProvider is asked first and dbProvider last;
    // if any provider throws, the ones after it are never called and no object is created.
    return newInstance(
        serverApiProvider.get(),
        accountLogicProvider.get(),
        clubLogicProvider.get(),
        countryLogicProvider.get(),
        franchiseLogicProvider.get(),
        eventRatingLogicProvider.get(),
        appPrefsProvider.get(),
        accountPrefsProvider.get(),
        argsStorageProvider.get(),
        dbProvider.get());
  }

  /**
   * Static form of the constructor with the same ten providers in the same order.
   */
  public static LaunchPreparingLogicImpl_Factory create(
      Provider<ServerApi> serverApiProvider,
      Provider<AccountLogic> accountLogicProvider,
      Provider<ClubLogic> clubLogicProvider,
      Provider<CountryLogic> countryLogicProvider,
      Provider<FranchiseLogic> franchiseLogicProvider,
      Provider<EventRatingLogic> eventRatingLogicProvider,
      Provider<AppPrefs> appPrefsProvider,
      Provider<AccountPrefs> accountPrefsProvider,
      Provider<ArgsStorage> argsStorageProvider,
      Provider<DatabaseHelper> dbProvider) {
    return new LaunchPreparingLogicImpl_Factory(
        serverApiProvider,
        accountLogicProvider,
        clubLogicProvider,
        countryLogicProvider,
        franchiseLogicProvider,
        eventRatingLogicProvider,
        appPrefsProvider,
        accountPrefsProvider,
        argsStorageProvider,
        dbProvider);
  }

  /**
   * Constructs from already resolved values; get() routes through here, so changing the
   * constructor's parameter list means updating both this method and the argument list in get().
   */
  public static LaunchPreparingLogicImpl newInstance(
      ServerApi serverApi,
      AccountLogic accountLogic,
      ClubLogic clubLogic,
      CountryLogic countryLogic,
      FranchiseLogic franchiseLogic,
      EventRatingLogic eventRatingLogic,
      AppPrefs appPrefs,
      AccountPrefs accountPrefs,
      ArgsStorage argsStorage,
      DatabaseHelper db) {
    return new LaunchPreparingLogicImpl(
        serverApi,
        accountLogic,
        clubLogic,
        countryLogic,
        franchiseLogic,
        eventRatingLogic,
        appPrefs,
        accountPrefs,
        argsStorage,
        db);
  }
}

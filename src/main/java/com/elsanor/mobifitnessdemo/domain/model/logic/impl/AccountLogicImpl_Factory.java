/*
 * Builds AccountLogicImpl objects from nine dependencies: the server API, the franchise, club and
 * event-rating logic, four preference stores and the database helper. The factory keeps one
 * Provider per dependency. get() pulls a value from each provider and hands the set to
 * newInstance, which calls the constructor. create does the same job as the constructor in static
 * form. newInstance can also be used on its own when the caller already holds the dependencies.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic.impl;

import com.elsanor.mobifitnessdemo.api.network.ServerApi;
import com.elsanor.mobifitnessdemo.database.DatabaseHelper;
import com.elsanor.mobifitnessdemo.domain.model.logic.ClubLogic;
import com.elsanor.mobifitnessdemo.domain.model.logic.EventRatingLogic;
import com.elsanor.mobifitnessdemo.domain.model.logic.FranchiseLogic;
import com.elsanor.mobifitnessdemo.domain.model.preferences.AccountPrefs;
import com.elsanor.mobifitnessdemo.domain.model.preferences.AppPrefs;
import com.elsanor.mobifitnessdemo.domain.model.preferences.CustomerProperties;
import com.elsanor.mobifitnessdemo.domain.model.preferences.FranchisePrefs;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds providers rather than values, so nothing is resolved until get() runs, and each call to
 * get() builds a new AccountLogicImpl.
 */
public final class AccountLogicImpl_Factory implements Factory<AccountLogicImpl> {
  /**
   * The nine provider fields are final and set once in the constructor, in the same order that
   * get() reads them.
   */
  private final Provider<ServerApi> serverApiProvider;

  private final Provider<FranchiseLogic> franchiseLogicProvider;

  private final Provider<ClubLogic> clubLogicProvider;

  private final Provider<EventRatingLogic> eventRatingLogicProvider;

  private final Provider<AppPrefs> appPrefsProvider;

  private final Provider<FranchisePrefs> franchisePrefsProvider;

  private final Provider<AccountPrefs> accountPrefsProvider;

  private final Provider<CustomerProperties> customerPropertiesProvider;

  private final Provider<DatabaseHelper> dbProvider;

  public AccountLogicImpl_Factory(
      Provider<ServerApi> serverApiProvider,
      Provider<FranchiseLogic> franchiseLogicProvider,
      Provider<ClubLogic> clubLogicProvider,
      Provider<EventRatingLogic> eventRatingLogicProvider,
      Provider<AppPrefs> appPrefsProvider,
      Provider<FranchisePrefs> franchisePrefsProvider,
      Provider<AccountPrefs> accountPrefsProvider,
      Provider<CustomerProperties> customerPropertiesProvider,
      Provider<DatabaseHelper> dbProvider) {
    // Providers are stored as given with no null check; a null provider only surfaces as a
    // NullPointerException when get() calls it.
    this.serverApiProvider = serverApiProvider;
    this.franchiseLogicProvider = franchiseLogicProvider;
    this.clubLogicProvider = clubLogicProvider;
    this.eventRatingLogicProvider = eventRatingLogicProvider;
    this.appPrefsProvider = appPrefsProvider;
    this.franchisePrefsProvider = franchisePrefsProvider;
    this.accountPrefsProvider = accountPrefsProvider;
    this.customerPropertiesProvider = customerPropertiesProvider;
    this.dbProvider = dbProvider;
  }

  @Override
  public AccountLogicImpl get() {
    // Java evaluates arguments left to right, so the providers are queried in this order, server
    // API first and database helper last; a provider that throws stops the build before the
    // constructor runs.
    return newInstance(
        serverApiProvider.get(),
        franchiseLogicProvider.get(),
        clubLogicProvider.get(),
        eventRatingLogicProvider.get(),
        appPrefsProvider.get(),
        franchisePrefsProvider.get(),
        accountPrefsProvider.get(),
        customerPropertiesProvider.get(),
        dbProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the same nine providers in the same order.
   */
  public static AccountLogicImpl_Factory create(
      Provider<ServerApi> serverApiProvider,
      Provider<FranchiseLogic> franchiseLogicProvider,
      Provider<ClubLogic> clubLogicProvider,
      Provider<EventRatingLogic> eventRatingLogicProvider,
      Provider<AppPrefs> appPrefsProvider,
      Provider<FranchisePrefs> franchisePrefsProvider,
      Provider<AccountPrefs> accountPrefsProvider,
      Provider<CustomerProperties> customerPropertiesProvider,
      Provider<DatabaseHelper> dbProvider) {
    return new AccountLogicImpl_Factory(
        serverApiProvider,
        franchiseLogicProvider,
        clubLogicProvider,
        eventRatingLogicProvider,
        appPrefsProvider,
        franchisePrefsProvider,
        accountPrefsProvider,
        customerPropertiesProvider,
        dbProvider);
  }

  /**
   * Builds directly from already resolved values, bypassing providers; get() funnels through here,
   * so both paths construct the object the same way.
   */
  public static AccountLogicImpl newInstance(
      ServerApi serverApi,
      FranchiseLogic franchiseLogic,
      ClubLogic clubLogic,
      EventRatingLogic eventRatingLogic,
      AppPrefs appPrefs,
      FranchisePrefs franchisePrefs,
      AccountPrefs accountPrefs,
      CustomerProperties customerProperties,
      DatabaseHelper db) {
    return new AccountLogicImpl(
        serverApi,
        franchiseLogic,
        clubLogic,
        eventRatingLogic,
        appPrefs,
        franchisePrefs,
        accountPrefs,
        customerProperties,
        db);
  }
}

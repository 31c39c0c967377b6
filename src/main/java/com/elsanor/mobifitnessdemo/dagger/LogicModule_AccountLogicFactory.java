/*
 * Builds AccountLogic for Dagger by passing nine dependencies to LogicModule.accountLogic: the
 * server API, franchise, club and event-rating logic, several preference stores and the database
 * helper. The constructor, or the equivalent static create, records the module and one Provider
 * per dependency. get resolves every provider and forwards the values to the static accountLogic,
 * which a caller that already holds the dependencies can also use directly. The factory keeps no
 * result, so each get builds through the module again, and any reuse depends on how the providers
 * and the module behave.
 */
package com.elsanor.mobifitnessdemo.dagger;

import com.elsanor.mobifitnessdemo.api.network.ServerApi;
import com.elsanor.mobifitnessdemo.database.DatabaseHelper;
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic;
import com.elsanor.mobifitnessdemo.domain.model.logic.ClubLogic;
import com.elsanor.mobifitnessdemo.domain.model.logic.EventRatingLogic;
import com.elsanor.mobifitnessdemo.domain.model.logic.FranchiseLogic;
import com.elsanor.mobifitnessdemo.domain.model.preferences.AccountPrefs;
import com.elsanor.mobifitnessdemo.domain.model.preferences.AppPrefs;
import com.elsanor.mobifitnessdemo.domain.model.preferences.CustomerProperties;
import com.elsanor.mobifitnessdemo.domain.model.preferences.FranchisePrefs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LogicModule_AccountLogicFactory implements Factory<AccountLogic> {
    private final LogicModule module;
    private final Provider<ServerApi> serverApiProvider;
    /**
     * Each dependency is held as a Provider rather than a value, so it is obtained only when get
     * runs. Whether the value is new on each call depends on the provider's own scope.
     */
    private final Provider<FranchiseLogic> franchiseLogicProvider;
    private final Provider<FranchisePrefs> franchisePrefsProvider;
    private final Provider<AppPrefs> appPrefsProvider;
    private final Provider<ClubLogic> clubLogicProvider;
    private final Provider<EventRatingLogic> eventRatingLogicProvider;
    private final Provider<AccountPrefs> accountPrefsProvider;
    private final Provider<CustomerProperties> customerPropertiesProvider;
    private final Provider<DatabaseHelper> databaseHelperProvider;

    public LogicModule_AccountLogicFactory(LogicModule module, Provider<ServerApi> serverApiProvider, Provider<FranchiseLogic> franchiseLogicProvider, Provider<FranchisePrefs> franchisePrefsProvider, Provider<AppPrefs> appPrefsProvider, Provider<ClubLogic> clubLogicProvider, Provider<EventRatingLogic> eventRatingLogicProvider, Provider<AccountPrefs> accountPrefsProvider, Provider<CustomerProperties> customerPropertiesProvider, Provider<DatabaseHelper> databaseHelperProvider) {
        this.module = module;
        this.serverApiProvider = serverApiProvider;
        this.franchiseLogicProvider = franchiseLogicProvider;
        this.franchisePrefsProvider = franchisePrefsProvider;
        this.appPrefsProvider = appPrefsProvider;
        this.clubLogicProvider = clubLogicProvider;
        this.eventRatingLogicProvider = eventRatingLogicProvider;
        this.accountPrefsProvider = accountPrefsProvider;
        this.customerPropertiesProvider = customerPropertiesProvider;
        this.databaseHelperProvider = databaseHelperProvider;
    }

    @Override
    public AccountLogic get() {
        // Resolves all nine providers left to right in parameter order, then passes them by
        // position to accountLogic. Adding a dependency means changing the fields, constructor,
        // create and both calls together in one order.
        return accountLogic(module, serverApiProvider.get(), franchiseLogicProvider.get(), franchisePrefsProvider.get(), appPrefsProvider.get(), clubLogicProvider.get(), eventRatingLogicProvider.get(), accountPrefsProvider.get(), customerPropertiesProvider.get(), databaseHelperProvider.get());
    }

    /**
     * Does the same as the constructor, as a static entry point for building the factory. Its
     * parameters follow the same order as the fields.
     */
    public static LogicModule_AccountLogicFactory create(LogicModule module, Provider<ServerApi> serverApiProvider, Provider<FranchiseLogic> franchiseLogicProvider, Provider<FranchisePrefs> franchisePrefsProvider, Provider<AppPrefs> appPrefsProvider, Provider<ClubLogic> clubLogicProvider, Provider<EventRatingLogic> eventRatingLogicProvider, Provider<AccountPrefs> accountPrefsProvider, Provider<CustomerProperties> customerPropertiesProvider, Provider<DatabaseHelper> databaseHelperProvider) {
        return new LogicModule_AccountLogicFactory(module, serverApiProvider, franchiseLogicProvider, franchisePrefsProvider, appPrefsProvider, clubLogicProvider, eventRatingLogicProvider, accountPrefsProvider, customerPropertiesProvider, databaseHelperProvider);
    }

    public static AccountLogic accountLogic(LogicModule instance, ServerApi serverApi, FranchiseLogic franchiseLogic, FranchisePrefs franchisePrefs, AppPrefs appPrefs, ClubLogic clubLogic, EventRatingLogic eventRatingLogic, AccountPrefs accountPrefs, CustomerProperties customerProperties, DatabaseHelper databaseHelper) {
        // A null AccountLogic from the module makes checkNotNullFromProvides throw a
        // NullPointerException instead of injecting null.
        return Preconditions.checkNotNullFromProvides(instance.accountLogic(serverApi, franchiseLogic, franchisePrefs, appPrefs, clubLogic, eventRatingLogic, accountPrefs, customerProperties, databaseHelper));
    }
}

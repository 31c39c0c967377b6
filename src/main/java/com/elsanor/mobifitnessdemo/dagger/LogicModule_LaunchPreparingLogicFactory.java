/*
 * Builds LaunchPreparingLogic for Dagger by passing ten dependencies to
 * LogicModule.launchPreparingLogic: the server API, account, club, country, franchise and
 * event-rating logic, app and account preferences, an ArgsStorage and the database helper. The
 * constructor, or the equivalent static create, records the module and one Provider per
 * dependency. get resolves each Provider and forwards the values to the static
 * launchPreparingLogic. No result is stored, so every get goes through the module method again.
 */
package com.elsanor.mobifitnessdemo.dagger;

import com.elsanor.mobifitnessdemo.api.network.ServerApi;
import com.elsanor.mobifitnessdemo.database.DatabaseHelper;
import com.elsanor.mobifitnessdemo.domain.model.datasource.ArgsStorage;
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic;
import com.elsanor.mobifitnessdemo.domain.model.logic.ClubLogic;
import com.elsanor.mobifitnessdemo.domain.model.logic.CountryLogic;
import com.elsanor.mobifitnessdemo.domain.model.logic.EventRatingLogic;
import com.elsanor.mobifitnessdemo.domain.model.logic.FranchiseLogic;
import com.elsanor.mobifitnessdemo.domain.model.logic.LaunchPreparingLogic;
import com.elsanor.mobifitnessdemo.domain.model.preferences.AccountPrefs;
import com.elsanor.mobifitnessdemo.domain.model.preferences.AppPrefs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LogicModule_LaunchPreparingLogicFactory implements Factory<LaunchPreparingLogic> {
    private final LogicModule module;
    private final Provider<ServerApi> serverApiProvider;
    /**
     * Logic dependencies are requested through providers too, so obtaining one may itself build a
     * chain of further objects when get runs.
     */
    private final Provider<AccountLogic> accountLogicProvider;
    private final Provider<ClubLogic> clubLogicProvider;
    private final Provider<CountryLogic> countryLogicProvider;
    private final Provider<FranchiseLogic> franchiseLogicProvider;
    private final Provider<EventRatingLogic> eventRatingLogicProvider;
    private final Provider<AppPrefs> appPrefsProvider;
    private final Provider<AccountPrefs> accountPrefsProvider;
    private final Provider<ArgsStorage> argsStorageProvider;
    private final Provider<DatabaseHelper> dbProvider;

    public LogicModule_LaunchPreparingLogicFactory(LogicModule module, Provider<ServerApi> serverApiProvider, Provider<AccountLogic> accountLogicProvider, Provider<ClubLogic> clubLogicProvider, Provider<CountryLogic> countryLogicProvider, Provider<FranchiseLogic> franchiseLogicProvider, Provider<EventRatingLogic> eventRatingLogicProvider, Provider<AppPrefs> appPrefsProvider, Provider<AccountPrefs> accountPrefsProvider, Provider<ArgsStorage> argsStorageProvider, Provider<DatabaseHelper> dbProvider) {
        this.module = module;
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
    public LaunchPreparingLogic get() {
        // The ten provider calls run left to right in parameter order. If one throws, the later
        // providers are never asked and no LaunchPreparingLogic is built.
        return launchPreparingLogic(module, serverApiProvider.get(), accountLogicProvider.get(), clubLogicProvider.get(), countryLogicProvider.get(), franchiseLogicProvider.get(), eventRatingLogicProvider.get(), appPrefsProvider.get(), accountPrefsProvider.get(), argsStorageProvider.get(), dbProvider.get());
    }

    /**
     * Equivalent to the constructor. The argument list must stay in the same order as the fields
     * and the module method, since values are forwarded by position.
     */
    public static LogicModule_LaunchPreparingLogicFactory create(LogicModule module, Provider<ServerApi> serverApiProvider, Provider<AccountLogic> accountLogicProvider, Provider<ClubLogic> clubLogicProvider, Provider<CountryLogic> countryLogicProvider, Provider<FranchiseLogic> franchiseLogicProvider, Provider<EventRatingLogic> eventRatingLogicProvider, Provider<AppPrefs> appPrefsProvider, Provider<AccountPrefs> accountPrefsProvider, Provider<ArgsStorage> argsStorageProvider, Provider<DatabaseHelper> dbProvider) {
        return new LogicModule_LaunchPreparingLogicFactory(module, serverApiProvider, accountLogicProvider, clubLogicProvider, countryLogicProvider, franchiseLogicProvider, eventRatingLogicProvider, appPrefsProvider, accountPrefsProvider, argsStorageProvider, dbProvider);
    }

    /**
     * Usable without a factory instance when a caller already has every dependency. It still
     * routes through the module, so the module's construction logic stays in one place.
     */
    public static LaunchPreparingLogic launchPreparingLogic(LogicModule instance, ServerApi serverApi, AccountLogic accountLogic, ClubLogic clubLogic, CountryLogic countryLogic, FranchiseLogic franchiseLogic, EventRatingLogic eventRatingLogic, AppPrefs appPrefs, AccountPrefs accountPrefs, ArgsStorage argsStorage, DatabaseHelper db) {
        // checkNotNullFromProvides turns a null result from the module into a NullPointerException
        // at this point.
        return Preconditions.checkNotNullFromProvides(instance.launchPreparingLogic(serverApi, accountLogic, clubLogic, countryLogic, franchiseLogic, eventRatingLogic, appPrefs, accountPrefs, argsStorage, db));
    }
}

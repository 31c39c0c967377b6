/*
 * Builds LoginLogic for Dagger by passing the server API, AccountLogic and ClubLogic to
 * LogicModule.loginLogic. get resolves the three providers left to right and delegates to the
 * static loginLogic, and create is a static form of the constructor. Nothing is cached, so each
 * get call invokes the module again.
 */
package com.elsanor.mobifitnessdemo.dagger;

import com.elsanor.mobifitnessdemo.api.network.ServerApi;
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic;
import com.elsanor.mobifitnessdemo.domain.model.logic.ClubLogic;
import com.elsanor.mobifitnessdemo.domain.model.logic.LoginLogic;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LogicModule_LoginLogicFactory implements Factory<LoginLogic> {
    private final LogicModule module;
    private final Provider<ServerApi> serverApiProvider;
    private final Provider<AccountLogic> accountLogicProvider;
    private final Provider<ClubLogic> clubLogicProvider;

    public LogicModule_LoginLogicFactory(LogicModule module, Provider<ServerApi> serverApiProvider, Provider<AccountLogic> accountLogicProvider, Provider<ClubLogic> clubLogicProvider) {
        this.module = module;
        this.serverApiProvider = serverApiProvider;
        this.accountLogicProvider = accountLogicProvider;
        this.clubLogicProvider = clubLogicProvider;
    }

    @Override
    public LoginLogic get() {
        // A failure in any provider stops the call before the module runs.
        return loginLogic(module, serverApiProvider.get(), accountLogicProvider.get(), clubLogicProvider.get());
    }

    public static LogicModule_LoginLogicFactory create(LogicModule module, Provider<ServerApi> serverApiProvider, Provider<AccountLogic> accountLogicProvider, Provider<ClubLogic> clubLogicProvider) {
        return new LogicModule_LoginLogicFactory(module, serverApiProvider, accountLogicProvider, clubLogicProvider);
    }

    public static LoginLogic loginLogic(LogicModule instance, ServerApi serverApi, AccountLogic accountLogic, ClubLogic clubLogic) {
        // A null from the module raises a NullPointerException through checkNotNullFromProvides
        // rather than reaching the injection site.
        return Preconditions.checkNotNullFromProvides(instance.loginLogic(serverApi, accountLogic, clubLogic));
    }
}

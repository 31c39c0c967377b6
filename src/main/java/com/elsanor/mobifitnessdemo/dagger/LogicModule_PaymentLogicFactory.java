/*
 * Builds PaymentLogic for Dagger by passing the server API, DepositLogic and CountryLogic to
 * LogicModule.paymentLogic. create records the module and three providers. get resolves them in
 * that order and hands them to the static paymentLogic, which a caller holding the dependencies
 * can call directly. No instance is kept, so each get calls the module again.
 */
package com.elsanor.mobifitnessdemo.dagger;

import com.elsanor.mobifitnessdemo.api.network.ServerApi;
import com.elsanor.mobifitnessdemo.domain.model.logic.CountryLogic;
import com.elsanor.mobifitnessdemo.domain.model.logic.DepositLogic;
import com.elsanor.mobifitnessdemo.domain.model.logic.PaymentLogic;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LogicModule_PaymentLogicFactory implements Factory<PaymentLogic> {
    private final LogicModule module;
    private final Provider<ServerApi> serverApiProvider;
    private final Provider<DepositLogic> depositLogicProvider;
    private final Provider<CountryLogic> countryLogicProvider;

    public LogicModule_PaymentLogicFactory(LogicModule module, Provider<ServerApi> serverApiProvider, Provider<DepositLogic> depositLogicProvider, Provider<CountryLogic> countryLogicProvider) {
        this.module = module;
        this.serverApiProvider = serverApiProvider;
        this.depositLogicProvider = depositLogicProvider;
        this.countryLogicProvider = countryLogicProvider;
    }

    @Override
    public PaymentLogic get() {
        // Providers are resolved left to right, so DepositLogic is obtained before CountryLogic.
        return paymentLogic(module, serverApiProvider.get(), depositLogicProvider.get(), countryLogicProvider.get());
    }

    public static LogicModule_PaymentLogicFactory create(LogicModule module, Provider<ServerApi> serverApiProvider, Provider<DepositLogic> depositLogicProvider, Provider<CountryLogic> countryLogicProvider) {
        return new LogicModule_PaymentLogicFactory(module, serverApiProvider, depositLogicProvider, countryLogicProvider);
    }

    public static PaymentLogic paymentLogic(LogicModule instance, ServerApi serverApi, DepositLogic depositLogic, CountryLogic countryLogic) {
        // checkNotNullFromProvides throws a NullPointerException if the module returns null.
        return Preconditions.checkNotNullFromProvides(instance.paymentLogic(serverApi, depositLogic, countryLogic));
    }
}

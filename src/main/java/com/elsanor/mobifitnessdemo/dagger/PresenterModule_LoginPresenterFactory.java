/*
 * Builds an AuthPresenter for Dagger by passing AccountLogic, FranchisePrefs, LoginLogic,
 * ClubLogic and CountryLogic to PresenterModule.loginPresenter. create stores the module and five
 * providers. get resolves them and forwards to the static loginPresenter, which returns the
 * AuthPresenter type named by the factory. Each get call runs the module method again, since
 * nothing is cached.
 */
package com.elsanor.mobifitnessdemo.dagger;

import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic;
import com.elsanor.mobifitnessdemo.domain.model.logic.ClubLogic;
import com.elsanor.mobifitnessdemo.domain.model.logic.CountryLogic;
import com.elsanor.mobifitnessdemo.domain.model.logic.LoginLogic;
import com.elsanor.mobifitnessdemo.domain.model.preferences.FranchisePrefs;
import com.elsanor.mobifitnessdemo.mvp.presenter.AuthPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresenterModule_LoginPresenterFactory implements Factory<AuthPresenter> {
    private final PresenterModule module;
    private final Provider<AccountLogic> accountLogicProvider;
    private final Provider<FranchisePrefs> franchisePrefsProvider;
    /**
     * LoginLogic comes through a Provider like the rest, so whatever that binding needs is
     * obtained only when get runs.
     */
    private final Provider<LoginLogic> loginLogicProvider;
    private final Provider<ClubLogic> clubLogicProvider;
    private final Provider<CountryLogic> countryLogicProvider;

    public PresenterModule_LoginPresenterFactory(PresenterModule module, Provider<AccountLogic> accountLogicProvider, Provider<FranchisePrefs> franchisePrefsProvider, Provider<LoginLogic> loginLogicProvider, Provider<ClubLogic> clubLogicProvider, Provider<CountryLogic> countryLogicProvider) {
        this.module = module;
        this.accountLogicProvider = accountLogicProvider;
        this.franchisePrefsProvider = franchisePrefsProvider;
        this.loginLogicProvider = loginLogicProvider;
        this.clubLogicProvider = clubLogicProvider;
        this.countryLogicProvider = countryLogicProvider;
    }

    @Override
    public AuthPresenter get() {
        // Providers resolve left to right. If one throws, the remaining ones are skipped and no
        // presenter is built.
        return loginPresenter(module, accountLogicProvider.get(), franchisePrefsProvider.get(), loginLogicProvider.get(), clubLogicProvider.get(), countryLogicProvider.get());
    }

    /**
     * Static form of the constructor with the same parameter order.
     */
    public static PresenterModule_LoginPresenterFactory create(PresenterModule module, Provider<AccountLogic> accountLogicProvider, Provider<FranchisePrefs> franchisePrefsProvider, Provider<LoginLogic> loginLogicProvider, Provider<ClubLogic> clubLogicProvider, Provider<CountryLogic> countryLogicProvider) {
        return new PresenterModule_LoginPresenterFactory(module, accountLogicProvider, franchisePrefsProvider, loginLogicProvider, clubLogicProvider, countryLogicProvider);
    }

    public static AuthPresenter loginPresenter(PresenterModule instance, AccountLogic accountLogic, FranchisePrefs franchisePrefs, LoginLogic loginLogic, ClubLogic clubLogic, CountryLogic countryLogic) {
        // The module's result is declared as AuthPresenter, and checkNotNullFromProvides throws a
        // NullPointerException when it is null.
        return Preconditions.checkNotNullFromProvides(instance.loginPresenter(accountLogic, franchisePrefs, loginLogic, clubLogic, countryLogic));
    }
}

/*
 * Builds GetPointsPresenter for Dagger by passing AccountLogic to
 * PresenterModule.getPointsPresenter. get resolves the single provider and delegates to the static
 * getPointsPresenter. Nothing is cached, so each get asks the module for a presenter again.
 */
package com.elsanor.mobifitnessdemo.dagger;

import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic;
import com.elsanor.mobifitnessdemo.mvp.presenter.GetPointsPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresenterModule_GetPointsPresenterFactory implements Factory<GetPointsPresenter> {
    private final PresenterModule module;
    private final Provider<AccountLogic> accountLogicProvider;

    public PresenterModule_GetPointsPresenterFactory(PresenterModule module, Provider<AccountLogic> accountLogicProvider) {
        this.module = module;
        this.accountLogicProvider = accountLogicProvider;
    }

    @Override
    public GetPointsPresenter get() {
        // AccountLogic is obtained only now, not when the factory is created.
        return getPointsPresenter(module, accountLogicProvider.get());
    }

    public static PresenterModule_GetPointsPresenterFactory create(PresenterModule module, Provider<AccountLogic> accountLogicProvider) {
        return new PresenterModule_GetPointsPresenterFactory(module, accountLogicProvider);
    }

    public static GetPointsPresenter getPointsPresenter(PresenterModule instance, AccountLogic accountLogic) {
        // checkNotNullFromProvides throws a NullPointerException if the module returns null.
        return Preconditions.checkNotNullFromProvides(instance.getPointsPresenter(accountLogic));
    }
}

/*
 * Produces PointsPresenter objects by passing an AccountLogic, freshly taken from its provider, to
 * the module's pointsPresenter method.
 */
package com.elsanor.mobifitnessdemo.dagger;

import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic;
import com.elsanor.mobifitnessdemo.mvp.presenter.PointsPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresenterModule_PointsPresenterFactory implements Factory<PointsPresenter> {
	private final PresenterModule module;
	
	private final Provider<AccountLogic> accountLogicProvider;

	public PresenterModule_PointsPresenterFactory(PresenterModule module, Provider<AccountLogic> accountLogicProvider) {

		this.module = module;
		this.accountLogicProvider = accountLogicProvider;
	}

	@Override
	public PointsPresenter get() {
		// The account logic provider is asked again on every call. Any reuse of the same object
		// comes from that provider, not from this factory.
		return pointsPresenter(module, accountLogicProvider.get());
	}

	public static PresenterModule_PointsPresenterFactory create(PresenterModule module, Provider<AccountLogic> accountLogicProvider) {
		return new PresenterModule_PointsPresenterFactory(module, accountLogicProvider);
	}

	public static PointsPresenter pointsPresenter(PresenterModule instance, AccountLogic accountLogic) {
		// Rejects a null return from the module with a NullPointerException.
		return Preconditions.checkNotNullFromProvides(instance.pointsPresenter(accountLogic));
	}
}

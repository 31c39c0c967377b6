/*
 * Creates SalonRecordSummaryPresenter objects by handing five dependencies to the module's
 * salonRecordSummaryPresenter method: account, country and salon-recording logic, plus argument
 * and result storages. The instance path stores providers and resolves them on each get. The
 * static path takes a module with either providers or values directly. Both paths end in the same
 * null-checked module call.
 */
package com.elsanor.mobifitnessdemo.dagger;

import com.elsanor.mobifitnessdemo.domain.model.datasource.ArgsStorage;
import com.elsanor.mobifitnessdemo.domain.model.datasource.ResultStorage;
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic;
import com.elsanor.mobifitnessdemo.domain.model.logic.CountryLogic;
import com.elsanor.mobifitnessdemo.domain.model.logic.SalonRecordingLogic;
import com.elsanor.mobifitnessdemo.mvp.presenter.SalonRecordSummaryPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresenterModule_SalonRecordSummaryPresenterFactory implements Factory<SalonRecordSummaryPresenter> {
  private final PresenterModule module;

  private final Provider<AccountLogic> accountLogicProvider;

  private final Provider<CountryLogic> countryLogicProvider;

  private final Provider<SalonRecordingLogic> salonRecordingLogicProvider;

  private final Provider<ArgsStorage> argsStorageProvider;

  private final Provider<ResultStorage> resultStorageProvider;

  /**
   * Only stores references. The providers are not called until get, so building this factory never
   * triggers creation of its dependencies.
   */
  public PresenterModule_SalonRecordSummaryPresenterFactory(
      PresenterModule module,
      Provider<AccountLogic> accountLogicProvider,
      Provider<CountryLogic> countryLogicProvider,
      Provider<SalonRecordingLogic> salonRecordingLogicProvider,
      Provider<ArgsStorage> argsStorageProvider,
      Provider<ResultStorage> resultStorageProvider) {
    this.module = module;
    this.accountLogicProvider = accountLogicProvider;
    this.countryLogicProvider = countryLogicProvider;
    this.salonRecordingLogicProvider = salonRecordingLogicProvider;
    this.argsStorageProvider = argsStorageProvider;
    this.resultStorageProvider = resultStorageProvider;
  }

  @Override
  public SalonRecordSummaryPresenter get() {
    // The five providers are resolved left to right in the order the module method expects, and
    // each call resolves them anew.
    return salonRecordSummaryPresenter(module, accountLogicProvider.get(), countryLogicProvider.get(), salonRecordingLogicProvider.get(), argsStorageProvider.get(), resultStorageProvider.get());
  }

  public static PresenterModule_SalonRecordSummaryPresenterFactory create(
      PresenterModule module,
      Provider<AccountLogic> accountLogicProvider,
      Provider<CountryLogic> countryLogicProvider,
      Provider<SalonRecordingLogic> salonRecordingLogicProvider,
      Provider<ArgsStorage> argsStorageProvider,
      Provider<ResultStorage> resultStorageProvider) {
    return new PresenterModule_SalonRecordSummaryPresenterFactory(module, accountLogicProvider, countryLogicProvider, salonRecordingLogicProvider, argsStorageProvider, resultStorageProvider);
  }

  public static SalonRecordSummaryPresenter salonRecordSummaryPresenter(
      PresenterModule instance, AccountLogic accountLogic, CountryLogic countryLogic, SalonRecordingLogic salonRecordingLogic, ArgsStorage argsStorage, ResultStorage resultStorage) {
    // A null from the module method produces a NullPointerException here, so callers can rely on a
    // non-null presenter.
    return Preconditions.checkNotNullFromProvides(instance.salonRecordSummaryPresenter(accountLogic, countryLogic, salonRecordingLogic, argsStorage, resultStorage));
  }
}

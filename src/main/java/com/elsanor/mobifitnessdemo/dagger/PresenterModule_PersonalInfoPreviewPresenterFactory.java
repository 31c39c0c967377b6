/*
 * Builds PersonalInfoPreviewPresenter objects through the module's personalInfoPreviewPresenter
 * method. It feeds that method six dependencies: account, deposit, purchase, country and club
 * logic, plus an argument storage. The constructor only records the module and the six providers,
 * so nothing is resolved until get runs. Then each provider is asked once for that call. The
 * static methods expose the same construction to callers that already hold a module and either
 * providers or resolved values.
 */
package com.elsanor.mobifitnessdemo.dagger;

import com.elsanor.mobifitnessdemo.domain.model.datasource.ArgsStorage;
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic;
import com.elsanor.mobifitnessdemo.domain.model.logic.ClubLogic;
import com.elsanor.mobifitnessdemo.domain.model.logic.CountryLogic;
import com.elsanor.mobifitnessdemo.domain.model.logic.DepositLogic;
import com.elsanor.mobifitnessdemo.domain.model.logic.PurchaseLogic;
import com.elsanor.mobifitnessdemo.mvp.presenter.PersonalInfoPreviewPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresenterModule_PersonalInfoPreviewPresenterFactory implements Factory<PersonalInfoPreviewPresenter> {
  private final PresenterModule module;

  private final Provider<AccountLogic> accountLogicProvider;

  private final Provider<DepositLogic> depositLogicProvider;

  private final Provider<PurchaseLogic> purchaseLogicProvider;

  private final Provider<CountryLogic> countryLogicProvider;

  private final Provider<ClubLogic> clubLogicProvider;

  private final Provider<ArgsStorage> argsStorageProvider;

  /**
   * No null checks are made on the module or the providers here. A missing one surfaces only
   * later, when get dereferences it.
   */
  public PresenterModule_PersonalInfoPreviewPresenterFactory(
      PresenterModule module,
      Provider<AccountLogic> accountLogicProvider,
      Provider<DepositLogic> depositLogicProvider,
      Provider<PurchaseLogic> purchaseLogicProvider,
      Provider<CountryLogic> countryLogicProvider,
      Provider<ClubLogic> clubLogicProvider,
      Provider<ArgsStorage> argsStorageProvider) {
    this.module = module;
    this.accountLogicProvider = accountLogicProvider;
    this.depositLogicProvider = depositLogicProvider;
    this.purchaseLogicProvider = purchaseLogicProvider;
    this.countryLogicProvider = countryLogicProvider;
    this.clubLogicProvider = clubLogicProvider;
    this.argsStorageProvider = argsStorageProvider;
  }

  @Override
  public PersonalInfoPreviewPresenter get() {
    // The six values are fetched in parameter order on every call and none is cached. Whether two
    // presenters share a dependency object therefore depends only on what each provider returns.
    return personalInfoPreviewPresenter(module, accountLogicProvider.get(), depositLogicProvider.get(), purchaseLogicProvider.get(), countryLogicProvider.get(), clubLogicProvider.get(), argsStorageProvider.get());
  }

  public static PresenterModule_PersonalInfoPreviewPresenterFactory create(
      PresenterModule module,
      Provider<AccountLogic> accountLogicProvider,
      Provider<DepositLogic> depositLogicProvider,
      Provider<PurchaseLogic> purchaseLogicProvider,
      Provider<CountryLogic> countryLogicProvider,
      Provider<ClubLogic> clubLogicProvider,
      Provider<ArgsStorage> argsStorageProvider) {
    return new PresenterModule_PersonalInfoPreviewPresenterFactory(module, accountLogicProvider, depositLogicProvider, purchaseLogicProvider, countryLogicProvider, clubLogicProvider, argsStorageProvider);
  }

  public static PersonalInfoPreviewPresenter personalInfoPreviewPresenter(
      PresenterModule instance, AccountLogic accountLogic, DepositLogic depositLogic, PurchaseLogic purchaseLogic, CountryLogic countryLogic, ClubLogic clubLogic, ArgsStorage argsStorage) {
    // The module's result is checked before it is returned, so a null presenter fails with
    // NullPointerException at this point rather than later in the caller.
    return Preconditions.checkNotNullFromProvides(instance.personalInfoPreviewPresenter(accountLogic, depositLogic, purchaseLogic, countryLogic, clubLogic, argsStorage));
  }
}

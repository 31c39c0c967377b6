/*
 * Supplies ScheduleItemPresenter objects, which need the widest set of inputs of these factories.
 * Those inputs are schedule, account, personal-training, notification and country logic, franchise
 * preferences, customer properties and an argument storage. get pulls one value from each of the
 * eight providers and passes them to the module's scheduleItemPresenter method. The static create
 * method builds the factory from a module and providers. The static scheduleItemPresenter method
 * runs the module call with values already in hand.
 */
package com.elsanor.mobifitnessdemo.dagger;

import com.elsanor.mobifitnessdemo.domain.model.datasource.ArgsStorage;
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic;
import com.elsanor.mobifitnessdemo.domain.model.logic.CountryLogic;
import com.elsanor.mobifitnessdemo.domain.model.logic.NotificationLogic;
import com.elsanor.mobifitnessdemo.domain.model.logic.PersonalTrainingLogic;
import com.elsanor.mobifitnessdemo.domain.model.logic.ScheduleLogic;
import com.elsanor.mobifitnessdemo.domain.model.preferences.CustomerProperties;
import com.elsanor.mobifitnessdemo.domain.model.preferences.FranchisePrefs;
import com.elsanor.mobifitnessdemo.mvp.presenter.ScheduleItemPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresenterModule_ScheduleItemPresenterFactory implements Factory<ScheduleItemPresenter> {
  private final PresenterModule module;

  private final Provider<ScheduleLogic> scheduleLogicProvider;

  private final Provider<AccountLogic> accountLogicProvider;

  /**
   * Holds the provider for PersonalTrainingLogic. The parameter of the static method and of the
   * module call that receives its value is also named trainingLogic.
   */
  private final Provider<PersonalTrainingLogic> trainingLogicProvider;

  private final Provider<NotificationLogic> notificationLogicProvider;

  private final Provider<CountryLogic> countryLogicProvider;

  private final Provider<FranchisePrefs> franchisePrefsProvider;

  private final Provider<CustomerProperties> customerPropertiesProvider;

  private final Provider<ArgsStorage> argsStorageProvider;

  /**
   * The nine arguments are stored as given, with no null checks. A null provider fails only when
   * get calls it.
   */
  public PresenterModule_ScheduleItemPresenterFactory(
      PresenterModule module,
      Provider<ScheduleLogic> scheduleLogicProvider,
      Provider<AccountLogic> accountLogicProvider,
      Provider<PersonalTrainingLogic> trainingLogicProvider,
      Provider<NotificationLogic> notificationLogicProvider,
      Provider<CountryLogic> countryLogicProvider,
      Provider<FranchisePrefs> franchisePrefsProvider,
      Provider<CustomerProperties> customerPropertiesProvider,
      Provider<ArgsStorage> argsStorageProvider) {
    this.module = module;
    this.scheduleLogicProvider = scheduleLogicProvider;
    this.accountLogicProvider = accountLogicProvider;
    this.trainingLogicProvider = trainingLogicProvider;
    this.notificationLogicProvider = notificationLogicProvider;
    this.countryLogicProvider = countryLogicProvider;
    this.franchisePrefsProvider = franchisePrefsProvider;
    this.customerPropertiesProvider = customerPropertiesProvider;
    this.argsStorageProvider = argsStorageProvider;
  }

  @Override
  public ScheduleItemPresenter get() {
    // Providers are queried in argument order, schedule logic first and argument storage last.
    // Each get repeats all eight lookups, because nothing is cached on this factory.
    return scheduleItemPresenter(module, scheduleLogicProvider.get(), accountLogicProvider.get(), trainingLogicProvider.get(), notificationLogicProvider.get(), countryLogicProvider.get(), franchisePrefsProvider.get(), customerPropertiesProvider.get(), argsStorageProvider.get());
  }

  public static PresenterModule_ScheduleItemPresenterFactory create(
      PresenterModule module,
      Provider<ScheduleLogic> scheduleLogicProvider,
      Provider<AccountLogic> accountLogicProvider,
      Provider<PersonalTrainingLogic> trainingLogicProvider,
      Provider<NotificationLogic> notificationLogicProvider,
      Provider<CountryLogic> countryLogicProvider,
      Provider<FranchisePrefs> franchisePrefsProvider,
      Provider<CustomerProperties> customerPropertiesProvider,
      Provider<ArgsStorage> argsStorageProvider) {
    return new PresenterModule_ScheduleItemPresenterFactory(module, scheduleLogicProvider, accountLogicProvider, trainingLogicProvider, notificationLogicProvider, countryLogicProvider, franchisePrefsProvider, customerPropertiesProvider, argsStorageProvider);
  }

  public static ScheduleItemPresenter scheduleItemPresenter(
      PresenterModule instance, ScheduleLogic scheduleLogic, AccountLogic accountLogic, PersonalTrainingLogic trainingLogic, NotificationLogic notificationLogic, CountryLogic countryLogic, FranchisePrefs franchisePrefs, CustomerProperties customerProperties, ArgsStorage argsStorage) {
    // The module's scheduleItemPresenter must not return null. If it does, this check throws
    // NullPointerException instead of passing null on.
    return Preconditions.checkNotNullFromProvides(instance.scheduleItemPresenter(scheduleLogic, accountLogic, trainingLogic, notificationLogic, countryLogic, franchisePrefs, customerProperties, argsStorage));
  }
}

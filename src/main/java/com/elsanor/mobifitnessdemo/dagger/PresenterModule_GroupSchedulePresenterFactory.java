/*
 * Builds GroupSchedulePresenter for Dagger from ScheduleLogic, AccountLogic, CustomerProperties
 * and FranchisePrefs by calling PresenterModule.groupSchedulePresenter. The constructor, or the
 * static create, stores the module with one Provider per dependency. get resolves all four and
 * delegates to the static groupSchedulePresenter. No presenter is kept, so each get call runs the
 * module method again.
 */
package com.elsanor.mobifitnessdemo.dagger;

import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic;
import com.elsanor.mobifitnessdemo.domain.model.logic.ScheduleLogic;
import com.elsanor.mobifitnessdemo.domain.model.preferences.CustomerProperties;
import com.elsanor.mobifitnessdemo.domain.model.preferences.FranchisePrefs;
import com.elsanor.mobifitnessdemo.mvp.presenter.GroupSchedulePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresenterModule_GroupSchedulePresenterFactory implements Factory<GroupSchedulePresenter> {
    private final PresenterModule module;
    private final Provider<ScheduleLogic> scheduleLogicProvider;
    private final Provider<AccountLogic> accountLogicProvider;
    /**
     * Preference objects are injected through providers just like the logic objects, so they too
     * are obtained only when get runs.
     */
    private final Provider<CustomerProperties> customerPropertiesProvider;
    private final Provider<FranchisePrefs> franchisePrefsProvider;

    public PresenterModule_GroupSchedulePresenterFactory(PresenterModule module, Provider<ScheduleLogic> scheduleLogicProvider, Provider<AccountLogic> accountLogicProvider, Provider<CustomerProperties> customerPropertiesProvider, Provider<FranchisePrefs> franchisePrefsProvider) {
        this.module = module;
        this.scheduleLogicProvider = scheduleLogicProvider;
        this.accountLogicProvider = accountLogicProvider;
        this.customerPropertiesProvider = customerPropertiesProvider;
        this.franchisePrefsProvider = franchisePrefsProvider;
    }

    @Override
    public GroupSchedulePresenter get() {
        // The four providers are asked left to right in parameter order, and the module receives
        // them in that same order.
        return groupSchedulePresenter(module, scheduleLogicProvider.get(), accountLogicProvider.get(), customerPropertiesProvider.get(), franchisePrefsProvider.get());
    }

    /**
     * Static equivalent of the constructor. Its parameter order must match the fields and the
     * module call.
     */
    public static PresenterModule_GroupSchedulePresenterFactory create(PresenterModule module, Provider<ScheduleLogic> scheduleLogicProvider, Provider<AccountLogic> accountLogicProvider, Provider<CustomerProperties> customerPropertiesProvider, Provider<FranchisePrefs> franchisePrefsProvider) {
        return new PresenterModule_GroupSchedulePresenterFactory(module, scheduleLogicProvider, accountLogicProvider, customerPropertiesProvider, franchisePrefsProvider);
    }

    public static GroupSchedulePresenter groupSchedulePresenter(PresenterModule instance, ScheduleLogic scheduleLogic, AccountLogic accountLogic, CustomerProperties customerProperties, FranchisePrefs franchisePrefs) {
        // A null presenter from the module is rejected with a NullPointerException.
        return Preconditions.checkNotNullFromProvides(instance.groupSchedulePresenter(scheduleLogic, accountLogic, customerProperties, franchisePrefs));
    }
}

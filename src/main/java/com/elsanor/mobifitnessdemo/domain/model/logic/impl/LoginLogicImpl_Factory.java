/*
 * Builds LoginLogicImpl objects from the server API plus account and club logic, each taken from a
 * Provider when get() runs and passed through newInstance to the constructor.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic.impl;

import com.elsanor.mobifitnessdemo.api.network.ServerApi;
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic;
import com.elsanor.mobifitnessdemo.domain.model.logic.ClubLogic;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginLogicImpl_Factory implements Factory<LoginLogicImpl> {
  private final Provider<ServerApi> serverApiProvider;

  private final Provider<AccountLogic> accountLogicProvider;

  private final Provider<ClubLogic> clubLogicProvider;

  /**
   * No null checks; a null provider fails only when get() dereferences it.
   */
  public LoginLogicImpl_Factory(
      Provider<ServerApi> serverApiProvider,
      Provider<AccountLogic> accountLogicProvider,
      Provider<ClubLogic> clubLogicProvider) {
    this.serverApiProvider = serverApiProvider;
    this.accountLogicProvider = accountLogicProvider;
    this.clubLogicProvider = clubLogicProvider;
  }

  @Override
  public LoginLogicImpl get() {
    // Providers are read left to right, server API first, and each call yields a new
    // LoginLogicImpl.
    return newInstance(
        serverApiProvider.get(), accountLogicProvider.get(), clubLogicProvider.get());
  }

  /**
   * Static equivalent of the constructor.
   */
  public static LoginLogicImpl_Factory create(
      Provider<ServerApi> serverApiProvider,
      Provider<AccountLogic> accountLogicProvider,
      Provider<ClubLogic> clubLogicProvider) {
    return new LoginLogicImpl_Factory(serverApiProvider, accountLogicProvider, clubLogicProvider);
  }

  /**
   * Builds from ready instances without going through providers.
   */
  public static LoginLogicImpl newInstance(
      ServerApi serverApi, AccountLogic accountLogic, ClubLogic clubLogic) {
    return new LoginLogicImpl(serverApi, accountLogic, clubLogic);
  }
}

/*
 * Stores the presenter provider and, when injection runs, copies one presenter from it into
 * VpnActivity's package-visible field.
 */
package com.dordezo.businessvpn.vpn;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns VpnActivity.presenter directly, so that field must not become private.
 */
public final class VpnActivity_MembersInjector implements MembersInjector<VpnActivity> {
  private final Provider<VpnPresenter> presenterProvider;

  public VpnActivity_MembersInjector(Provider<VpnPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<VpnActivity> create(Provider<VpnPresenter> presenterProvider) {
    return new VpnActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(VpnActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The presenter is fetched from the provider at injection time, and it is the only member this
    // injector sets.
    instance.presenter = presenterProvider.get();
  }

  /**
   * Unlike injectMembers, this static path has no null check on instance.
   */
  public static void injectPresenter(VpnActivity instance, Provider<VpnPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}

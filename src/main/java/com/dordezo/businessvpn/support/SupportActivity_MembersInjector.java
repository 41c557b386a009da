/*
 * Sets SupportActivity's presenter field from a provider. injectMembers rejects a null activity
 * before writing the field, while injectPresenter writes it directly.
 */
package com.dordezo.businessvpn.support;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SupportActivity_MembersInjector implements MembersInjector<SupportActivity> {
  private final Provider<SupportPresenter> presenterProvider;

  public SupportActivity_MembersInjector(Provider<SupportPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SupportActivity> create(
      Provider<SupportPresenter> presenterProvider) {
    return new SupportActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SupportActivity instance) {
    // Throws with an explicit message instead of failing at the field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(
      SupportActivity instance, Provider<SupportPresenter> presenterProvider) {
    // No null check: a null instance throws a plain NullPointerException at this line.
    instance.presenter = presenterProvider.get();
  }
}

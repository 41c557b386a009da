/*
 * Dagger factory that builds ChangePasswordPresenter through its @Inject constructor rather than
 * through the module. get() pulls the view, interactor and connection utility from their providers
 * and creates a new presenter on every call. No null check is needed, because a constructor cannot
 * return null. create() only stores the three providers.
 */
package com.dordezo.businessvpn.account.changePassword;

import com.dordezo.businessvpn.utils.ConnectionUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChangePasswordPresenter_Factory implements Factory<ChangePasswordPresenter> {
  private final Provider<ChangePasswordContract.View> viewProvider;
  private final Provider<ChangePasswordInteractor> interactorProvider;
  private final Provider<ConnectionUtil> connectionUtilProvider;

  public ChangePasswordPresenter_Factory(
    Provider<ChangePasswordContract.View> viewProvider,
    Provider<ChangePasswordInteractor> interactorProvider,
    Provider<ConnectionUtil> connectionUtilProvider) {
    this.viewProvider = viewProvider;
    this.interactorProvider = interactorProvider;
    this.connectionUtilProvider = connectionUtilProvider;
  }

  @Override
  public ChangePasswordPresenter get() {
    return new ChangePasswordPresenter(viewProvider.get(), interactorProvider.get(), connectionUtilProvider.get());
  }

  public static Factory<ChangePasswordPresenter> create(
      Provider<ChangePasswordContract.View> viewProvider,
      Provider<ChangePasswordInteractor> interactorProvider,
      Provider<ConnectionUtil> connectionUtilProvider) {
    return new ChangePasswordPresenter_Factory(viewProvider, interactorProvider, connectionUtilProvider);
  }
}

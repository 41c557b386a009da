/*
 * Dagger factory that produces a ChangePasswordPresenter through ChangePasswordPresenterModule.
 * get() pulls the view, an interactor and a ConnectionUtil from their providers and hands them to
 * the module's provide method. create() builds the factory from a module and the three providers.
 * The static proxy calls the module directly with ready values, bypassing the providers and the
 * null check.
 */
package com.dordezo.businessvpn.account.changePassword;

import com.dordezo.businessvpn.utils.ConnectionUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ChangePasswordPresenterModule_ProvideChangePasswordPresenterFactory implements Factory<ChangePasswordPresenter> {
  private final ChangePasswordPresenterModule module;
  private final Provider<ChangePasswordContract.View> viewProvider;
  private final Provider<ChangePasswordInteractor> interactorProvider;
  private final Provider<ConnectionUtil> connectionUtilProvider;

  public ChangePasswordPresenterModule_ProvideChangePasswordPresenterFactory(
    ChangePasswordPresenterModule module,
    Provider<ChangePasswordContract.View> viewProvider,
    Provider<ChangePasswordInteractor> interactorProvider,
    Provider<ConnectionUtil> connectionUtilProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
    this.interactorProvider = interactorProvider;
    this.connectionUtilProvider = connectionUtilProvider;
  }

  /**
   * Providers are queried on every call and the module creates a new presenter each time, so two
   * calls yield two presenters that share the view. A null from the module makes checkNotNull
   * throw a NullPointerException with this message.
   */
  @Override
  public ChangePasswordPresenter get() {
    return Preconditions.checkNotNull(
      module.provideChangePasswordPresenter(viewProvider.get(), interactorProvider.get(), connectionUtilProvider.get()), 
      "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only stores its arguments; no provider is resolved until get() runs.
   */
  public static Factory<ChangePasswordPresenter> create(
      ChangePasswordPresenterModule module,
      Provider<ChangePasswordContract.View> viewProvider,
      Provider<ChangePasswordInteractor> interactorProvider,
      Provider<ConnectionUtil> connectionUtilProvider) {
    return new ChangePasswordPresenterModule_ProvideChangePasswordPresenterFactory(module, viewProvider, interactorProvider, connectionUtilProvider);
  }

  /** Proxies {@link ChangePasswordPresenterModule#provideChangePasswordPresenter(ChangePasswordContract.View, ChangePasswordInteractor, ConnectionUtil)}. */
  public static ChangePasswordPresenter proxyProvideChangePasswordPresenter(
      ChangePasswordPresenterModule instance,
      ChangePasswordContract.View view,
      ChangePasswordInteractor interactor,
      ConnectionUtil connectionUtil) {
    return instance.provideChangePasswordPresenter(view, interactor, connectionUtil);
  }
}

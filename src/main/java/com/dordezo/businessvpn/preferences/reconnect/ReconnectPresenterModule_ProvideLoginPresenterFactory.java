package com.dordezo.businessvpn.preferences.reconnect;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds ReconnectPresenter through ReconnectPresenterModule.providePresenter. It pulls a new view
 * and interactor from the providers on every get().
 */
public final class ReconnectPresenterModule_ProvideLoginPresenterFactory implements Factory<ReconnectPresenter> {
  private final ReconnectPresenterModule module;
  private final Provider<ReconnectContract.View> viewProvider;
  private final Provider<ReconnectInteractor> interactorProvider;

  public ReconnectPresenterModule_ProvideLoginPresenterFactory(
      ReconnectPresenterModule module,
      Provider<ReconnectContract.View> viewProvider,
      Provider<ReconnectInteractor> interactorProvider) {
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public ReconnectPresenter get() {
    // A null from providePresenter throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.providePresenter(viewProvider.get(), interactorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ReconnectPresenter> create(
      ReconnectPresenterModule module,
      Provider<ReconnectContract.View> viewProvider,
      Provider<ReconnectInteractor> interactorProvider) {
    return new ReconnectPresenterModule_ProvideLoginPresenterFactory(module, viewProvider, interactorProvider);
  }

  /** Proxies {@link ReconnectPresenterModule#providePresenter(ReconnectContract.View, ReconnectInteractor)}. */
  public static ReconnectPresenter proxyProvideLoginPresenter(
      ReconnectPresenterModule instance,
      ReconnectContract.View view,
      ReconnectInteractor interactor) {
    // Passes the caller's arguments straight to the module, with no null check on the result.
    return instance.providePresenter(view, interactor);
  }
}

/*
 * Dagger factory that builds ReconnectPresenter through the module's provideReconnectPresenter, so
 * the module decides how the presenter is constructed. The view and interactor come from providers
 * passed to create, while proxyProvideReconnectPresenter takes them directly and skips the
 * providers.
 */
package com.dordezo.businessvpn.preferences.reconnect;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds ReconnectPresenter through ReconnectPresenterModule.provideReconnectPresenter. It pulls a new view
 * and interactor from the providers on every get().
 */
public final class ReconnectPresenterModule_ProvideReconnectPresenterFactory implements Factory<ReconnectPresenter> {
  private final ReconnectPresenterModule module;
  private final Provider<ReconnectContract.View> viewProvider;
  private final Provider<ReconnectInteractor> interactorProvider;

  public ReconnectPresenterModule_ProvideReconnectPresenterFactory(
      ReconnectPresenterModule module,
      Provider<ReconnectContract.View> viewProvider,
      Provider<ReconnectInteractor> interactorProvider) {
    // These asserts run only when Java assertions are enabled, so a null provider can otherwise be
    // stored and fail later in get().
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public ReconnectPresenter get() {
    // A null from provideReconnectPresenter throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideReconnectPresenter(viewProvider.get(), interactorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * A component uses this to wire the factory into its graph; the three arguments are simply
   * wrapped.
   */
  public static Factory<ReconnectPresenter> create(
      ReconnectPresenterModule module,
      Provider<ReconnectContract.View> viewProvider,
      Provider<ReconnectInteractor> interactorProvider) {
    return new ReconnectPresenterModule_ProvideReconnectPresenterFactory(module, viewProvider, interactorProvider);
  }

  /** Proxies {@link ReconnectPresenterModule#provideReconnectPresenter(ReconnectContract.View, ReconnectInteractor)}. */
  public static ReconnectPresenter proxyProvideReconnectPresenter(
      ReconnectPresenterModule instance,
      ReconnectContract.View view,
      ReconnectInteractor interactor) {
    // There is no null check here, unlike in get(), so a null from the module reaches the caller
    // unchanged.
    return instance.provideReconnectPresenter(view, interactor);
  }
}

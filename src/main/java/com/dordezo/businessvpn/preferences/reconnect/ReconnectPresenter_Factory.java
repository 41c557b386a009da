/*
 * Dagger factory that builds ReconnectPresenter with its @Inject constructor, taking the view and
 * interactor from two providers on every get(); it involves no module and makes no null check.
 */
package com.dordezo.businessvpn.preferences.reconnect;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReconnectPresenter_Factory implements Factory<ReconnectPresenter> {
  private final Provider<ReconnectContract.View> viewProvider;
  private final Provider<ReconnectInteractor> interactorProvider;

  public ReconnectPresenter_Factory(
      Provider<ReconnectContract.View> viewProvider,
      Provider<ReconnectInteractor> interactorProvider) {
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public ReconnectPresenter get() {
    // Each call constructs a separate presenter with its own CompositeDisposable.
    return new ReconnectPresenter(viewProvider.get(), interactorProvider.get());
  }

  public static Factory<ReconnectPresenter> create(
      Provider<ReconnectContract.View> viewProvider,
      Provider<ReconnectInteractor> interactorProvider) {
    return new ReconnectPresenter_Factory(viewProvider, interactorProvider);
  }
}

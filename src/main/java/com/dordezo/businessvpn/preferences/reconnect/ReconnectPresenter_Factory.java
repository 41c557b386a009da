package com.dordezo.businessvpn.preferences.reconnect;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReconnectPresenter_Factory implements Factory<ReconnectPresenter> {
  private final Provider<ReconnectContract.View> tasksViewProvider;
  private final Provider<ReconnectInteractor> interactorProvider;

  public ReconnectPresenter_Factory(
      Provider<ReconnectContract.View> tasksViewProvider,
      Provider<ReconnectInteractor> interactorProvider) {
    assert tasksViewProvider != null;
    this.tasksViewProvider = tasksViewProvider;
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public ReconnectPresenter get() {
    // There is no null check here, and each call creates a new presenter.
    return new ReconnectPresenter(tasksViewProvider.get(), interactorProvider.get());
  }

  public static Factory<ReconnectPresenter> create(
      Provider<ReconnectContract.View> tasksViewProvider,
      Provider<ReconnectInteractor> interactorProvider) {
    return new ReconnectPresenter_Factory(tasksViewProvider, interactorProvider);
  }
}

/*
 * Creates a ChangeNamePresenter by calling its constructor with a view, an interactor and a
 * ConnectionUtil, each fetched from its own provider at the moment get() runs.
 */
package com.dordezo.businessvpn.account.changeName;

import com.dordezo.businessvpn.utils.ConnectionUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChangeNamePresenter_Factory implements Factory<ChangeNamePresenter> {
  private final Provider<ChangeNameContract.View> viewProvider;

  private final Provider<ChangeNameInteractor> interactorProvider;

  private final Provider<ConnectionUtil> connectionUtilProvider;

  /**
   * Providers are stored rather than resolved, so dependencies are looked up only when get() runs.
   * The asserts check for null only when JVM assertions are on.
   */
  public ChangeNamePresenter_Factory(
      Provider<ChangeNameContract.View> viewProvider,
      Provider<ChangeNameInteractor> interactorProvider,
      Provider<ConnectionUtil> connectionUtilProvider) {
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
    assert connectionUtilProvider != null;
    this.connectionUtilProvider = connectionUtilProvider;
  }

  @Override
  public ChangeNamePresenter get() {
    // No instance is kept, so each get() yields a new presenter built from whatever the three
    // providers return at that time.
    return new ChangeNamePresenter(
        viewProvider.get(), interactorProvider.get(), connectionUtilProvider.get());
  }

  public static Factory<ChangeNamePresenter> create(
      Provider<ChangeNameContract.View> viewProvider,
      Provider<ChangeNameInteractor> interactorProvider,
      Provider<ConnectionUtil> connectionUtilProvider) {
    return new ChangeNamePresenter_Factory(
        viewProvider, interactorProvider, connectionUtilProvider);
  }
}

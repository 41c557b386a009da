/*
 * Builds an InformationPresenter by calling its constructor directly with a view and an interactor
 * taken from providers. It does not call a module method. Each get() resolves both providers and
 * creates a new presenter.
 */
package com.dordezo.businessvpn.information;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InformationPresenter_Factory implements Factory<InformationPresenter> {
  private final Provider<InformationContract.View> viewProvider;
  private final Provider<InformationInteractor> interactorProvider;

  public InformationPresenter_Factory(
    Provider<InformationContract.View> viewProvider,
    Provider<InformationInteractor> interactorProvider) {
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public InformationPresenter get() {  
    // No null check is needed because a constructor call never yields null.
    return new InformationPresenter(
        viewProvider.get(), 
        interactorProvider.get());
  }

  public static Factory<InformationPresenter> create(
      Provider<InformationContract.View> viewProvider,
      Provider<InformationInteractor> interactorProvider) {
    return new InformationPresenter_Factory(viewProvider, interactorProvider);
  }

  /** Proxies {@link InformationPresenter#InformationPresenter(InformationContract.View, InformationInteractor)}. */
  public static InformationPresenter newInformationPresenter(InformationContract.View view, InformationInteractor interactor) {
    // For callers that already hold the view and the interactor.
    return new InformationPresenter(view, interactor);
  }
}

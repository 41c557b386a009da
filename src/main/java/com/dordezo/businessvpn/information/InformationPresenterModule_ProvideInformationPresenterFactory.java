/*
 * Builds an InformationPresenter for injection from the module's provideInformationPresenter
 * method. On each get() it resolves a view and an interactor from their providers and passes both
 * in. A null result throws instead of being returned. The proxy calls the module method directly
 * with values the caller already has.
 */
package com.dordezo.businessvpn.information;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InformationPresenterModule_ProvideInformationPresenterFactory implements Factory<InformationPresenter> {
  private final InformationPresenterModule module;
  private final Provider<InformationContract.View> viewProvider;
  private final Provider<InformationInteractor> interactorProvider;

  public InformationPresenterModule_ProvideInformationPresenterFactory(
    InformationPresenterModule module,
    Provider<InformationContract.View> viewProvider,
    Provider<InformationInteractor> interactorProvider) {
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public InformationPresenter get() {  
    // The interactor provider may itself be the interactor factory, so one get() here can trigger
    // a fresh interactor build.
    return Preconditions.checkNotNull(
        module.provideInformationPresenter(viewProvider.get(), interactorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<InformationPresenter> create(
      InformationPresenterModule module,
      Provider<InformationContract.View> viewProvider,
      Provider<InformationInteractor> interactorProvider) {
    // Stores the module and providers only; nothing is resolved until get() runs.
    return new InformationPresenterModule_ProvideInformationPresenterFactory(module, viewProvider, interactorProvider);
  }

  /** Proxies {@link InformationPresenterModule#provideInformationPresenter(InformationContract.View, InformationInteractor)}. */
  public static InformationPresenter proxyProvideInformationPresenter(InformationPresenterModule instance, InformationContract.View view, InformationInteractor interactor) {
    // No null check here, unlike get().
    return instance.provideInformationPresenter(view, interactor);
  }
}

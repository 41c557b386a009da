package com.dordezo.businessvpn.information;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds InformationPresenter through its constructor rather than through a module method.
 */
public final class InformationPresenter_Factory implements Factory<InformationPresenter> {
  private final Provider<InformationContract.View> tasksViewProvider;
  private final Provider<InformationInteractor> interactorProvider;

  public InformationPresenter_Factory(
    Provider<InformationContract.View> tasksViewProvider,
    Provider<InformationInteractor> interactorProvider) {
    assert tasksViewProvider != null;
    this.tasksViewProvider = tasksViewProvider;
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
  }

  /**
   * Every call creates a new presenter and asks both providers again. Nothing is cached here, and
   * there is no null check, because a constructor cannot return null.
   */
  @Override
  public InformationPresenter get() {  
    return new InformationPresenter(
        tasksViewProvider.get(), 
        interactorProvider.get());
  }

  public static Factory<InformationPresenter> create(
      Provider<InformationContract.View> tasksViewProvider,
      Provider<InformationInteractor> interactorProvider) {
    return new InformationPresenter_Factory(tasksViewProvider, interactorProvider);
  }

  /** Proxies {@link InformationPresenter#InformationPresenter(InformationContract.View, InformationInteractor)}. */
  public static InformationPresenter newInformationPresenter(InformationContract.View tasksView, InformationInteractor interactor) {
    return new InformationPresenter(tasksView, interactor);
  }
}

package com.dordezo.businessvpn.notifications;

import com.dordezo.businessvpn.utils.storage.Storage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Each get() asks the module for a new NotificationsPresenter, so every caller receives its own
 * instance.
 */
public final class NotificationsPresenterModule_ProvideNotificationsPresenterFactory implements Factory<NotificationsPresenter> {
  private final NotificationsPresenterModule module;

  private final Provider<NotificationsContract.View> viewProvider;

  private final Provider<NotificationsInteractor> interactorProvider;

  private final Provider<Storage> storageProvider;

  public NotificationsPresenterModule_ProvideNotificationsPresenterFactory(
      NotificationsPresenterModule module,
      Provider<NotificationsContract.View> viewProvider,
      Provider<NotificationsInteractor> interactorProvider,
      Provider<Storage> storageProvider) {  
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
  }

  @Override
  public NotificationsPresenter get() {  
    return Preconditions.checkNotNull(
        module.provideNotificationsPresenter(viewProvider.get(), interactorProvider.get(), storageProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NotificationsPresenter> create(
      NotificationsPresenterModule module,
      Provider<NotificationsContract.View> viewProvider,
      Provider<NotificationsInteractor> interactorProvider,
      Provider<Storage> storageProvider) {  
    return new NotificationsPresenterModule_ProvideNotificationsPresenterFactory(module, viewProvider, interactorProvider, storageProvider);
  }

  public static NotificationsPresenter proxyProvideNotificationsPresenter(
      NotificationsPresenterModule module,
      NotificationsContract.View view,
      NotificationsInteractor interactor,
      Storage storage) {  
    return module.provideNotificationsPresenter(view, interactor, storage);
  }
}

package com.dordezo.businessvpn.notifications;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Returns the one view instance held by the module on every get().
 */
public final class NotificationsPresenterModule_ProvidesAccountViewFactory implements Factory<NotificationsContract.View> {
  private final NotificationsPresenterModule module;

  public NotificationsPresenterModule_ProvidesAccountViewFactory(NotificationsPresenterModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public NotificationsContract.View get() {  
    return Preconditions.checkNotNull(
        module.providesAccountView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NotificationsContract.View> create(NotificationsPresenterModule module) {  
    return new NotificationsPresenterModule_ProvidesAccountViewFactory(module);
  }

  public static NotificationsContract.View proxyProvidesAccountView(NotificationsPresenterModule module) {  
    return module.providesAccountView();
  }
}

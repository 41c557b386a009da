package com.dordezo.businessvpn.notifications;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Returns the one view instance held by the module on every get().
 */
public final class NotificationsPresenterModule_ProvidesNotificationsViewFactory implements Factory<NotificationsContract.View> {
  private final NotificationsPresenterModule module;

  public NotificationsPresenterModule_ProvidesNotificationsViewFactory(NotificationsPresenterModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public NotificationsContract.View get() {  
    return Preconditions.checkNotNull(
        module.providesNotificationsView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NotificationsContract.View> create(NotificationsPresenterModule module) {  
    return new NotificationsPresenterModule_ProvidesNotificationsViewFactory(module);
  }

  public static NotificationsContract.View proxyProvidesNotificationsView(NotificationsPresenterModule module) {  
    return module.providesNotificationsView();
  }
}

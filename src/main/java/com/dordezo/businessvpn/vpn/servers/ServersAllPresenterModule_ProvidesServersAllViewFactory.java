/*
 * Dagger factory that exposes the view held by a ServersAllPresenterModule as a Provider. get
 * returns the same view object on every call, because the module method only returns its final
 * field, and it throws a NullPointerException if that view is null. create wraps a module, and the
 * static proxy calls the method on a given module.
 */
package com.dordezo.businessvpn.vpn.servers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServersAllPresenterModule_ProvidesServersAllViewFactory
    implements Factory<ServersAllContract.View> {
  private final ServersAllPresenterModule module;

  public ServersAllPresenterModule_ProvidesServersAllViewFactory(
      ServersAllPresenterModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ServersAllContract.View get() {    
    return Preconditions.checkNotNull(
        module.providesServersAllView(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ServersAllContract.View> create(
      ServersAllPresenterModule module) {    
    return new ServersAllPresenterModule_ProvidesServersAllViewFactory(module);
  }

  /** Proxies {@link ServersAllPresenterModule#providesServersAllView()}. */
  public static ServersAllContract.View proxyProvidesServersAllView(
      ServersAllPresenterModule instance) {    
    return instance.providesServersAllView();
  }
}

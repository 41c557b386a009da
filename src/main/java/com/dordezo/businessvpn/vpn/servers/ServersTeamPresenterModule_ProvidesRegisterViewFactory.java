package com.dordezo.businessvpn.vpn.servers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory exposing the module's provideRegisterView; the module is its only dependency.
 */
public final class ServersTeamPresenterModule_ProvidesRegisterViewFactory implements Factory<ServersTeamContract.View> {
  private final ServersTeamPresenterModule module;

  public ServersTeamPresenterModule_ProvidesRegisterViewFactory(ServersTeamPresenterModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ServersTeamContract.View get() {
    // A null view from the module throws NullPointerException here, before it can reach the
    // presenter.
    return Preconditions.checkNotNull(
        module.provideRegisterView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ServersTeamContract.View> create(ServersTeamPresenterModule module) {
    return new ServersTeamPresenterModule_ProvidesRegisterViewFactory(module);
  }

  /** Proxies {@link ServersTeamPresenterModule#provideRegisterView()}. */
  public static ServersTeamContract.View proxyProvidesRegisterView(
      ServersTeamPresenterModule instance) {
    return instance.provideRegisterView();
  }
}

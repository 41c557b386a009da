package com.dordezo.businessvpn.vpn.servers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory exposing the module's providesServersTeamView; the module is its only dependency.
 */
public final class ServersTeamPresenterModule_ProvidesServersTeamViewFactory implements Factory<ServersTeamContract.View> {
  private final ServersTeamPresenterModule module;

  public ServersTeamPresenterModule_ProvidesServersTeamViewFactory(ServersTeamPresenterModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ServersTeamContract.View get() {
    // A null view from the module throws NullPointerException here, before it can reach the
    // presenter.
    return Preconditions.checkNotNull(
        module.providesServersTeamView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ServersTeamContract.View> create(ServersTeamPresenterModule module) {
    return new ServersTeamPresenterModule_ProvidesServersTeamViewFactory(module);
  }

  /** Proxies {@link ServersTeamPresenterModule#providesServersTeamView()}. */
  public static ServersTeamContract.View proxyProvidesServersTeamView(
      ServersTeamPresenterModule instance) {
    return instance.providesServersTeamView();
  }
}

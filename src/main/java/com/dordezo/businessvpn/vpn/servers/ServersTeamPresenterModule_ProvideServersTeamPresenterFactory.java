/*
 * Builds a ServersTeamPresenter by passing a view, a VPN connection and an SDK manager to the
 * module's provideServersTeamPresenter. Each get() pulls a fresh value from every provider, calls
 * the module with them in that order, and turns a null result into an exception. create() and the
 * constructor build the same factory. The static proxy calls the module directly with values the
 * caller already has, so no providers are involved.
 */
package com.dordezo.businessvpn.vpn.servers;

import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.sdk.VpnSdkManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory that builds a ServersTeamPresenter through the module's provideServersTeamPresenter.
 * It resolves each dependency from its own provider on every get().
 */
public final class ServersTeamPresenterModule_ProvideServersTeamPresenterFactory implements Factory<ServersTeamPresenter> {
  private final ServersTeamPresenterModule module;

  private final Provider<ServersTeamContract.View> viewProvider;

  private final Provider<VpnConnection> vpnConnectionProvider;

  private final Provider<VpnSdkManager> managerProvider;

  public ServersTeamPresenterModule_ProvideServersTeamPresenterFactory(
      ServersTeamPresenterModule module,
      Provider<ServersTeamContract.View> viewProvider,
      Provider<VpnConnection> vpnConnectionProvider,
      Provider<VpnSdkManager> managerProvider) {
    // These asserts only run when the JVM has assertions enabled; otherwise a null argument is
    // stored as is and only fails with a NullPointerException when get() first uses it.
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert vpnConnectionProvider != null;
    this.vpnConnectionProvider = vpnConnectionProvider;
    assert managerProvider != null;
    this.managerProvider = managerProvider;
  }

  @Override
  public ServersTeamPresenter get() {
    // Dagger's checkNotNull throws a NullPointerException with this message if the module returns
    // null, so callers of get() never receive null.
    return Preconditions.checkNotNull(
        module.provideServersTeamPresenter(
            viewProvider.get(), vpnConnectionProvider.get(), managerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ServersTeamPresenter> create(
      ServersTeamPresenterModule module,
      Provider<ServersTeamContract.View> viewProvider,
      Provider<VpnConnection> vpnConnectionProvider,
      Provider<VpnSdkManager> managerProvider) {
    return new ServersTeamPresenterModule_ProvideServersTeamPresenterFactory(
        module, viewProvider, vpnConnectionProvider, managerProvider);
  }

  /** Proxies {@link ServersTeamPresenterModule#provideServersTeamPresenter}. */
  public static ServersTeamPresenter proxyProvideServersTeamPresenter(
      ServersTeamPresenterModule instance,
      ServersTeamContract.View view,
      VpnConnection vpnConnection,
      VpnSdkManager manager) {
    // Unlike get(), this path applies no null check to the module's result.
    return instance.provideServersTeamPresenter(view, vpnConnection, manager);
  }
}

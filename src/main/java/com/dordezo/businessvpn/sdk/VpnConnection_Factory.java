/*
 * Dagger Factory that builds a new VpnConnection from storageProvider.get() on every get() call,
 * with create as a static shortcut to the constructor.
 */
package com.dordezo.businessvpn.sdk;

import com.dordezo.businessvpn.utils.storage.Storage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VpnConnection_Factory implements Factory<VpnConnection> {
  private final Provider<Storage> storageProvider;

  public VpnConnection_Factory(Provider<Storage> storageProvider) {
    // Checked only when Java assertions are enabled.
    assert storageProvider != null;
    this.storageProvider = storageProvider;
  }

  @Override
  public VpnConnection get() {
    return new VpnConnection(storageProvider.get());
  }

  public static Factory<VpnConnection> create(Provider<Storage> storageProvider) {
    return new VpnConnection_Factory(storageProvider);
  }
}

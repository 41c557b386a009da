/*
 * Dagger factory that builds Storage from a SharedPreferences provider and a Gson provider. Each
 * get() asks both providers again and returns a new Storage, with no caching here; create is a
 * static shortcut to the constructor.
 */
package com.dordezo.businessvpn.utils.storage;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Storage_Factory implements Factory<Storage> {
  private final Provider<SharedPreferences> spProvider;

  private final Provider<Gson> gsonProvider;

  public Storage_Factory(
      Provider<SharedPreferences> spProvider, Provider<Gson> gsonProvider) {
    // These null checks run only when Java assertions are enabled.
    assert spProvider != null;
    this.spProvider = spProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Storage get() {
    return new Storage(spProvider.get(), gsonProvider.get());
  }

  public static Factory<Storage> create(
      Provider<SharedPreferences> spProvider, Provider<Gson> gsonProvider) {
    return new Storage_Factory(spProvider, gsonProvider);
  }
}

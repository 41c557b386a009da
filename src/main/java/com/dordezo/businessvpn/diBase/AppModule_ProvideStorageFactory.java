/*
 * Provider for Storage. get() gathers a Context and a Gson from their providers and passes them to
 * AppModule.provideStorage, which opens the app's private preferences file and returns the result
 * of Storage.getInstance.
 */
package com.dordezo.businessvpn.diBase;

import android.content.Context;

import com.google.gson.Gson;
import com.dordezo.businessvpn.utils.storage.Storage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Pulls Context and then Gson, matching the parameters of AppModule.provideStorage.
 * Storage.getInstance decides whether a new object is made.
 */
public final class AppModule_ProvideStorageFactory implements Factory<Storage> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  public AppModule_ProvideStorageFactory(
      AppModule module, Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Storage get() {
    // For example, on the first storage() call in DaggerAppComponent, the Context comes from the
    // cache and Gson is created and cached, and provideStorage then runs once. A null from
    // provideStorage throws NullPointerException here.
    return Preconditions.checkNotNull(
        module.provideStorage(contextProvider.get(), gsonProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Storage> create(
      AppModule module, Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    return new AppModule_ProvideStorageFactory(module, contextProvider, gsonProvider);
  }

  /** Proxies {@link AppModule#provideStorage(Context, Gson)}. */
  public static Storage proxyProvideStorage(AppModule instance, Context context, Gson gson) {
    // Bypasses both providers and the null check, so the caller supplies the Context and Gson
    // directly.
    return instance.provideStorage(context, gson);
  }
}

/*
 * Turns AppModule.provideInfoProvider into a Provider. get() takes a Context from contextProvider
 * and calls the module, which constructs a new InfoProvider on every call.
 */
package com.dordezo.businessvpn.diBase;

import android.content.Context;

import com.dordezo.businessvpn.utils.InfoProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideInfoProviderFactory implements Factory<InfoProvider> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideInfoProviderFactory(
      AppModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public InfoProvider get() {
    // contextProvider.get() runs on every call. In DaggerAppComponent that provider is the cached
    // one, so every InfoProvider built here receives the same Context.
    return Preconditions.checkNotNull(
        module.provideInfoProvider(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<InfoProvider> create(AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideInfoProviderFactory(module, contextProvider);
  }

  /** Proxies {@link AppModule#provideInfoProvider(Context)}. */
  public static InfoProvider proxyProvideInfoProvider(AppModule instance, Context context) {
    // The proxy skips both the Context provider and the null check.
    return instance.provideInfoProvider(context);
  }
}

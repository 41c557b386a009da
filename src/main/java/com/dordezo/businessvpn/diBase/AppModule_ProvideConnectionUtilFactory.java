/*
 * Adapts AppModule.provideConnectionUtil to a Provider. get() pulls a Context from its provider,
 * hands it to the module and rejects a null result. create builds the factory, while the static
 * proxy calls the module directly with a Context already at hand.
 */
package com.dordezo.businessvpn.diBase;

import android.content.Context;

import com.dordezo.businessvpn.utils.ConnectionUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Calls AppModule.provideConnectionUtil on every get(). Caching is added only by the DoubleCheck
 * wrapper in DaggerAppComponent.
 */
public final class AppModule_ProvideConnectionUtilFactory implements Factory<ConnectionUtil> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideConnectionUtilFactory(
      AppModule module, Provider<Context> contextProvider) {
    // Java asserts only run when enabled with -ea, so otherwise a null module or provider is
    // accepted here and fails later in get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectionUtil get() {
    // A null ConnectionUtil from the module becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provideConnectionUtil(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConnectionUtil> create(
      AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideConnectionUtilFactory(module, contextProvider);
  }

  /** Proxies {@link AppModule#provideConnectionUtil(Context)}. */
  public static ConnectionUtil proxyProvideConnectionUtil(AppModule instance, Context context) {
    // Unlike get(), this path applies no null check to the result.
    return instance.provideConnectionUtil(context);
  }
}

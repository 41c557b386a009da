/*
 * Supplies the splash view from the module's providesSplashView and throws NullPointerException if
 * that method returns null; proxyProvidesSplashView calls the module without that check.
 */
package com.dordezo.businessvpn.splash;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SplashPresenterModule_ProvidesSplashViewFactory
    implements Factory<SplashContract.View> {
  private final SplashPresenterModule module;

  public SplashPresenterModule_ProvidesSplashViewFactory(SplashPresenterModule module) {
    // The assert runs only when assertions are enabled, so a null module otherwise fails on the
    // first get.
    assert module != null;
    this.module = module;
  }

  @Override
  public SplashContract.View get() {
    return Preconditions.checkNotNull(
        module.providesSplashView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SplashContract.View> create(SplashPresenterModule module) {
    return new SplashPresenterModule_ProvidesSplashViewFactory(module);
  }

  /** Proxies {@link SplashPresenterModule#providesSplashView()}. */
  public static SplashContract.View proxyProvidesSplashView(SplashPresenterModule instance) {
    return instance.providesSplashView();
  }
}

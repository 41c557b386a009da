/*
 * Creates a new ProductsInteractor on every get by passing a context from the provider to the
 * module's provider method, and rejects a null result.
 */
package com.dordezo.businessvpn.information.products;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProductsPresenterModule_ProvideProductsInteractorFactory
    implements Factory<ProductsInteractor> {
  private final ProductsPresenterModule module;

  private final Provider<Context> contextProvider;

  public ProductsPresenterModule_ProvideProductsInteractorFactory(
      ProductsPresenterModule module, Provider<Context> contextProvider) {  
    // These asserts are checked only when assertions are enabled at runtime.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ProductsInteractor get() {
    // checkNotNull throws NullPointerException with this message if the module method returns
    // null.
    return Preconditions.checkNotNull(
        module.provideProductsInteractor(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ProductsInteractor> create(
      ProductsPresenterModule module, Provider<Context> contextProvider) {
    return new ProductsPresenterModule_ProvideProductsInteractorFactory(
        module, contextProvider);
  }

  /** Proxies {@link ProductsPresenterModule#provideProductsInteractor(Context)}. */
  public static ProductsInteractor proxyProvideProductsInteractor(
      ProductsPresenterModule instance, Context context) {
    return instance.provideProductsInteractor(context);
  }
}

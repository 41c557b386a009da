/*
 * Supplies the view held by the module; it is the same instance on every get, since the module
 * returns its stored field.
 */
package com.dordezo.businessvpn.information.products;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProductsPresenterModule_ProvidesProductsViewFactory
    implements Factory<ProductsContract.View> {
  private final ProductsPresenterModule module;

  public ProductsPresenterModule_ProvidesProductsViewFactory(ProductsPresenterModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public ProductsContract.View get() {
    // A module built with a null view makes this throw NullPointerException on the first get, not
    // when the module is created.
    return Preconditions.checkNotNull(
        module.providesProductsView(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ProductsContract.View> create(ProductsPresenterModule module) {
    return new ProductsPresenterModule_ProvidesProductsViewFactory(module);
  }

  /** Proxies {@link ProductsPresenterModule#providesProductsView()}. */
  public static ProductsContract.View proxyProvidesProductsView(ProductsPresenterModule instance) {
    // Returns the module's view without the null check done by get.
    return instance.providesProductsView();
  }
}

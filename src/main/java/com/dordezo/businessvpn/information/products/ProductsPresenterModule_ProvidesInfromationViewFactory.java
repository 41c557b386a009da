package com.dordezo.businessvpn.information.products;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Always hands out the view held by the module.
 */
public final class ProductsPresenterModule_ProvidesInfromationViewFactory
    implements Factory<ProductsContract.View> {
  private final ProductsPresenterModule module;

  public ProductsPresenterModule_ProvidesInfromationViewFactory(ProductsPresenterModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public ProductsContract.View get() {
    // Throws NullPointerException if the module was built with a null view.
    return Preconditions.checkNotNull(
        module.providesInfromationView(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ProductsContract.View> create(ProductsPresenterModule module) {
    return new ProductsPresenterModule_ProvidesInfromationViewFactory(module);
  }

  /** Proxies {@link ProductsPresenterModule#providesInfromationView()}. */
  public static ProductsContract.View proxyProvidesInfromationView(ProductsPresenterModule instance) {
    // Returns the module's view even when it is null.
    return instance.providesInfromationView();
  }
}

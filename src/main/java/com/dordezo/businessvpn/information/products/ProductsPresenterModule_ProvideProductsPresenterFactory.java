/*
 * Creates a new ProductsPresenter on every get. It pulls the view and an interactor from their
 * providers and passes both to the module's provider method, rejecting a null result.
 */
package com.dordezo.businessvpn.information.products;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProductsPresenterModule_ProvideProductsPresenterFactory
    implements Factory<ProductsPresenter> {
  private final ProductsPresenterModule module;

  private final Provider<ProductsContract.View> viewProvider;

  private final Provider<ProductsInteractor> interactorProvider;

  public ProductsPresenterModule_ProvideProductsPresenterFactory(
      ProductsPresenterModule module,
      Provider<ProductsContract.View> viewProvider,
      Provider<ProductsInteractor> interactorProvider) {  
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public ProductsPresenter get() {
    // The view is fetched before the interactor. With DaggerProductsComponent's providers this
    // means the same fragment each time but a fresh interactor for each presenter.
    return Preconditions.checkNotNull(
        module.provideProductsPresenter(viewProvider.get(), interactorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ProductsPresenter> create(
      ProductsPresenterModule module,
      Provider<ProductsContract.View> viewProvider,
      Provider<ProductsInteractor> interactorProvider) {
    // create only stores the providers; nothing is built until get is called.
    return new ProductsPresenterModule_ProvideProductsPresenterFactory(
        module, viewProvider, interactorProvider);
  }

  /** Proxies {@link ProductsPresenterModule#provideProductsPresenter(ProductsContract.View, ProductsInteractor)}. */
  public static ProductsPresenter proxyProvideProductsPresenter(
      ProductsPresenterModule instance,
      ProductsContract.View view,
      ProductsInteractor interactor) {
    // Calls the module method directly, bypassing the providers and the null check.
    return instance.provideProductsPresenter(view, interactor);
  }
}

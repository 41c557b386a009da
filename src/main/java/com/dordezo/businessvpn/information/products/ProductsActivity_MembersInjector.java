/*
 * Fills a ProductsActivity's presenter field from a provider, either through an injector instance
 * or through the static injectPresenter.
 */
package com.dordezo.businessvpn.information.products;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProductsActivity_MembersInjector
    implements MembersInjector<ProductsActivity> {
  private final Provider<ProductsPresenter> presenterProvider;

  public ProductsActivity_MembersInjector(Provider<ProductsPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ProductsActivity> create(
      Provider<ProductsPresenter> presenterProvider) {
    return new ProductsActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ProductsActivity instance) {
    // A null target is rejected with NullPointerException. The static injectPresenter below has
    // no such check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is called on each injection, so with the non-caching providers of
    // DaggerProductsComponent every call assigns a newly built presenter.
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(
      ProductsActivity instance, Provider<ProductsPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}

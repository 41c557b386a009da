package com.dordezo.businessvpn.information.products;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets ProductsActivity.presenter from the provider, so each injection gets a new presenter.
 */
public final class ProductsActivity_MembersInjector
    implements MembersInjector<ProductsActivity> {
  private final Provider<ProductsPresenter> mPresenterProvider;

  public ProductsActivity_MembersInjector(Provider<ProductsPresenter> mPresenterProvider) {
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ProductsActivity> create(
      Provider<ProductsPresenter> mPresenterProvider) {
    return new ProductsActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ProductsActivity instance) {
    // A null target is rejected with NullPointerException. The static injectMPresenter below has
    // no such check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(
      ProductsActivity instance, Provider<ProductsPresenter> mPresenterProvider) {
    instance.presenter = mPresenterProvider.get();
  }
}

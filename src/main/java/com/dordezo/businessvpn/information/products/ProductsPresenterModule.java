package com.dordezo.businessvpn.information.products;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the View, the Interactor and the Presenter.
 * The View is handed in through the constructor, so dagger just passes it along.
 */
@Module
public class ProductsPresenterModule {

    /**
     * The fragment passed in. Every View request returns this same instance.
     */
    private final ProductsContract.View mView;

    public ProductsPresenterModule(ProductsContract.View mView) {
        this.mView = mView;
    }

    @Provides
    ProductsContract.View providesProductsView() {
        return mView;
    }

    @Provides
    ProductsInteractor provideProductsInteractor(Context context) {
        return new ProductsInteractor(context);
    }

    @Provides
    ProductsPresenter provideProductsPresenter(ProductsContract.View view, ProductsInteractor interactor) {
        return new ProductsPresenter(view, interactor);
    }
}

package com.dordezo.businessvpn.information.products;

import com.dordezo.businessvpn.diBase.AppComponent;
import com.dordezo.businessvpn.utils.FragmentScoped;

import dagger.Component;

/**
 * This interface will generate the DaggerProductsComponent class
 * This is makes the connection between the ProductsActivity, the ProductsPresenterModule, and the
 * AppComponent.
 */
@FragmentScoped
@Component(dependencies = AppComponent.class, modules = ProductsPresenterModule.class)
public interface ProductsComponent {
    /**
     * Only entry point. The activity receives the presenter here, not the fragment.
     */
    void inject(ProductsActivity activity);
}

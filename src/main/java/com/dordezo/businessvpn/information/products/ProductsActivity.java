/*
 * Hosts the products screen. It shows a toolbar with an up arrow and places a ProductsFragment in
 * the content frame. It then builds the component so that a presenter driving that fragment is
 * injected here and passed on to it.
 */
package com.dordezo.businessvpn.information.products;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordezo.businessvpn.App;
import com.dordezo.businessvpn.R;
import com.dordezo.businessvpn.utils.ActivityUtils;
import com.dordezo.businessvpn.utils.uiBase.BaseActivity;

import javax.inject.Inject;

public class ProductsActivity extends BaseActivity {

    @Inject
    ProductsPresenter presenter;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindString(R.string.S_PRODUCTS_DORDEZO)
    String title;

    /**
     * Must run after ButterKnife.bind, which fills toolbar and title. The action bar is read after
     * setSupportActionBar so that it refers to this toolbar.
     */
    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);

        ButterKnife.bind(this);

        // After recreation the fragment manager already holds the fragment, so it is reused
        // instead of being added a second time.
        ProductsFragment productsFragment =
                (ProductsFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);

        if (productsFragment == null) {
            productsFragment = ProductsFragment.newInstance();
            ActivityUtils.addFragmentActivity(getSupportFragmentManager(), productsFragment, R.id.content_frame);
        }

       // The module wraps the fragment as the view, so the presenter built here talks to the same
       // fragment instance found or created above.
       DaggerProductsComponent.builder()
                .appComponent(((App) getApplication()).getAppComponent())
                .productsPresenterModule(new ProductsPresenterModule(productsFragment))
                .build()
                .inject(this);

        // The fragment calls its presenter from onCreateView, so this must run in onCreate, before
        // the fragment's view is made.
        productsFragment.setPresenter(presenter);

        initToolbar();
    }
}

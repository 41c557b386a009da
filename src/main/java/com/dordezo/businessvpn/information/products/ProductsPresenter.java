/*
 * For each product button, decides whether to open the installed app or its store page, and marks
 * installed apps on the view, using the interactor's package checks. It keeps no state besides its
 * view and interactor, and subscribe and unsubscribe do nothing.
 */
package com.dordezo.businessvpn.information.products;

public class ProductsPresenter implements ProductsContract.Presenter {

    private final ProductsContract.View mView;

    private ProductsInteractor mInteractor;

    public ProductsPresenter(ProductsContract.View mView, ProductsInteractor mInteractor) {
        this.mView = mView;
        this.mInteractor = mInteractor;
    }

    @Override
    public void subscribe() { }

    @Override
    public void unsubscribe() { }

    /**
     * Checks installation at click time rather than reusing the result of checkAppsInstalled, so
     * an app installed in the meantime opens directly.
     */
    @Override
    public void onVpnBtnClick() {
        if (mInteractor.vpnInstalled()) {
            mView.openVpnApp();
        } else {
            mView.openVpnOnMarket();
        }
    }

    @Override
    public void onBrowserBtnClick() {
        if (mInteractor.browserInstalled()) {
            mView.openBrowserApp();
        } else {
            mView.openBrowserOnMarket();
        }
    }

    @Override
    public void onSingBtnClick() {
        if (mInteractor.singInstalled()) {
            mView.openSignApp();
        } else {
            mView.openSignOnMarket();
        }
    }

    /**
     * The three checks are independent: each installed app gets marked, and an app that is not
     * installed leaves its label unchanged.
     */
    @Override
    public void checkAppsInstalled() {
        if (mInteractor.vpnInstalled()) {
            mView.setVpnInstalled();
        }
        if (mInteractor.browserInstalled()) {
            mView.setBrowserInstalled();
        }
        if (mInteractor.singInstalled()) {
            mView.setSignInstalled();
        }
    }

}

/*
 * Defines the calls between the products screen's view and its presenter. The presenter reacts to
 * three button clicks and to an install check. The view opens an app or its store page, or marks
 * it installed, with one method of each kind per app.
 */
package com.dordezo.businessvpn.information.products;

import com.dordezo.businessvpn.mvpBase.BasePresenter;
import com.dordezo.businessvpn.mvpBase.BaseView;

public interface ProductsContract {

    interface View extends BaseView<Presenter> {

        void openVpnApp();

        void openVpnOnMarket();

        void openBrowserApp();

        void openBrowserOnMarket();

        void openSignApp();

        void openSignOnMarket();

        void setVpnInstalled();

        void setBrowserInstalled();

        void setSignInstalled();

    }

    interface Presenter extends BasePresenter {

        void onVpnBtnClick();

        void onBrowserBtnClick();

        void onSingBtnClick();

        void checkAppsInstalled();

    }
}

/*
 * Pairs a reconnect view, which shows or hides progress and marks a current mode, with a presenter
 * that receives the chosen mode as an int.
 */
package com.dordezo.businessvpn.preferences.reconnect;

import com.dordezo.businessvpn.mvpBase.BasePresenter;
import com.dordezo.businessvpn.mvpBase.BaseView;

public interface ReconnectContract {

    interface View extends BaseView<Presenter>{
        void showProgress();

        void hideProgress();

        void setCurrentMode(int mode);
    }

    interface Presenter extends BasePresenter{
        void setReconnectMode(int mode);
    }
}

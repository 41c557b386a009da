/*
 * Pairs the protocols view and presenter. The view marks which of three protocols is selected and
 * shows or hides progress. The presenter switches protocol from a wise flag and an id, and reports
 * whether a switch is still running.
 */
package com.dordezo.businessvpn.preferences.protocols;

import com.dordezo.businessvpn.mvpBase.BasePresenter;
import com.dordezo.businessvpn.mvpBase.BaseView;

public interface ProtocolsContract {

    interface View extends BaseView<Presenter> {

        void setProtocolOpenVpn();

        void setProtocolTcp();

        void setProtocolUdp();

        void showProgressBar();

        void hideProgressBar();
    }

    interface Presenter extends BasePresenter {

        void setProtocol(boolean isWise, int protocolId);

        boolean isChanging();
    }
}

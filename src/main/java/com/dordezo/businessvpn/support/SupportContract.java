/*
 * Defines the two sides of the support-message screen. The view reads and clears the text, toggles
 * the send button and keyboard, and reports results. The presenter reacts to text length and runs
 * the send.
 */
package com.dordezo.businessvpn.support;

import com.dordezo.businessvpn.mvpBase.BasePresenter;
import com.dordezo.businessvpn.mvpBase.BaseView;

public interface SupportContract {

    interface Presenter extends BasePresenter {

        void sendMessage(String msg);
        /**
         * Receives the current text length; SupportPresenter enables sending only when it is above
         * zero.
         */
        void afterMessageChanged(int length);
        /**
         * Used to start a send from outside the view; SupportPresenter asks the view for its text
         * in response.
         */
        void startMessageSending();
    }

    interface View extends BaseView<Presenter> {

        String getMessage();
        void sendMessage();

        void disableSendButton();
        void enableSendButton();
        void hideKeyboard();
        void showKeyboard();

        void afterMessageSent();
        void showErrorMsg(String msg);
    }
}

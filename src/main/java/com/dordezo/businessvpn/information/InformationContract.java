/*
 * Pairs the information screen's view and presenter. The view only displays a version string,
 * while the presenter handles each button action.
 */
package com.dordezo.businessvpn.information;

import android.support.annotation.NonNull;

import com.dordezo.businessvpn.mvpBase.BasePresenter;
import com.dordezo.businessvpn.mvpBase.BaseView;

public interface InformationContract {

    interface View extends BaseView<Presenter> {

        void setVersion(String version);

    }

    interface Presenter extends BasePresenter {

        void followOnFacebook();

        void followOnTwitter();

        void openFaqLink();

        void openProductSite();

        /**
         * Takes the recipient, subject and chooser title for the feedback email.
         */
        void sendFeedback(@NonNull String email, @NonNull String subject, @NonNull String chooserTitle);

        void setVersion();

        void tellFriends(@NonNull String subject, @NonNull String msg, @NonNull String chooserTitle);

    }

}

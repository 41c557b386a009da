/*
 * Declares the two sides of the VPN screen. The View side lists the calls a presenter can make on
 * the screen, covering server, connection status, progress, notifications, menu header and
 * navigation. The Presenter side lists what the screen can ask of it.
 */
package com.dordezo.businessvpn.vpn;

import android.content.Context;

import com.dordezo.businessvpn.mvpBase.BasePresenter;
import com.dordezo.businessvpn.mvpBase.BaseView;
import com.dordezo.businessvpn.sdk.User;

/**
 * VpnFragment implements View; VpnActivity calls the Presenter methods that belong to its menu.
 */
public interface VpnContract {

    interface View extends BaseView<Presenter> {

        void openLoginScreen();

        void closeActivity();

        void setServer(String name, String connectionLabel, String imageUrl);

        void setNoServers();

        void showProgress();

        void hideProgress();

        void showNetworkConnectionError();

        void openServersList();

        void showStatus(String status);

        void showStatusDisconnect();

        void showStatusReconnect();

        void startConnecting();

        void resetConnection();

        void setConnected();

        void showExpiredError();

        void hideReconnectIcon();

        void showTeam(String team);

        void setNoNotificationsView();

        void setNewNotificationsView(int notificationsSize);

        /**
         * icon is a drawable resource id.
         */
        void setReconnectIcon(int icon);

        void openSplashScreen();

        void setMenuHeader(User user);

        void disabledServersBtn();

        void enabledServersBtn();

        void openRestrictionsView();

        void refreshMenuHeader(User user);
    }

    interface Presenter extends BasePresenter {

        /**
         * VpnActivity reads this both when building the menu and when the support item is tapped,
         * so its answer decides the support item's title and its action.
         */
        boolean isAdmin();

        void sendPushToken();

        void logout();

        void refreshMenuHeader();

        /**
         * chooserTitle is the title of the system app chooser for the e-mail; VpnActivity passes
         * it from a string resource.
         */
        void sendAdminEmail(String chooserTitle);

        void onNotificationReceived();

        void checkNotifications();

        void checkRestrictions();

        void checkServerTeam();

        void checkConnection();

        /**
         * The Context passed is the activity, and the returned text goes as-is into the drawer
         * header.
         */
        String getRemainTime(Context context);

        /**
         * serverName is the name of the server picked on the servers screen.
         */
        void setServer(String serverName);

        void manageConnection();
    }
}

/*
 * Collects shared constants: string keys and action names, URLs, package names, two integers and
 * the email pattern. Apart from the pattern, each is a compile-time constant, so Java copies its
 * value into every class that uses it, and a change needs those classes rebuilt.
 */
package com.dordezo.businessvpn.utils;

import java.util.regex.Pattern;

public class Constants {

    public static final String PREF_CONST = "com.dordezo.businessvpn.pref";

    public static final String USER_LOGIN_CONST = "USER_LOGIN_CONST";
    public static final String USER_PASSWORD_CONST = "USER_PASSWORD_CONST";
    public static final String LAST_USER_LOGIN_CONST = "LAST_USER_LOGIN_CONST";
    public static final String LAST_SERVER_CONST = "LAST_SERVER_CONST";

    public static final String CURRENT_RECONNECT_ID_CONST = "CURRENT_RECONNECT_ID_CONST";
    public static final String CURRENT_PROTOCOL_ID_CONST = "CURRENT_PROTOCOL_ID_CONST";

    public static final String PUSH_TOKEN_CONST = "PUSH_TOKEN_CONST";

    public static final String SALT = "SDK_SALT";

    public static final String PRODUCT_URL = "https://vendor.example/business-vpn";

    public static final String SIGN_PACKAGE_NAME = "com.dordezo.hanko";
    public static final String MARKET_LINK = "https://play.google.com/store/apps/details?id=";

    public static final String HELP_URL = "https://www.product.example/en/help";

    public static final String INFO_AUTH = "http://vendor.example/business-vpn/learning-center";
    public static final String CREATE_TEAM_ACCOUNT = "https://my.vendor.example/bvpn-entry";
    public static final String PUSH_NOTIFICATIONS_LINK = "https://apns.vendor.example/api/register";

    public static final String NO_PUSH_MAIL_CONST = "nopush@nopush.com";
    public static final String LOGIN_WITH_FINGERPRINT_EXTRA = "LOGIN_WITH_FINGERPRINT_EXTRA";

    public static final String USER_LAST_TEAM = "USER_LAST_TEAM";
    public static final String PICKED_SERVER_EXT = "PICKED_SERVER_EXT";
    public static final String NOTIFICATION_EXT = "NOTIFICATION_EXT";

    public static final String VPN_UNLIM_PACKAGE_NAME = "com.simplexsolutionsinc.vpn_unlimited";

    public static final String BROWSER_UNLIM_PACKAGE_NAME = "com.dordezo.privatebrowser";

    public static final String FOLLOW_ON_FACEBOOK_URL = "https://facebook.com/vendorexample";

    public static final String FOLLOW_ON_TWITTER_URL = "https://twitter.com/vendorexample";

    public static final String UNREADED_NOTIFICATIONS_STORAGE = "unreaded_notifications";
    public static final String IS_ADMIN_STORAGE = "is_admin";

    public static final String IS_USER_BVPN_ACTION = "bvpn_check_bvpn_credentials";
    public static final String SET_USER_BVPN_ACTION = "bvpn_add_user_to_bvpn";

    public static final String CHECK_INVITE_ACTION = "bvpn_has_user_invite";

    public static final String GET_NOTIFICATIONS_ACTION = "bvpn_get_user_notifications";

    public static final String WRITE_TO_ADMIN_ACTION = "bvpn_write_to_admin";

    public static final String CHANGE_ACCOUNT_PASSWORD_ACTION = "changeaccountpassword";

    public static final int SERVERS_LIST_REQUEST_CODE = 12407;
    public static final int WORKLOAD_BAD_THRESHOLD = 70;

    /**
     * The whole input must fit, with case ignored: a local part of letters, digits and . _ % + -,
     * an @, a domain of letters, digits, dots and hyphens, then a dot and 2 to 255 letters. Input
     * with no dot after the @ fails, and a domain with several dots still matches because the
     * middle part may hold dots itself. The Pattern is compiled once when the class initializes
     * and is shared by all callers, and each matcher() call makes its own Matcher.
     */
    public static final Pattern VALID_EMAIL_REGEX =
            Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,255}$", Pattern.CASE_INSENSITIVE);

}

/*
 * Lists the placeholder keys that can appear in text and maps each one to the literal token
 * searched for in strings, which is the constant name prefixed with KEY_.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.utils.stringutils;

/**
 * Package-private, so only code in this package, such as the provider and StringUtils, can name
 * these keys.
 */
enum KSStringKey {
    COMPANY_NAME,
    PRODUCT_NAME,
    SUPPORT_ADDRESS,
    PRIVACY_LINK,
    POLICY_LINK,
    TELL_FRIEND_LINK,
    FAQ_LINK,
    FEEDBACK_ADDRESS,
    DOWNLOADS_LINK,
    APP_WEBSITE_LINK,
    APP_SHARE_LINK;

    /**
     * Every constant has its own case, so the initial value is never returned. Example: FAQ_LINK
     * gives KEY_FAQ_LINK, which StringUtils then looks for literally in the text.
     */
    public String getKeyString() {
        String key = "";
        switch (this) {
            case COMPANY_NAME:
                key = "KEY_COMPANY_NAME";
                break;
            case PRODUCT_NAME:
                key = "KEY_PRODUCT_NAME";
                break;
            case SUPPORT_ADDRESS:
                key = "KEY_SUPPORT_ADDRESS";
                break;
            case PRIVACY_LINK:
                key = "KEY_PRIVACY_LINK";
                break;
            case POLICY_LINK:
                key = "KEY_POLICY_LINK";
                break;
            case TELL_FRIEND_LINK:
                key = "KEY_TELL_FRIEND_LINK";
                break;
            case FAQ_LINK:
                key = "KEY_FAQ_LINK";
                break;
            case DOWNLOADS_LINK:
                key = "KEY_DOWNLOADS_LINK";
                break;
            case APP_WEBSITE_LINK:
                key = "KEY_APP_WEBSITE_LINK";
                break;
            case APP_SHARE_LINK:
                key = "KEY_APP_SHARE_LINK";
                break;
            case FEEDBACK_ADDRESS:
                key = "KEY_FEEDBACK_ADDRESS";
                break;
        }
        return key;
    }
}

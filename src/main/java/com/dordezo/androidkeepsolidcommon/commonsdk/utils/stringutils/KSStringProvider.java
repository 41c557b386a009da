/*
 * Defines where per-project text values come from and dispatches a KSStringKey to the matching
 * getter. StringUtils can then look up any key through one method, while subclasses such as
 * KSDefaultStringProvider implement only the eleven getters.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.utils.stringutils;

public abstract class KSStringProvider {

    public abstract String getCompanyName();
    public abstract String getProductName();
    public abstract String getSupportAddress();
    public abstract String getPrivacyLink();
    public abstract String getPolicyLink();
    public abstract String getTellFriendLinks();
    public abstract String getFAQLink();
    public abstract String getFeedbackAddress();
    public abstract String getDownloadsLink();
    public abstract String getAppWebsiteLink();
    public abstract String getAppShareLink();

    /**
     * Resolves a key by calling its getter. Every enum constant has a case, so the result is
     * whatever that getter returns, null included. A null key makes the switch throw
     * NullPointerException.
     */
    public String getProjectStringByKey(KSStringKey key) {
        String res = "";
        switch (key) {
            case COMPANY_NAME:
                res = getCompanyName();
                break;
            case PRODUCT_NAME:
                res = getProductName();
                break;
            case SUPPORT_ADDRESS:
                res = getSupportAddress();
                break;
            case PRIVACY_LINK:
                res = getPrivacyLink();
                break;
            case POLICY_LINK:
                res = getPolicyLink();
                break;
            case TELL_FRIEND_LINK:
                res = getTellFriendLinks();
                break;
            case FAQ_LINK:
                res = getFAQLink();
                break;
            case DOWNLOADS_LINK:
                res = getDownloadsLink();
                break;
            case APP_WEBSITE_LINK:
                res = getAppWebsiteLink();
                break;
            case APP_SHARE_LINK:
                res = getAppShareLink();
                break;
            // As the final case it needs no break.
            case FEEDBACK_ADDRESS:
                res = getFeedbackAddress();
        }
        return res;
    }
}

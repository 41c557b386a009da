/*
 * Supplies fallback values for the placeholders that StringUtils substitutes. It returns fixed
 * company and product names and a support address. Every link getter and the feedback address
 * return null.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.utils.stringutils;

public class KSDefaultStringProvider extends KSStringProvider {

    @Override
    public String getCompanyName() {
        return "ExampleSoft";
    }

    @Override
    public String getProductName() {
        return "VPN Unlimited";
    }

    @Override
    public String getSupportAddress() {
        return "support@company.example";
    }

    /**
     * From here on each getter returns null, and getProjectStringByKey passes that null straight
     * back to its caller.
     */
    @Override
    public String getPrivacyLink() {
        return null;
    }

    @Override
    public String getPolicyLink() {
        return null;
    }

    @Override
    public String getTellFriendLinks() {
        return null;
    }

    @Override
    public String getFAQLink() {
        return null;
    }

    @Override
    public String getFeedbackAddress() {
        return null;
    }

    @Override
    public String getDownloadsLink() {
        return null;
    }

    @Override
    public String getAppWebsiteLink() {
        return null;
    }

    @Override
    public String getAppShareLink() {
        return null;
    }
}

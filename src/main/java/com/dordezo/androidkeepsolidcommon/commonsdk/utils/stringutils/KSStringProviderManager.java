package com.dordezo.androidkeepsolidcommon.commonsdk.utils.stringutils;

/**
 * Holds the string provider that fills the KEY_* placeholders of the SDK's strings: the SDK's
 * default one until the app sets its own with init.
 */
public class KSStringProviderManager {

    private static KSStringProviderManager mInstance;

    private KSStringProvider stringProvider = new KSDefaultStringProvider();

    private KSStringProviderManager() {
    }

    public static synchronized KSStringProviderManager getInstance() {
        if (mInstance == null) {
            mInstance = new KSStringProviderManager();
        }
        return mInstance;
    }

    public void init(KSStringProvider stringProvider) {
        this.stringProvider = stringProvider;
    }

    public KSStringProvider getStringProvider() {
        return stringProvider;
    }
}

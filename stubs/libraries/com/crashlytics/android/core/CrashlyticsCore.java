/*
 * Stand-in for the Crashlytics crash-reporting core (com.crashlytics.android.core.CrashlyticsCore),
 * which no registry serves. Only the members App.onCreate calls; it reports nothing anywhere.
 */
package com.crashlytics.android.core;

public class CrashlyticsCore {

    private final boolean mDisabled;

    private CrashlyticsCore(boolean disabled) {
        mDisabled = disabled;
    }

    public static class Builder {

        private boolean mDisabled;

        public Builder disabled(boolean disabled) {
            mDisabled = disabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(mDisabled);
        }
    }
}

/*
 * Sets up process-wide services when the application starts: Crashlytics crash reporting through
 * Fabric, the Dagger AppComponent, the VPN SDK and a string provider for the shared SDK. Screens
 * read the component through getAppComponent() to build their own child components, as
 * AccountActivity does, so it is usable only after onCreate has run. The steps run once per
 * process in a fixed order, with crash reporting first.
 */
package com.dordezo.businessvpn;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.stringutils.KSStringProvider;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.stringutils.KSStringProviderManager;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.api.VPNUFacade;
import com.dordezo.businessvpn.diBase.AppComponent;
import com.dordezo.businessvpn.diBase.AppModule;
import com.dordezo.businessvpn.diBase.DaggerAppComponent;

import io.fabric.sdk.android.Fabric;

public class App extends Application {

    /**
     * Root dependency graph; it stays null until initDi() runs in onCreate.
     */
    private AppComponent mAppComponent;

    public AppComponent getAppComponent() {
        return mAppComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Crash reporting is switched on explicitly and started before the other setup, so
        // failures in initDi or initVPN can be reported.
        final CrashlyticsCore core = new CrashlyticsCore.Builder().disabled(false).build();
        Fabric.with(this, new Crashlytics.Builder().core(core).build());
        initDi();
        initVPN();

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    private void initDi() {
        // Builds the graph once; child components created later take this instance as their
        // dependency.
        mAppComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(getApplicationContext()))
                .build();
    }

    private void initVPN() {
        // The SDK gets the application context, together with an id and a secret read from string
        // resources.
        VPNUFacade.getInstance().prepare(
                getApplicationContext(),
                getString(R.string.vpnu_sdk_application_id),
                getString(R.string.vpnu_sdk_application_secret),
                "1.21");
        // Only the company and product names carry values; every link and address getter returns
        // null, so SDK code that calls them receives null.
        KSStringProviderManager.getInstance().init(new KSStringProvider() {
            @Override
            public String getPolicyLink() {
                return null;
            }

            @Override
            public String getPrivacyLink() {
                return null;
            }

            @Override
            public String getAppShareLink() {
                return null;
            }

            @Override
            public String getAppWebsiteLink() {
                return null;
            }

            @Override
            public String getCompanyName() {
                return "Acme Software";
            }

            @Override
            public String getDownloadsLink() {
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
            public String getProductName() {
                return "Business VPN";
            }

            @Override
            public String getTellFriendLinks() {
                return null;
            }

            @Override
            public String getSupportAddress() {
                return null;
            }
        });
    }
}

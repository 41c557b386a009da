/*
 * Supplies app-wide objects built from the single Context passed to the constructor. Storage sits
 * over a private SharedPreferences file with a Gson, VpnConnection is built from Storage, and
 * VpnSdkManager is built from Storage and InfoProvider. InfoProvider and ConnectionUtil are built
 * from the Context. Each method creates or fetches an object when called, and the component's
 * DoubleCheck wrappers reuse the first result.
 */
package com.dordezo.businessvpn.diBase;

import android.content.Context;

import com.google.gson.Gson;
import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.sdk.VpnSdkManager;
import com.dordezo.businessvpn.utils.ConnectionUtil;
import com.dordezo.businessvpn.utils.InfoProvider;
import com.dordezo.businessvpn.utils.storage.Storage;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class AppModule {
    private final Context mContext;

    public AppModule(Context context) {
        // The Context is stored as given, without a null check; a null only surfaces when
        // AppModule_ProvideContextFactory.get runs.
        mContext = context;
    }

    @Provides
    @Singleton
    Context provideContext() {
        return mContext;
    }

    @Provides
    @Singleton
    VpnConnection provideVpnConnection(Storage storage) {
        return new VpnConnection(storage);
    }

    @Provides
    @Singleton
    VpnSdkManager provideVpnSdkManager(Storage storage, InfoProvider infoProvider) {
        return new VpnSdkManager(storage, infoProvider);
    }

    @Provides
    @Singleton
    InfoProvider provideInfoProvider(Context context) {
        return new InfoProvider(context);
    }

    @Provides
    @Singleton
    Storage provideStorage(Context context, Gson gson) {
        // Storage is bound to the preferences file named here, and MODE_PRIVATE keeps that file to
        // this app. Renaming the file would leave values saved under the old name unread.
        return Storage.getInstance(context.getSharedPreferences("com.dordezo.businessvpn.pref", Context.MODE_PRIVATE), gson);
    }

    @Provides
    @Singleton
    Gson provideGson() {
        return new Gson();
    }

    @Provides
    @Singleton
    ConnectionUtil provideConnectionUtil(Context context) {
        return new ConnectionUtil(context);
    }
}

/*
 * Declares the application-wide singleton component over AppModule. It exposes ConnectionUtil,
 * VpnConnection, VpnSdkManager, Storage and Context so that dependent components, such as the
 * change-password component, can read them through these accessors.
 */
package com.dordezo.businessvpn.diBase;

import android.content.Context;

import com.dordezo.businessvpn.App;
import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.sdk.VpnSdkManager;
import com.dordezo.businessvpn.utils.ConnectionUtil;
import com.dordezo.businessvpn.utils.storage.Storage;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class})
public interface AppComponent {

    void inject(App application);

    ConnectionUtil connectionUtil();

    VpnConnection vpnConnection();

    VpnSdkManager vpnSdkManager();

    Storage storage();

    Context context();
}

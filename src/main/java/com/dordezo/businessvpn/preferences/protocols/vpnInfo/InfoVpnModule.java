/*
 * An empty module listed by InfoVpnComponent; it declares no provider methods.
 */
package com.dordezo.businessvpn.preferences.protocols.vpnInfo;

import dagger.Module;

@Module
public class InfoVpnModule {

    public InfoVpnModule(){

    }
}

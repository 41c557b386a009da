/*
 * Lets a caller catch a RemoteException and still read the KSResponse behind it; a null response
 * throws NullPointerException while the message is read in the constructor.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.service;

import android.os.RemoteException;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSResponse;

/**
 * A service call failure that carries the service's own response.
 */
public class VPNURemoteException extends RemoteException {

    private final KSResponse response;

    public VPNURemoteException(KSResponse response) {
        super(response.getResponseMessage());
        this.response = response;
    }

    public KSResponse getResponse() {
        return response;
    }
}

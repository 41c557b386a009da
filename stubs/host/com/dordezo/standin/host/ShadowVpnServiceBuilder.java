/*
 * Stand-in for the device's TUN interface (host part, not app code): Robolectric has no VPN
 * manager behind VpnService.Builder, so establish() hands out a descriptor of a plain file in the
 * app's cache directory that stands for the TUN device. The builder's settings (addresses,
 * routes, DNS servers) are kept by the real builder as on the device.
 */
package com.dordezo.standin.host;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;

@Implements(VpnService.Builder.class)
public class ShadowVpnServiceBuilder {

    @Implementation
    protected ParcelFileDescriptor establish() {
        try {
            File tun = File.createTempFile("tun", null, RuntimeEnvironment.getApplication().getCacheDir());
            return ParcelFileDescriptor.open(tun, ParcelFileDescriptor.MODE_READ_WRITE);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}

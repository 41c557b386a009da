/*
 * Stand-in for the device's VPN interface (host part, not app code). VpnService.Builder's
 * addAddress, addRoute and addDnsServer taking text call Android's hidden
 * InetAddress.parseNumericAddress, which the JDK lacks: here the numeric address is parsed on
 * the JVM and handed to the builder's own InetAddress methods, which keep the settings as on the
 * device. Robolectric has no VPN manager behind establish(), so it hands out a descriptor of a
 * plain file in the app's cache directory that stands for the TUN device.
 */
package com.dordezo.standin.host;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

@Implements(VpnService.Builder.class)
public class ShadowVpnServiceBuilder {

    @RealObject
    private VpnService.Builder mBuilder;

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) {
        return mBuilder.addAddress(parseNumericAddress(address), prefixLength);
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) {
        return mBuilder.addRoute(parseNumericAddress(address), prefixLength);
    }

    @Implementation
    protected VpnService.Builder addDnsServer(String address) {
        return mBuilder.addDnsServer(parseNumericAddress(address));
    }

    @Implementation
    protected ParcelFileDescriptor establish() {
        try {
            File tun = File.createTempFile("tun", null, RuntimeEnvironment.getApplication().getCacheDir());
            return ParcelFileDescriptor.open(tun, ParcelFileDescriptor.MODE_READ_WRITE);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** As on Android: an IPv4 or IPv6 literal, never a host name to look up. */
    private static InetAddress parseNumericAddress(String address) {
        if (address == null || !(address.matches("[0-9]{1,3}(\\.[0-9]{1,3}){3}") || address.matches("[0-9a-fA-F:.]*:[0-9a-fA-F:.]*"))) {
            throw new IllegalArgumentException("Not a numeric address: " + address);
        }
        try {
            return InetAddress.getByName(address);
        } catch (UnknownHostException e) {
            throw new IllegalArgumentException("Not a numeric address: " + address, e);
        }
    }
}

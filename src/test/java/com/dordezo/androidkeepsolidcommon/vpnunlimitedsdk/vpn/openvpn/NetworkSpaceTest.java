/*
 * Checks how NetworkSpace combines included and excluded IPv4 and IPv6 networks into the networks
 * to route. It also checks that a subnet contains only addresses inside it, and that normalising a
 * route prints Latin digits under a locale with other digits. The names helper turns networks into
 * their toString form, so the lists compare in order.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn;

import org.junit.Test;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class NetworkSpaceTest {

    @Test
    public void theMostSpecificNetworkDecides() throws Exception {
        NetworkSpace space = new NetworkSpace();
        space.addIP(new CIDRIP("10.0.0.0", 8), true);
        space.addIP(new CIDRIP("10.128.0.0", 9), false);
        space.addIP(new CIDRIP("10.200.1.0", 24), true);
        space.addIP(new CIDRIP("192.168.0.0", 16), false);
        space.addIPv6((Inet6Address) InetAddress.getByName("fd00::"), 8, true);
        space.addIPv6((Inet6Address) InetAddress.getByName("fd80::"), 9, false);

        assertEquals(Arrays.asList("10.0.0.0/9", "10.200.1.0/24", "fd00:0:0:0:0:0:0:0/9"), names(space.getPositiveNetworks()));
        // getNetworks returns the entries as they were added, split only into included and
        // excluded, not the combined result.
        assertEquals(Arrays.asList("10.0.0.0/8", "10.200.1.0/24", "fd00:0:0:0:0:0:0:0/8"), names(space.getNetworks(true)));
        assertEquals(Arrays.asList("10.128.0.0/9", "192.168.0.0/16", "fd80:0:0:0:0:0:0:0/9"), names(space.getNetworks(false)));

        space.clear();
        space.addIP(new CIDRIP("0.0.0.0", 0), true);
        space.addIP(new CIDRIP("0.0.0.0", 1), false);
        assertEquals(Arrays.asList("128.0.0.0/1"), names(space.getPositiveNetworks()));
    }

    @Test
    public void aSubnetHoldsItsGatewaysButNotOthers() {
        NetworkSpace.ipAddress local = new NetworkSpace.ipAddress(new CIDRIP("10.8.0.6", "255.255.255.0"), true);
        assertTrue(local.containsNet(new NetworkSpace.ipAddress(new CIDRIP("10.8.0.1", 32), false)));
        assertFalse(local.containsNet(new NetworkSpace.ipAddress(new CIDRIP("10.8.1.1", 32), false)));
        // A /8 is wider than the /24, so it is not contained.
        assertFalse(local.containsNet(new NetworkSpace.ipAddress(new CIDRIP("10.0.0.0", 8), false)));
    }

    @Test
    public void aHostAddressIsNormalisedWithLatinDigitsInAnyLocale() {
        Locale locale = Locale.getDefault();
        // A locale with its own digits. The finally block restores the default so later tests are
        // not affected.
        Locale.setDefault(new Locale("ar", "EG"));
        try {
            CIDRIP route = new CIDRIP("10.8.0.6", 24);
            // normalise clears the host part .6 and returns true here, and the string keeps Latin
            // digits.
            assertTrue(route.normalise());
            assertEquals("10.8.0.0/24", route.toString());
        } finally {
            Locale.setDefault(locale);
        }
    }

    private static List<String> names(Collection<NetworkSpace.ipAddress> networks) {
        List<String> names = new ArrayList<>();
        for (NetworkSpace.ipAddress network : networks) {
            names.add(network.toString());
        }
        return names;
    }
}

package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn;

import java.math.BigInteger;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * The routes pushed for one address family, each one sent into the tunnel (included) or around it
 * (excluded). As in a routing table, the most specific network that holds an address decides for
 * it.
 */
class NetworkSpace {

    static class ipAddress {

        private final BigInteger netAddress;
        public final int prefixLength;
        private final boolean included;
        private final boolean isV4;

        public ipAddress(CIDRIP ip, boolean include) {
            this(BigInteger.valueOf(ip.getInt()), ip.prefixLength, include, true);
        }

        public ipAddress(Inet6Address address, int prefixLength, boolean include) {
            this(new BigInteger(1, address.getAddress()), prefixLength, include, false);
        }

        private ipAddress(BigInteger netAddress, int prefixLength, boolean included, boolean isV4) {
            this.netAddress = netAddress;
            this.prefixLength = prefixLength;
            this.included = included;
            this.isV4 = isV4;
        }

        private int bits() {
            return isV4 ? 32 : 128;
        }

        private BigInteger prefix(int length) {
            return netAddress.shiftRight(bits() - length);
        }

        /**
         * True when the other network lies wholly inside this one.
         */
        public boolean containsNet(ipAddress network) {
            return isV4 == network.isV4
                    && prefixLength <= network.prefixLength
                    && prefix(prefixLength).equals(network.prefix(prefixLength));
        }

        /**
         * The two networks one bit longer that make up this one.
         */
        private ipAddress[] split() {
            BigInteger first = prefix(prefixLength).shiftLeft(bits() - prefixLength);
            BigInteger second = first.setBit(bits() - prefixLength - 1);
            return new ipAddress[]{
                    new ipAddress(first, prefixLength + 1, included, isV4),
                    new ipAddress(second, prefixLength + 1, included, isV4)
            };
        }

        /**
         * The IPv4 network address in dotted form.
         */
        public String getIPv4Address() {
            long ip = netAddress.longValue();
            return String.format(Locale.US, "%d.%d.%d.%d",
                    (ip >> 24) & 0xff, (ip >> 16) & 0xff, (ip >> 8) & 0xff, ip & 0xff);
        }

        /**
         * The IPv6 network address in textual form.
         */
        public String getIPv6Address() {
            byte[] raw = netAddress.toByteArray();
            byte[] address = new byte[16];
            int length = Math.min(raw.length, 16);
            System.arraycopy(raw, raw.length - length, address, 16 - length, length);
            try {
                return InetAddress.getByAddress(address).getHostAddress();
            } catch (UnknownHostException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public String toString() {
            return (isV4 ? getIPv4Address() : getIPv6Address()) + "/" + prefixLength;
        }
    }

    private final List<ipAddress> networks = new ArrayList<>();

    public void addIP(CIDRIP network, boolean include) {
        networks.add(new ipAddress(network, include));
    }

    public void addIPv6(Inet6Address address, int prefixLength, boolean include) {
        networks.add(new ipAddress(address, prefixLength, include));
    }

    public void clear() {
        networks.clear();
    }

    /**
     * The networks added with the given flag, in the order they were added.
     */
    public Collection<ipAddress> getNetworks(boolean included) {
        List<ipAddress> result = new ArrayList<>();
        for (ipAddress network : networks) {
            if (network.included == included) {
                result.add(network);
            }
        }
        return result;
    }

    /**
     * The networks that go into the tunnel once every excluded part is cut out of the included
     * ones, as a list of disjoint networks.
     */
    public Collection<ipAddress> getPositiveNetworks() {
        List<ipAddress> positive = new ArrayList<>();
        collect(new ipAddress(BigInteger.ZERO, 0, false, true), positive);
        collect(new ipAddress(BigInteger.ZERO, 0, false, false), positive);
        return positive;
    }

    private void collect(ipAddress root, List<ipAddress> positive) {
        boolean included = false;
        List<ipAddress> inside = new ArrayList<>();
        for (ipAddress network : networks) {
            if (!root.containsNet(network)) {
                continue;
            }
            if (network.prefixLength == 0) {
                included = network.included;
            } else {
                inside.add(network);
            }
        }
        collect(root, included, inside, positive);
    }

    /**
     * Splits the network while more specific networks lie inside it; each part takes the decision
     * of the most specific network that holds it.
     */
    private void collect(ipAddress network, boolean included, List<ipAddress> inside, List<ipAddress> positive) {
        if (inside.isEmpty()) {
            if (included) {
                positive.add(new ipAddress(network.netAddress, network.prefixLength, true, network.isV4));
            }
            return;
        }
        for (ipAddress half : network.split()) {
            boolean halfIncluded = included;
            List<ipAddress> halfInside = new ArrayList<>();
            for (ipAddress candidate : inside) {
                if (!half.containsNet(candidate)) {
                    continue;
                }
                if (candidate.prefixLength == half.prefixLength) {
                    halfIncluded = candidate.included;
                } else {
                    halfInside.add(candidate);
                }
            }
            collect(half, halfIncluded, halfInside, positive);
        }
    }
}

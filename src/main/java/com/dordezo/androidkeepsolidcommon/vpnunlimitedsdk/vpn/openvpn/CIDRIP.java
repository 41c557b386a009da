/*
 * Holds an IPv4 address with a prefix length, derives the prefix from a dotted netmask, and can
 * mask the address down to its network.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn;

import java.util.Locale;

class CIDRIP {

    String address;
    int prefixLength;

    public CIDRIP(String address, int prefixLength) {
        this.prefixLength = prefixLength;
        this.address = address;
    }

    public CIDRIP(String address, String netmask) {
        this.address = address;

        long netint = ipToLong(netmask) + (2L << 31);
        int trailing = 0;
        while ((netint & 1) == 0) {
            ++trailing;
            netint >>= 1;
        }

        // Generate a mask like 11110000 and compare it to the original
        if (netint != (0x1FFFFFFFFL >> trailing)) {
            prefixLength = 32;
        } else {
            prefixLength = (32 - trailing);
        }

    }

    static long ipToLong(String addrString) {
        // Expects four numeric parts; fewer throws ArrayIndexOutOfBoundsException.
        String[] parts = addrString.split("\\.");
        long ip = 0L;
        ip += Long.parseLong(parts[0]) << 24;
        ip += Integer.parseInt(parts[1]) << 16;
        ip += Integer.parseInt(parts[2]) << 8;
        ip += Integer.parseInt(parts[3]);
        return ip;
    }

    public long getInt() {
        return ipToLong(address);
    }

    public boolean normalise() {
        long start = ipToLong(address);

        long network = start & (0xFFFFFFFFL << (32 - prefixLength));
        if (network != start) {
            address = String.format(Locale.ENGLISH, "%d.%d.%d.%d",
                    (network & 0xff000000) >> 24,
                    (network & 0x00ff0000) >> 16,
                    (network & 0x0000ff00) >> 8,
                    (network & 0xff));
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return String.format(Locale.ENGLISH, "%s/%d", address, prefixLength);
    }

}

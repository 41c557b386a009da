/*
 * Holds the app's C2D_MESSAGE permission name as a constant.
 */
package com.dordezo.businessvpn;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.dordezo.businessvpn.permission.C2D_MESSAGE";
    }
}

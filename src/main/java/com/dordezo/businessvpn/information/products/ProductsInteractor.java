/*
 * Reports whether each of three fixed packages is installed by asking the context's package
 * manager for that package's info.
 */
package com.dordezo.businessvpn.information.products;

import android.content.Context;
import android.content.pm.PackageManager;

public class ProductsInteractor {

    private Context mContext;

    public ProductsInteractor(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * A successful lookup means installed. NameNotFoundException means not installed, so its stack
     * trace is printed and false is returned. Any other exception is not caught and reaches the
     * caller.
     */
    public boolean vpnInstalled() {
        try {
            mContext.getPackageManager().getPackageInfo("com.simplexsolutionsinc.vpn_unlimited", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean browserInstalled() {
        try {
            mContext.getPackageManager().getPackageInfo("com.dordezo.privatebrowser", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same check as the other two methods, for the package that the sign button opens.
     */
    public boolean singInstalled() {
        try {
            mContext.getPackageManager().getPackageInfo("com.dordezo.hanko", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }
}

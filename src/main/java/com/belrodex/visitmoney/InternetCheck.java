/*
 * Reports whether the mobile or Wi-Fi network is connected or connecting, using the per-type
 * NetworkInfo state from ConnectivityManager.
 */
package com.belrodex.visitmoney;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetCheck {

    public boolean isInternetOn(Context context) {


        ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // a device without mobile or wifi has no NetworkInfo for it
        if (state(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTED ||
                state(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTING ||
                state(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTING ||
                state(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTED) {


            return true;

        } else if (
                state(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.DISCONNECTED ||
                        state(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.DISCONNECTED) {



        }
        // Also reached when neither type reports CONNECTED or CONNECTING, including devices that
        // have neither type.
        return false;
    }

    /**
     * Returns null for a missing network type, so the == comparisons above are simply false and do
     * not throw.
     */
    private static NetworkInfo.State state(ConnectivityManager connec, int type) {
        NetworkInfo info = connec.getNetworkInfo(type);
        return info == null ? null : info.getState();
    }
}

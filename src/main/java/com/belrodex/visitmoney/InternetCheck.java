package com.belrodex.visitmoney;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetCheck {

    public boolean isInternetOn(Context context) {


        ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // network type 0 is mobile, 1 is wifi; a device without one of them has no NetworkInfo for it
        if (state(connec, 0) == NetworkInfo.State.CONNECTED ||
                state(connec, 0) == NetworkInfo.State.CONNECTING ||
                state(connec, 1) == NetworkInfo.State.CONNECTING ||
                state(connec, 1) == NetworkInfo.State.CONNECTED) {


            return true;

        } else if (
                state(connec, 0) == NetworkInfo.State.DISCONNECTED ||
                        state(connec, 1) == NetworkInfo.State.DISCONNECTED) {



        }
        return false;
    }

    private static NetworkInfo.State state(ConnectivityManager connec, int type) {
        NetworkInfo info = connec.getNetworkInfo(type);
        return info == null ? null : info.getState();
    }
}

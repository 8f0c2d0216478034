/*
 * Tests InternetCheck.isInternetOn against network states faked through Robolectric's
 * ConnectivityManager shadow. Together the cases show that being online means mobile or Wi-Fi is
 * connected or connecting, and that when the mobile entry is missing Wi-Fi alone decides.
 */
package com.belrodex.visitmoney;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class InternetCheckTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

    /**
     * The detailed state is taken from the coarse state's name, for example CONNECTING for
     * CONNECTING. A call for a type replaces that type's earlier entry.
     */
    private void set(int type, NetworkInfo.State state) {
        NetworkInfo.DetailedState detailed = NetworkInfo.DetailedState.valueOf(state.name());
        shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(detailed, type, 0, true, state));
    }

    @Test
    public void mobileOrWifiConnectedOrConnectingIsOnline() {
        set(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED);
        set(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
        assertFalse(new InternetCheck().isInternetOn(context));

        set(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTING);
        assertTrue(new InternetCheck().isInternetOn(context));

        set(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
        set(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED);
        assertTrue(new InternetCheck().isInternetOn(context));
    }

    @Test
    public void deviceWithoutMobileRadioGoesByWifi() {
        // A null entry stands for a device with no mobile network, so only the Wi-Fi entry is left
        // to decide.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        set(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
        assertTrue(new InternetCheck().isInternetOn(context));

        set(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
        assertFalse(new InternetCheck().isInternetOn(context));
    }
}

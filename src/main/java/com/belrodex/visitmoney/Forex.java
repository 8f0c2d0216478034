/*
 * Application subclass that, when the process starts, initializes the OneSignal SDK with the
 * application context and sets its app id.
 */
package com.belrodex.visitmoney;

import android.app.Application;

import com.onesignal.OneSignal;

public class Forex extends Application {

    private static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";
    @Override
    public void onCreate() {
        super.onCreate();

        // OneSignal Initialization
        OneSignal.initWithContext(this);
        OneSignal.setAppId(ONESIGNAL_APP_ID);


    }


}

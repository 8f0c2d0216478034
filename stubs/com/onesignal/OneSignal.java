package com.onesignal;

import android.content.Context;

/** Stand-in for the OneSignal push SDK (the real one needs Firebase Messaging and Play services): registers nothing. */
public class OneSignal {

    public static void initWithContext(Context context) {
    }

    public static void setAppId(String appId) {
    }
}

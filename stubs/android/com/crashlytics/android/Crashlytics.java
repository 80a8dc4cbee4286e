// Stand-in for Crashlytics (Fabric): the kit given to Fabric.with; reported exceptions are
// logged, nothing is sent.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    private static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        Log.w(TAG, "logException", throwable);
    }
}

// Stands in for Play Core's com.google.android.play.core.appupdate.AppUpdateManagerFactory (not
// served).
package com.google.android.play.core.appupdate;

import android.content.Context;

public final class AppUpdateManagerFactory {
    private AppUpdateManagerFactory() {
    }

    /** Every manager talks to the same stand-in store, so they all see one update state. */
    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager();
    }
}

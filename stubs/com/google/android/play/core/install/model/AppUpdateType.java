// Stands in for Play Core's com.google.android.play.core.install.model.AppUpdateType (not served);
// the value is that of the public Play Core API.
package com.google.android.play.core.install.model;

public final class AppUpdateType {
    public static final int FLEXIBLE = 0;

    private AppUpdateType() {
    }
}

// Stands in for Play Core's com.google.android.play.core.appupdate.AppUpdateInfo (not served): what
// the store said about this app's update when it was asked.
package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

public final class AppUpdateInfo {
    private final int updateAvailability;
    private final int installStatus;

    AppUpdateInfo(int updateAvailability, int installStatus) {
        this.updateAvailability = updateAvailability;
        this.installStatus = installStatus;
    }

    /** One of the UpdateAvailability values. */
    public int updateAvailability() {
        return updateAvailability;
    }

    /** The store offers an available update as a flexible one only. */
    public boolean isUpdateTypeAllowed(int appUpdateType) {
        return appUpdateType == AppUpdateType.FLEXIBLE
                && updateAvailability == UpdateAvailability.UPDATE_AVAILABLE;
    }

    /** One of the InstallStatus values. */
    public int installStatus() {
        return installStatus;
    }
}

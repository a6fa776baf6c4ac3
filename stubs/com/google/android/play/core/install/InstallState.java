// Stands in for Play Core's com.google.android.play.core.install.InstallState (not served): the
// install status an update has moved to, as handed to an InstallStateUpdatedListener.
package com.google.android.play.core.install;

public final class InstallState {
    private final int installStatus;

    public InstallState(int installStatus) {
        this.installStatus = installStatus;
    }

    /** One of the InstallStatus values. */
    public int installStatus() {
        return installStatus;
    }
}

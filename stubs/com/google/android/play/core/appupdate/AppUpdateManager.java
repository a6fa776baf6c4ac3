// Stands in for Play Core's com.google.android.play.core.appupdate.AppUpdateManager (not served).
// An app-store service stand-in: the store offers no update unless a run's own call offers one
// (makeUpdateAvailable); a flexible update flow the app starts downloads only when the run says the
// download finished (finishDownload); completeUpdate installs a downloaded update. As with Play
// Core, answers and install states reach the app's listeners through the main thread's queue.
// The store state is static, so a run can set it before the activity creates its manager.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public final class AppUpdateManager {
    private static final List<InstallStateUpdatedListener> listeners = new ArrayList<>();
    private static boolean updateOffered;
    private static int installStatus = InstallStatus.UNKNOWN;
    private static int flowType = -1;
    private static int flowRequestCode = -1;

    AppUpdateManager() {
    }

    public void registerListener(InstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(InstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }

    /** Answers with the store's state as it is at this call. */
    public Task<AppUpdateInfo> getAppUpdateInfo() {
        final AppUpdateInfo info = new AppUpdateInfo(updateAvailability(), installStatus);
        return new Task<AppUpdateInfo>() {
            @Override
            public Task<AppUpdateInfo> addOnSuccessListener(final OnSuccessListener<? super AppUpdateInfo> listener) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(info);
                    }
                });
                return this;
            }
        };
    }

    /**
     * Starts the update the info offers, when that type is allowed and no update has started since;
     * the user is taken to accept it, so the update is PENDING until its download finishes.
     */
    public boolean startUpdateFlowForResult(AppUpdateInfo info, int appUpdateType, Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        if (!info.isUpdateTypeAllowed(appUpdateType)
                || updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE) {
            return false;
        }
        flowType = appUpdateType;
        flowRequestCode = requestCode;
        moveTo(InstallStatus.PENDING);
        return true;
    }

    /** Installs a downloaded update; otherwise there is nothing to install. */
    public void completeUpdate() {
        if (installStatus != InstallStatus.DOWNLOADED) {
            return;
        }
        moveTo(InstallStatus.INSTALLING);
        moveTo(InstallStatus.INSTALLED);
        updateOffered = false;
    }

    private static int updateAvailability() {
        if (!updateOffered) {
            return UpdateAvailability.UPDATE_NOT_AVAILABLE;
        }
        return installStatus == InstallStatus.UNKNOWN
                ? UpdateAvailability.UPDATE_AVAILABLE
                : UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS;
    }

    /** Each listener registered now gets the state, unless it unregisters before it is delivered. */
    private static void moveTo(final int status) {
        installStatus = status;
        final InstallState state = new InstallState(status);
        for (final InstallStateUpdatedListener listener : new ArrayList<>(listeners)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listeners.contains(listener)) {
                        listener.onStateUpdate(state);
                    }
                }
            });
        }
    }

    // ---- Calls for a run (tests): they play the store's and the download's part. ----

    /** The store now offers a newer version of the app, as a flexible update. */
    public static void makeUpdateAvailable() {
        updateOffered = true;
        installStatus = InstallStatus.UNKNOWN;
    }

    /**
     * The offered update's download runs to its end: listeners get DOWNLOADING, then DOWNLOADED.
     * Called after the app started the flow, or before the app starts (a download left over from an
     * earlier session).
     */
    public static void finishDownload() {
        if (!updateOffered) {
            throw new IllegalStateException("the store offers no update");
        }
        if (installStatus == InstallStatus.DOWNLOADED) {
            return;
        }
        moveTo(InstallStatus.DOWNLOADING);
        moveTo(InstallStatus.DOWNLOADED);
    }

    /** The request code of the last update flow the app started, or -1 if it started none. */
    public static int getStartedFlowRequestCode() {
        return flowRequestCode;
    }

    /** The AppUpdateType of the last update flow the app started, or -1 if it started none. */
    public static int getStartedFlowType() {
        return flowType;
    }

    /** Back to a store with no update, no listeners and no started flow. */
    public static void reset() {
        listeners.clear();
        updateOffered = false;
        installStatus = InstallStatus.UNKNOWN;
        flowType = -1;
        flowRequestCode = -1;
    }
}

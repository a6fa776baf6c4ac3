// Stands in for the Samsung S Pen Remote SDK's connection manager (SpenRemote): getInstance(),
// isFeatureEnabled(feature), isConnected(), setConnectionStateChangeListener(listener),
// connect(context, callback), disconnect(context). A device stand-in: no pen is present unless a
// run attaches one (attachPen). With one attached, connecting succeeds through onSuccess with the
// pen's unit manager, and the run can press the pen's button (pressButton), which reaches the
// event listener registered for the button unit as a down event and then an up event.
package com.samsung.android.sdk.penremote;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class SpenRemote {
    /** Connection result: onSuccess(unit manager), or onFailure(error). */
    public interface ConnectionResultCallback {
        void onSuccess(SpenUnitManager unitManager);

        void onFailure(int error);
    }

    /** Connection state changes: onChange(state). */
    public interface ConnectionStateChangeListener {
        void onChange(int state);
    }

    /** The feature id the app asks for: the pen's button. */
    private static final int FEATURE_BUTTON = 1;
    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTED = 1;
    private static final int ERROR_NO_PEN = 1;

    private static final SpenRemote instance = new SpenRemote();

    private boolean penAttached;
    private SpenUnitManager connection;
    private ConnectionStateChangeListener stateListener;

    private SpenRemote() {
    }

    public static SpenRemote getInstance() {
        return instance;
    }

    /** Whether the pen offers the feature; with no pen, none. */
    public boolean isFeatureEnabled(int feature) {
        return penAttached && feature == FEATURE_BUTTON;
    }

    public boolean isConnected() {
        return connection != null;
    }

    public void setConnectionStateChangeListener(ConnectionStateChangeListener listener) {
        stateListener = listener;
    }

    /** The result comes through the main thread's queue, as from the SDK's service. */
    public void connect(Context context, final ConnectionResultCallback callback) {
        if (!penAttached) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(ERROR_NO_PEN);
                }
            });
            return;
        }
        boolean wasConnected = isConnected();
        if (!wasConnected) {
            connection = new SpenUnitManager();
            notifyState(STATE_CONNECTED);
        }
        final SpenUnitManager units = connection;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(units);
            }
        });
    }

    /** Ends the connection; the listeners registered on its units are dropped with it. */
    public void disconnect(Context context) {
        if (connection == null) {
            return;
        }
        connection = null;
        notifyState(STATE_DISCONNECTED);
    }

    private void notifyState(final int state) {
        final ConnectionStateChangeListener listener = stateListener;
        if (listener == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onChange(state);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    // ---- Calls for a run (tests): they play the pen's part. ----

    /** A pen is now present. */
    public static void attachPen() {
        instance.penAttached = true;
    }

    /** The pen is gone; a connection to it ends. */
    public static void detachPen() {
        instance.penAttached = false;
        instance.disconnect(null);
    }

    /**
     * Presses the pen's button, holds it for heldMillis of real time and releases it. The down and
     * up events reach the listener registered for the button unit of the current connection, on
     * the calling thread; with no connection the press reaches nobody.
     */
    public static void pressButton(long heldMillis) {
        SpenUnitManager units = instance.connection;
        if (units == null) {
            return;
        }
        units.deliverButton(ButtonEvent.ACTION_DOWN);
        try {
            Thread.sleep(heldMillis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        units.deliverButton(ButtonEvent.ACTION_UP);
    }
}

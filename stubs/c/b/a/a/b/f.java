// Stands in for the Samsung S Pen Remote SDK's connection manager (SpenRemote), under the short
// names the app calls: h() instance, l(int) feature available, k() connected, q(f.e) state
// listener, f(Context, f.d) connect, g(Context) disconnect. A device stand-in: no pen is present
// unless a run attaches one (attachPen). With one attached, connecting succeeds through f.d.a with
// the pen's unit manager, and the run can press the pen's button (pressButton), which reaches the
// event listener registered for the button unit as a down event and then an up event.
package c.b.a.a.b;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class f {
    /** Connection result: a(unit manager) on success, b(error) on failure. */
    public interface d {
        void a(h unitManager);

        void b(int error);
    }

    /** Connection state changes: a(state). */
    public interface e {
        void a(int state);
    }

    /** The feature id the app asks for: the pen's button. */
    private static final int FEATURE_BUTTON = 1;
    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTED = 1;
    private static final int ERROR_NO_PEN = 1;

    private static final f instance = new f();

    private boolean penAttached;
    private h connection;
    private e stateListener;

    private f() {
    }

    public static f h() {
        return instance;
    }

    /** Whether the pen offers the feature; with no pen, none. */
    public boolean l(int feature) {
        return penAttached && feature == FEATURE_BUTTON;
    }

    public boolean k() {
        return connection != null;
    }

    public void q(e listener) {
        stateListener = listener;
    }

    /** The result comes through the main thread's queue, as from the SDK's service. */
    public void f(Context context, final d callback) {
        if (!penAttached) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.b(ERROR_NO_PEN);
                }
            });
            return;
        }
        boolean wasConnected = k();
        if (!wasConnected) {
            connection = new h();
            notifyState(STATE_CONNECTED);
        }
        final h units = connection;
        post(new Runnable() {
            @Override
            public void run() {
                callback.a(units);
            }
        });
    }

    /** Ends the connection; the listeners registered on its units are dropped with it. */
    public void g(Context context) {
        if (connection == null) {
            return;
        }
        connection = null;
        notifyState(STATE_DISCONNECTED);
    }

    private void notifyState(final int state) {
        final e listener = stateListener;
        if (listener == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.a(state);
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
        instance.g(null);
    }

    /**
     * Presses the pen's button, holds it for heldMillis of real time and releases it. The down and
     * up events reach the listener registered for the button unit of the current connection, on
     * the calling thread; with no connection the press reaches nobody.
     */
    public static void pressButton(long heldMillis) {
        h units = instance.connection;
        if (units == null) {
            return;
        }
        units.deliverButton(a_2.ACTION_DOWN);
        try {
            Thread.sleep(heldMillis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        units.deliverButton(a_2.ACTION_UP);
    }
}

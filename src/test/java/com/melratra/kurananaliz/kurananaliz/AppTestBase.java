package com.melratra.kurananaliz.kurananaliz;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.melratra.kurananaliz.kurananaliz.y.ReaderDisplay;
import com.samsung.android.sdk.penremote.SpenRemote;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric keeps the app's static fields from one test to the next, while each test gets a new
 * data folder. The singletons are cleared so that every test copies and opens its own database.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void clearAppState() throws Exception {
        clear(QuranDatabaseHelper.class, "instance");
        clear(ReaderDisplay.class, "instance");
        clear(Class.forName("com.melratra.kurananaliz.kurananaliz.y.ChangeNotifier"), "instance");
        clear(Class.forName("com.melratra.kurananaliz.kurananaliz.y.ChangeNotifier"), "listeners");
        clear(Class.forName("com.melratra.kurananaliz.kurananaliz.y.EvictableRegistry"), "instance");
        clear(Class.forName("com.melratra.kurananaliz.kurananaliz.y.EvictableRegistry"), "entries");
        ReaderDisplay.surahs = null;
        ReaderDisplay.surahsAlt = null;
        ReaderDisplay.settings = null;
        ReaderDisplay.spenRemoteEnabled = false;
        ReaderDisplay.mushafOrder = false;
        ReaderDisplay.databaseTooOld = Boolean.FALSE;
        ReaderDisplay.themeMode = 0;
        AppUpdateManager.reset();
        SpenRemote.detachPen();
    }

    /** Runs what the main thread has queued, as after a user's tap. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The activity that {@code from} started last is {@code screen}, opened on surah:ayah. */
    protected static void assertOpens(Activity from, Class<? extends Activity> screen, int surah, int ayah) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(surah, next.getIntExtra("SurahId", 0));
        assertEquals(ayah, next.getIntExtra("AyahId", 0));
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}

/*
 * Covers the app's contact with outside services: the rating prompt driven by start counts, the
 * flexible in-app update flow, the pen remote button in the reader, and the template fragment
 * pairs. Tests start ItemListActivity or ItemDetailActivity through Robolectric and work static
 * controls on AppUpdateManager and SpenRemote, which the app code reaches while starting. Rating
 * state is kept in the "apprater" preferences (launch_count, date_firstlaunch, dontshowagain).
 * Each promptOfStart call therefore both counts a start and reports whether that start prompted.
 */
package com.melratra.kurananaliz.kurananaliz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.melratra.kurananaliz.kurananaliz.y.ReaderDisplay;
import com.samsung.android.sdk.penremote.SpenRemote;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class OutsideServicesTest extends AppTestBase {

    private static ItemListActivity startMain() {
        ItemListActivity main = Robolectric.buildActivity(ItemListActivity.class).setup().get();
        idle();
        return main;
    }

    /** The rating dialog a normal start shows, or null when it shows none. */
    private static Dialog promptOfStart() {
        Dialog before = ShadowDialog.getLatestDialog();
        startMain();
        Dialog after = ShadowDialog.getLatestDialog();
        return after != before && after.isShowing() ? after : null;
    }

    private static void clickButton(Dialog dialog, String textStart) {
        // Buttons are looked for among the children of the first child of the dialog's content
        // view and matched by text prefix. A missing button fails the test with an AssertionError.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View v = buttons.getChildAt(i);
            if (v instanceof Button && ((Button) v).getText().toString().startsWith(textStart)) {
                v.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no button " + textStart);
    }

    @Test
    public void ratingPromptCountsStartsAndFollowsTheAnswer() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("apprater", 0);

        // The first start counts 1 and stores the first-launch time, but shows no prompt.
        assertNull(promptOfStart());
        assertEquals(1, prefs.getLong("launch_count", 0));
        assertTrue(prefs.getLong("date_firstlaunch", 0) > 0);

        // The 7th start within 3 days of the first: no prompt yet.
        prefs.edit().putLong("launch_count", 6).commit();
        assertNull(promptOfStart());
        assertEquals(7, prefs.getLong("launch_count", 0));

        // With the first launch moved back four days, the next start (count 8) shows the prompt.
        // OYLA then opens the store through a market: URI for this package.
        prefs.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 4L * 24 * 3600 * 1000).commit();
        Dialog prompt = promptOfStart();
        clickButton(prompt, "OYLA");
        assertFalse(prompt.isShowing());
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=" + context.getPackageName(), store.getDataString());
        // Rated: the prompt is not shown again.
        assertNull(promptOfStart());

        // Clearing dontshowagain allows the prompt again. Answering "Daha Sonra" leaves
        // launch_count at 3, and the start after that shows nothing.
        prefs.edit().putBoolean("dontshowagain", false).commit();
        clickButton(promptOfStart(), "Daha Sonra");
        assertEquals(3, prefs.getLong("launch_count", 0));
        assertNull(promptOfStart());

        // From 6, the next start reaches 7 and, with the first launch four days back, prompts.
        // After "Hayır", later starts neither prompt nor count: launch_count stays 7.
        prefs.edit().putLong("launch_count", 6).commit();
        clickButton(promptOfStart(), "Hayır");
        assertNull(promptOfStart());
        assertEquals(7, prefs.getLong("launch_count", 0));
    }

    @Test
    public void flexibleUpdateIsStartedDownloadedAndInstalledFromTheBar() {
        ItemListActivity main = startMain();
        // A plain start with no update available opens no flow (-1) and shows no snackbar.
        assertEquals(-1, AppUpdateManager.getStartedFlowRequestCode());
        assertNull(main.findViewById(R.id.snackbar_text));

        AppUpdateManager.makeUpdateAvailable();
        main = startMain();
        // With an update available, the start launches the flexible flow with request code 998.
        assertEquals(998, AppUpdateManager.getStartedFlowRequestCode());
        assertEquals(AppUpdateType.FLEXIBLE, AppUpdateManager.getStartedFlowType());

        // Finishing the download posts a snackbar with an install action. Clicking it and running
        // every main-looper task removes the bar.
        AppUpdateManager.finishDownload();
        idle();
        TextView bar = main.findViewById(R.id.snackbar_text);
        assertEquals("İndirme Tamamlandı.", bar.getText().toString());
        Button install = main.findViewById(R.id.snackbar_action);
        assertEquals("Yükle", install.getText().toString());
        install.performClick();
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        assertNull(main.findViewById(R.id.snackbar_text));

        // Installed: the listener is gone, so a later download shows no bar.
        AppUpdateManager.makeUpdateAvailable();
        AppUpdateManager.finishDownload();
        idle();
        assertNull(main.findViewById(R.id.snackbar_text));
    }

    private static ItemDetailActivity startReader(ActivityController<ItemDetailActivity> controller) {
        ItemDetailActivity reader = controller.setup().get();
        idle();
        return reader;
    }

    private static ActivityController<ItemDetailActivity> reader(int mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemDetailActivity.class)
                .putExtra("SurahId", 1).putExtra("AyahId", 1).putExtra("MealKarsilastirmaMod", mode);
        return Robolectric.buildActivity(ItemDetailActivity.class, intent);
    }

    @Test
    public void penButtonTurnsPagesAndMovesTheList() {
        // The pen is attached before the main screen starts, and that start sets the static
        // spenRemoteEnabled flag the reader relies on.
        SpenRemote.attachPen();
        startMain();
        assertTrue(ReaderDisplay.spenRemoteEnabled);
        SpenRemote pen = SpenRemote.getInstance();

        ActivityController<ItemDetailActivity> controller = reader(1);
        ItemDetailActivity ayahReader = startReader(controller);
        assertTrue(pen.isConnected());
        // The reader is connected to the pen while resumed, disconnected on pause and connected
        // again on resume.
        controller.pause();
        assertFalse(pen.isConnected());
        controller.resume();
        idle();
        assertTrue(pen.isConnected());

        ViewPager pager = ayahReader.findViewById(R.id.item_detail_container2);
        int page = pager.getCurrentItem();
        // In ayah mode (1), pressButton(0) moves the pager one page forward and pressButton(300)
        // one page back.
        SpenRemote.pressButton(0);
        idle();
        assertEquals(page + 1, pager.getCurrentItem());
        SpenRemote.pressButton(300);
        idle();
        assertEquals(page, pager.getCurrentItem());
        // The first reader is paused, which disconnects it, and stopped before the surah-mode
        // reader opens.
        controller.pause().stop();

        ItemDetailActivity surahReader = startReader(reader(2));
        RecyclerView list = null;
        // The list of the page at pager position 0 is picked out. The cast expects every fragment
        // in the manager to be a ScreenSlidePageFragment.
        for (Fragment f : surahReader.getSupportFragmentManager().getFragments()) {
            if (((ScreenSlidePageFragment) f).pagerPosition == 0) {
                list = ((ScreenSlidePageFragment) f).recyclerView;
            }
        }
        LinearLayoutManager rows = (LinearLayoutManager) list.getLayoutManager();
        assertEquals(0, rows.findFirstVisibleItemPosition());
        // In surah mode (2), the same button presses scroll the list by one row instead of turning
        // pages.
        SpenRemote.pressButton(0);
        idle();
        assertEquals(1, rows.findFirstVisibleItemPosition());
        SpenRemote.pressButton(300);
        idle();
        assertEquals(0, rows.findFirstVisibleItemPosition());
    }

    /** The host the template fragments never got in the app: one container showing FirstFragment. */
    public static class TemplateHost extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The "second pair" extra picks which fragment pair the host starts with.
            Fragment first = getIntent().getBooleanExtra("second pair", false) ? new First2Fragment() : new FirstFragment();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, first).commit();
        }
    }

    /**
     * Clicks a button in the shown fragment and returns whatever fragment then occupies the
     * content container, so the test can see what navigation put in its place.
     */
    private static Fragment clickThrough(TemplateHost host, int buttonId) {
        host.findViewById(buttonId).performClick();
        idle();
        return host.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void templateFragmentsNavigateToTheirPairs() {
        // Runs both pairs: FirstFragment to SecondFragment and back, and First2Fragment to
        // Second2Fragment and back. The fragment shown after returning must also have a view.
        for (boolean secondPair : new boolean[]{false, true}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateHost.class).putExtra("second pair", secondPair);
            TemplateHost host = Robolectric.buildActivity(TemplateHost.class, intent).setup().get();
            idle();
            Fragment shown = clickThrough(host, R.id.button_first);
            assertSame(secondPair ? Second2Fragment.class : SecondFragment.class, shown.getClass());
            shown = clickThrough(host, R.id.button_second);
            assertSame(secondPair ? First2Fragment.class : FirstFragment.class, shown.getClass());
            assertNotNull(shown.getView());
        }
    }
}

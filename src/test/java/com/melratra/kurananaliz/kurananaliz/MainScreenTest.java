/*
 * Drives the main surah-list screen under Robolectric. Each test builds ItemListActivity and lets
 * queued main-thread work run with idle(). It then acts on the screen's views, options menu or
 * dialogs, and checks saved preferences, started intents and toasts. Settings that restart the
 * screen are followed by passing the activity's next started intent back into start, so the
 * restarted instance is checked as a new activity. State shared between calls lives in default
 * SharedPreferences, the "apprater" preferences, the static ReaderDisplay.mushafOrder flag and
 * static controls on AppUpdateManager.
 */
package com.melratra.kurananaliz.kurananaliz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.melratra.kurananaliz.kurananaliz.y.ReaderDisplay;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class MainScreenTest extends AppTestBase {

    /**
     * Runs the activity through create, start, resume and visible, then idles so posted work such
     * as list binding finishes before any assertion. A null intent gives a plain launch.
     */
    private static ItemListActivity start(Intent intent) {
        ItemListActivity main = Robolectric.buildActivity(ItemListActivity.class, intent).setup().get();
        idle();
        return main;
    }

    /**
     * Returns the row view bound at an adapter position. A view holder exists only for rows that
     * have been laid out, so only rows near the top of the list can be read this way.
     */
    private static View surahRow(ItemListActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.item_list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** Picks an entry of the single-choice dialog a menu item opens. */
    private static ListView openChoices(ItemListActivity main, int menuId) {
        // Selecting the item opens a single-choice AlertDialog. The most recently shown dialog is
        // taken to be that one, and its ListView lets a test read the checked row and click
        // entries.
        main.onOptionsItemSelected(new RoboMenuItem(menuId));
        idle();
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    @Test
    public void surahListShowsEverySurahInMushafOrderAndOpensTheTappedOne() {
        ItemListActivity main = start(null);
        RecyclerView list = main.findViewById(R.id.item_list);
        assertEquals(114, list.getAdapter().getItemCount());

        View fatiha = surahRow(main, 0);
        assertEquals("1", text(fatiha, R.id.id_text));
        assertEquals("Fâtiha", text(fatiha, R.id.content));
        assertEquals("7 Ayet", text(fatiha, R.id.SuraLength));
        assertEquals("İniş Yeri: Mekke", text(fatiha, R.id.TextInisYer));
        assertEquals("İniş Sırası: 5", text(fatiha, R.id.TextInisSira));
        View bakara = surahRow(main, 1);
        assertEquals("2", text(bakara, R.id.id_text));
        assertEquals("İniş Yeri: Medine", text(bakara, R.id.TextInisYer));

        bakara.performClick();
        // Tapping a row starts the detail reader with the surah id, name and ayah count as extras.
        // Bakara is row 1 and has 286 ayahs.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ItemDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("SurahId", 0));
        assertEquals("Bakara", detail.getStringExtra("SurahName"));
        assertEquals(286, detail.getIntExtra("SurahLength", 0));
    }

    @Test
    public void surahOrderChoiceIsSavedAndRestartsTheListInRevelationOrder() {
        ItemListActivity main = start(null);
        ListView choices = openChoices(main, R.id.inis_sirasi_settings);
        // Position 0 is checked while isNuzul still holds its default, which is mushaf order.
        assertEquals(0, choices.getCheckedItemPosition());

        // Choosing entry 1 writes isNuzul false, clears the static mushafOrder flag and finishes
        // the activity so that it restarts.
        choices.performItemClick(null, 1, 1);
        assertFalse(prefs(main).getBoolean("isNuzul", true));
        assertFalse(ReaderDisplay.mushafOrder);
        assertTrue(main.isFinishing());

        // The restarted list begins with surah 96, whose revelation number is 1, which shows the
        // list is now sorted by revelation order.
        ItemListActivity again = start(shadowOf(main).getNextStartedActivity());
        View first = surahRow(again, 0);
        assertEquals("96", text(first, R.id.id_text));
        assertEquals("Alak", text(first, R.id.content));
        assertEquals("İniş Sırası: 1", text(first, R.id.TextInisSira));
    }

    @Test
    public void themeChoiceIsSavedAndRestartsInThatThemeWithoutPromptOrUpdateCheck() {
        ItemListActivity main = start(null);
        ListView choices = openChoices(main, R.id.action_theme_light);
        String[] titles = {" Gökyüzü Teması", " Gece Teması", " Okyanus Teması"};
        assertEquals(3, choices.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            CheckedTextView row = choices.getAdapter().getView(i, null, choices).findViewById(R.id.themeCheckView);
            assertEquals(titles[i], row.getText().toString());
            assertNotNull(row.getCompoundDrawables()[0]);
        }
        // Entry 2 is checked at first, matching the default ThemeId of 2 used by the getInt call
        // below.
        assertEquals(2, choices.getCheckedItemPosition());

        // An update is made available before the restart. The checks at the end then show that the
        // restarted start neither opens an update flow (the request code stays -1) nor counts
        // another launch for the rating prompt (launch_count stays 1).
        AppUpdateManager.makeUpdateAvailable();
        choices.performItemClick(null, 1, 1);
        assertEquals(1, prefs(main).getInt("ThemeId", 2));
        assertTrue(main.isFinishing());

        ItemListActivity again = start(shadowOf(main).getNextStartedActivity());
        assertEquals(R.style.AppTheme_DarkSky_NoActionBar, (int) shadowOf(again).callGetThemeResId());
        assertEquals(1, again.getSharedPreferences("apprater", 0).getLong("launch_count", 0));
        assertEquals(-1, AppUpdateManager.getStartedFlowRequestCode());
    }

    @Test
    public void helpDialogShowsDatabaseVersionAndStartsRatingAndSharing() {
        ItemListActivity main = start(null);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_help));
        AlertDialog help = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog title carries the app name and a version string.
        assertEquals("Kuran Mealleri Analiz Versiyon 6.7-39", text(help.getWindow().getDecorView(), R.id.alertTitle));

        // The neutral button opens the store page through a market: URI. Below, the negative
        // button sends a share intent whose text is the store address.
        help.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.melratra.kurananaliz.kurananaliz", rate.getDataString());

        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_help));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.melratra.kurananaliz.kurananaliz",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void qiblaFinderOpensItsPage() {
        ItemListActivity main = start(null);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_qible_finder));
        Intent qibla = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, qibla.getAction());
        assertEquals("https://qiblafinder.withgoogle.com", qibla.getDataString());
    }

    @Test
    public void backClosesSearchThenReturnsToFirstTabThenWarnsAndExits() {
        ItemListActivity main = start(null);
        SearchView search = main.findViewById(R.id.action_search);
        search.setIconified(false);
        search.setQuery("Fatiha", false);
        // Back presses are handled in order: an open search view is first iconified and its query
        // cleared.
        main.onBackPressed();
        assertTrue(search.isIconified());
        assertEquals("", search.getQuery().toString());

        TabLayout tabs = main.findViewById(R.id.tab_layout);
        tabs.getTabAt(2).select();
        // Next, a tab other than the first goes back to tab 0.
        main.onBackPressed();
        assertEquals(0, tabs.getSelectedTabPosition());

        // On tab 0, a first press only shows the exit warning toast. After 2500 ms the warning has
        // lapsed, so the next press warns again instead of exiting. Only a second press right
        // after a warning finishes the activity.
        main.onBackPressed();
        assertEquals("Lütfen çıkmak için tekrar geri tuşuna basınız.", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void savedFontSettingsReachEveryTab() {
        ItemListActivity main = start(null);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_font));
        idle();
        // The font settings fragment is found by the tag it is shown under.
        View fonts = ((FontSettingsFragment) main.getSupportFragmentManager().findFragmentByTag("Font Ayarları")).getView();
        ((SeekBar) fonts.findViewById(R.id.seekBar)).setProgress(15);
        fonts.findViewById(R.id.bOK).performClick();
        idle();

        assertEquals("Fontlar Güncellendi", ShadowToast.getTextOfLatestToast());
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 21, main.getResources().getDisplayMetrics());
        assertEquals(size, ((TextView) surahRow(main, 0).findViewById(R.id.content)).getTextSize(), 0.01f);
        RecyclerView index = main.findViewById(R.id.recycler_view);
        TextView topic = index.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.Meal);
        assertEquals(size, topic.getTextSize(), 0.01f);
    }
}

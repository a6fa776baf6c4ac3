/*
 * Renders every screen, dialog and popup of the app once per theme and checks their key views. The
 * parameterized runner builds a fresh test for each ThemeId value. Before each run, the test
 * stores that value in the default preferences and seeds one favourite and the search index. It
 * then starts the main list screen and checks that ReaderDisplay picked up the theme. Small
 * helpers reach a view by different routes: start or screen opens an activity, tab pages to a
 * fragment, row takes a list child, popup clicks a menu button, and dialog selects a menu item.
 * shows then asserts that each reached view is visible and not empty.
 */
package com.melratra.kurananaliz.kurananaliz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.melratra.kurananaliz.kurananaliz.y.ReaderDisplay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/** Each screen and popup shows its views under ThemeId 0 (BlueSky), 1 (DarkSky) and 2 (Ocean). */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ThemesTest extends AppTestBase {

    @ParameterizedRobolectricTestRunner.Parameters(name = "ThemeId {0}")
    public static List<Object[]> themes() {
        // Each Object[] holds one run's parameters. Its only element fills the theme field,
        // because @Parameter defaults to index 0.
        return Arrays.asList(new Object[]{0}, new Object[]{1}, new Object[]{2});
    }

    @ParameterizedRobolectricTestRunner.Parameter
    public int theme;
    private ItemListActivity main;

    @Before
    public void startMain() {
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the value is stored before ItemListActivity reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("ThemeId", theme).commit();
        QuranDatabaseHelper db = QuranDatabaseHelper.getInstance(app);
        // This favourite gives the favourites tab the first row that the test later opens.
        db.insertFavorite(1, 1, 1, "not", "");
        for (int i = 0; i < 33; i++) db.populateSearchIndex(i);
        main = start(ItemListActivity.class);
        // themeMode is static, so this shows the stored preference reached ReaderDisplay when the
        // main screen started.
        assertEquals(theme, ReaderDisplay.themeMode);
    }

    /** Starts the screen with extras given as name, value pairs. */
    private static <T extends Activity> T start(Class<T> type, Object... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), type);
        // Pairs are read as (name, value), with k pointing at each value. For example, ("SurahId",
        // 1, "MealKarsilastirmaMod", 2) makes two extras, and an odd trailing name is dropped.
        // Every value goes through putExtra's Serializable overload.
        for (int k = 1; k < extras.length; k += 2) i.putExtra((String) extras[k - 1], (Serializable) extras[k]);
        T a = Robolectric.buildActivity(type, i).setup().visible().get();
        idle();
        return a;
    }

    private static View screen(Class<? extends Activity> type, Object... extras) {
        return start(type, extras).getWindow().getDecorView();
    }

    /** Each view is there and visible, with words or a picture. */
    private static void shows(View root, int... ids) {
        for (int id : ids) {
            View v = root.findViewById(id);
            // The id's resource name serves as the message of each failed assertion. An unknown id
            // throws Resources.NotFoundException here.
            String name = root.getResources().getResourceEntryName(id);
            assertNotNull(name, v);
            assertEquals(name, View.VISIBLE, v.getVisibility());
            // A TextView passes with any text, or when empty but given a hint, so blank input
            // fields count as shown.
            if (v instanceof TextView) assertTrue(name, ((TextView) v).length() > 0 || ((TextView) v).getHint() != null);
            if (v instanceof ImageView) assertNotNull(name, ((ImageView) v).getDrawable());
        }
    }

    private static View row(View screen, int listId, int position) {
        // getChildAt counts only laid-out children and gives null past the last one, so the list
        // must already show a row at that position.
        return ((ViewGroup) screen.findViewById(listId)).getChildAt(position);
    }

    private View tab(int index, Class<?> type) {
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(index);
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        throw new AssertionError();
    }

    private static PopupMenu popup(View row, int id) {
        row.findViewById(id).performClick();
        // The shadow returns the most recently shown popup. The assertion requires that popup to
        // have at least one item.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(popup.getMenu().size() > 0);
        return popup;
    }

    /** Opens the dialog of an options menu item, or of a popup's item. */
    private static View dialog(Activity a, int itemId, PopupMenu popup) {
        // A null popup means the options menu path: a bare RoboMenuItem with the id goes straight
        // to the activity. Otherwise the popup's own listener gets the item found by id.
        if (popup == null) a.onOptionsItemSelected(new RoboMenuItem(itemId));
        else shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        // getLatestDialog is the last dialog shown, and it must still be open after idle().
        assertTrue(d.isShowing());
        return d.getWindow().getDecorView();
    }

    @Test
    public void everyScreenAndPopupShowsItsViews() {
        // button1 and button3 are the platform ids of an AlertDialog's positive and neutral
        // buttons.
        int[] about = {R.id.alertTitle, android.R.id.message, android.R.id.button1, android.R.id.button3};
        shows(dialog(main, R.id.action_help, null), about);
        shows(dialog(main, R.id.action_theme_light, null), R.id.alertTitle, R.id.themeCheckView);
        shows(dialog(main, R.id.inis_sirasi_settings, null), R.id.alertTitle);
        shows(row(tab(0, SurahListFragment.class), R.id.item_list, 0), R.id.content, R.id.id_text);
        shows(row(tab(1, SurahIndexFragment.class), R.id.recycler_view, 0), R.id.Meal);
        View favourites = tab(2, FavoritesFragment.class);
        View favourite = row(favourites, R.id.recycler_view, 0);
        shows(favourite, R.id.Meal, R.id.Note, R.id.ayah_share_menu);
        // EditNote is reached through the favourite row's popup, not the options menu.
        shows(dialog(main, R.id.EditNote, popup(favourite, R.id.ayah_share_menu)), android.R.id.button1);
        // The order button belongs to the favourites screen itself, so the search runs from that
        // root.
        popup(favourites, R.id.img_order_favori);

        // Each comparison mode 1 to 3 opens a fresh reader on surah 1. In mode 3 the verse views
        // sit inside the row's nested KarisikList, whose first child is used.
        for (int mode = 1; mode <= 3; mode++) {
            ItemDetailActivity reader = start(ItemDetailActivity.class, "SurahId", 1, "MealKarsilastirmaMod", mode);
            View list = reader.findViewById(R.id.recycler_view), row = row(list, R.id.recycler_view, 0);
            shows(row, R.id.MealMaker, R.id.SureBaslik);
            if (mode == 3) row = row(row, R.id.KarisikList, 0);
            shows(row, mode == 3 ? R.id.KarisikMeal : R.id.Meal, R.id.zoom_to_karsilastirma, R.id.ayah_share_menu);
            popup(row, R.id.zoom_to_karsilastirma);
            popup(row, R.id.ayah_share_menu);
            // The help dialog, the favourite dialog and playback are only checked once, in mode 2.
            if (mode != 2) continue;
            shows(dialog(reader, R.id.action_help, null), about);
            // The favourite dialog is opened from the second ayah row's popup, at position 1.
            shows(dialog(reader, R.id.action_favori, popup(row(list, R.id.recycler_view, 1), R.id.ayah_share_menu)),
                    android.R.id.button1);
            // Playing and stopping swap the play button's picture (and tint it again under DarkSky).
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://webdosya.diyanet.gov.tr/kuran/kuranikerim/Sound/"
                    + "tr_mehmeteminay/1_1.mp3"), new ShadowMediaPlayer.MediaInfo(9000, 0));
            // Registering the URL with a 9000 ms duration and no preparation delay lets
            // ShadowMediaPlayer play it. Each of the three taps then needs the play button to stay
            // visible.
            for (int tap = 0; tap < 3; tap++) {
                shows(row, R.id.ayah_play);
                row.findViewById(R.id.ayah_play).performClick();
                idle();
            }
        }
        // GID and GName go in as Strings, unlike the Integer extras of the other screens.
        View verse = row(screen(ItemDetailFragmentFihrist.class, "GID", "4", "GName", "Hamd"), R.id.recycler_view, 0);
        shows(verse, R.id.SureBaslik, R.id.Meal, R.id.MealMaker);
        popup(verse, R.id.ayah_share_menu);
        shows(row(screen(AdvancedSearchActivity.class, "Query", "allah"), R.id.lvExp, 0), R.id.Meal, R.id.Aciklama);
        shows(screen(AdvancedSearchScreen.class), R.id.txtInputSearch, R.id.btnTamam);
        shows(screen(MealOrderListActivity.class), R.id.mailorderpager);
        // Row 1 of the settings list is checked, so the list must show at least two rows.
        shows(row(screen(OtherSettingsActivity.class), android.R.id.list, 1), R.id.summary);
        shows(screen(ImportExportActivity.class), R.id.btnExport, R.id.btnImport);
        shows(row(screen(WordByWordActivity.class, "SurahId", 1), R.id.recycler_view_word, 0), R.id.Arabic, R.id.Latin, R.id.Trans);
        shows(row(screen(QuranWordListGroup.class, "RootId", 11, "LemId", 12), R.id.recycler_view_word_group, 0),
                R.id.LemText, R.id.ArabicTexts, R.id.TurkishTexts);
    }
}

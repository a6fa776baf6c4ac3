/*
 * Robolectric tests cover the settings screens and where their choices are stored: the font
 * dialog, the translation order screen with its drag handles, visibility boxes and first-visit
 * guide, the other-settings list, and backup export and import. Each test drives real activities,
 * then checks the views together with what reached the database helper, the default
 * SharedPreferences and the ReaderDisplay static fields. Helpers turn translation lists into
 * compact strings, so a whole ordering or a backup round trip can be compared with a single
 * equality. The import helper replaces AsyncTask's executor, so reading the picked file completes
 * within the click.
 */
package com.melratra.kurananaliz.kurananaliz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.melratra.kurananaliz.kurananaliz.y.ChangeNotifier;
import com.melratra.kurananaliz.kurananaliz.y.ReaderDisplay;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SettingsDataTest extends AppTestBase {

    private static QuranDatabaseHelper db() {
        return QuranDatabaseHelper.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication());
    }

    /**
     * Gives each translation as its name plus "+" when visible is 1 and "-" otherwise, so one
     * string captures both order and visibility.
     */
    private static List<String> mealNames(List<Surah> meals) {
        List<String> names = new ArrayList<>();
        for (Surah m : meals) names.add(m.name + (m.visible == 1 ? "+" : "-"));
        return names;
    }

    /**
     * One token per translation, with number, sort, visible, kSort and kVisible joined without
     * separators. For example, number 30, sort 2, visible 1, kSort 4 and kVisible 0 gives "30:2140
     * ". The string is meant for comparison only and is not parsed back.
     */
    private static String allMeals(QuranDatabaseHelper q) {
        StringBuilder sb = new StringBuilder();
        for (Surah m : q.getAllMeals()) {
            sb.append(m.number).append(':').append(m.sort).append(m.visible)
                    .append(m.kSort).append(m.kVisible).append(' ');
        }
        return sb.toString();
    }

    /**
     * Opens the font dialog from the activity's options menu and finds its fragment by tag. It
     * works for both the main list and the reader.
     */
    private static View fontDialog(android.support.v4.app.FragmentActivity main) {
        shadowOf(main).clickMenuItem(R.id.action_font);
        idle();
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("Font Ayarları")).getView();
    }

    @Test
    public void fontDialogPreviewsLiveStoresOnOkAndKeepsValuesAfterRestart() {
        ItemListActivity main = Robolectric.buildActivity(ItemListActivity.class).setup().get();
        View v = fontDialog(main);
        TextView mealSample = v.findViewById(R.id.exText);
        ((SeekBar) v.findViewById(R.id.seekBar)).setProgress(15);
        ((SeekBar) v.findViewById(R.id.seekBarA)).setProgress(14);
        ((SeekBar) v.findViewById(R.id.seekBarB)).setProgress(160);
        ((Spinner) v.findViewById(R.id.ArabicFont)).setSelection(2);
        idle();
        // Progress 15 on the translation bar is labelled size 3, and the sample grows to 21sp,
        // which is converted to pixels with scaledDensity.
        assertEquals("Meal Font Büyüklüğü= 3", ((TextView) v.findViewById(R.id.textProgress)).getText().toString());
        assertEquals(21 * main.getResources().getDisplayMetrics().scaledDensity, mealSample.getTextSize(), 0.01);
        // Brightness progress 160 makes the sample gray 200.
        assertEquals(Color.rgb(200, 200, 200), mealSample.getCurrentTextColor());
        // The Arabic font choice reaches ReaderDisplay as soon as it is selected, before OK.
        assertEquals(2, ReaderDisplay.arabicFontType);

        v.findViewById(R.id.bOK).performClick();
        idle();
        assertEquals("Fontlar Güncellendi", ShadowToast.getTextOfLatestToast());
        // On OK the stored values are 3, 2 and 200, matching the live preview.
        assertEquals(3, ReaderDisplay.mealFontSize);
        assertEquals(2, ReaderDisplay.arabicFontSize);
        assertEquals(200, ReaderDisplay.fontBrightness);

        // After a restart the reader's menu opens the dialog on the stored values.
        main.finish();
        clearAppStateQuietly();
        Intent read = new Intent(main, ItemDetailActivity.class).putExtra("SurahId", 1);
        // The reader is opened on surah 1 so that its own menu offers the font dialog.
        ItemDetailActivity reader = Robolectric.buildActivity(ItemDetailActivity.class, read).setup().get();
        View w = fontDialog(reader);
        assertEquals(15, ((SeekBar) w.findViewById(R.id.seekBar)).getProgress());
        assertEquals(14, ((SeekBar) w.findViewById(R.id.seekBarA)).getProgress());
        assertEquals(160, ((SeekBar) w.findViewById(R.id.seekBarB)).getProgress());
        assertEquals(2, ((Spinner) w.findViewById(R.id.ArabicFont)).getSelectedItemPosition());
    }

    /**
     * Wraps any exception from clearAppState in an AssertionError, so the test fails with the
     * cause attached.
     */
    private void clearAppStateQuietly() {
        try {
            clearAppState();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Switches the pager and takes the fragment at the same index in the fragment manager's list.
     * The page's root view is the RecyclerView itself.
     */
    private static RecyclerView pageList(MealOrderListActivity activity, int page) {
        android.support.v4.view.ViewPager pager = activity.findViewById(R.id.mailorderpager);
        pager.setCurrentItem(page);
        idle();
        android.support.v4.app.Fragment f = activity.getSupportFragmentManager().getFragments().get(page);
        return (RecyclerView) f.getView();
    }

    /**
     * Dispatches one touch event at coordinates in the target's own space, with meta state 0, then
     * recycles the pooled MotionEvent.
     */
    private static void touch(View target, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        target.dispatchTouchEvent(e);
        e.recycle();
        idle();
    }

    @Test
    public void mealOrderTabsListTranslationsAndSaveDraggedOrderAndChecksOnLeaving() {
        // Info1 false keeps the first-visit snackbars from appearing over the lists.
        prefs().edit().putBoolean("Info1", false).commit();
        ItemListActivity main = Robolectric.buildActivity(ItemListActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        Intent open = shadowOf(main).getNextStartedActivity();
        int[] reloads = {0};
        // Counts change notifications; leaving the screen is expected to fire exactly two.
        ChangeNotifier.getInstance().addListener(() -> reloads[0]++);
        ActivityController<MealOrderListActivity> controller =
                Robolectric.buildActivity(MealOrderListActivity.class, open).setup();
        MealOrderListActivity activity = controller.get();
        TabLayout tabs = activity.findViewById(R.id.tab_layoutmailorder);
        assertEquals("Ayet Modu", tabs.getTabAt(0).getText().toString());
        assertEquals("Dinamik Mod", tabs.getTabAt(1).getText().toString());

        RecyclerView ayet = pageList(activity, 0);
        assertEquals("Diyanet Meali", ((TextView) ayet.getChildAt(0).findViewById(R.id.text)).getText().toString());
        // The Ayet tab lists 5 translations with Diyanet first.
        assertEquals(5, ayet.getAdapter().getItemCount());
        RecyclerView dinamik = pageList(activity, 1);
        View first = dinamik.getChildAt(0);
        assertEquals("Orijinal Arapça", ((TextView) first.findViewById(R.id.text)).getText().toString());
        assertTrue(((CheckBox) first.findViewById(R.id.checkBoxVisible)).isChecked());

        // Drag the first row's handle below the second row, then untick the moved row.
        View handle = first.findViewById(R.id.handle);
        // Row offset plus handle offset gives the handle's centre in RecyclerView coordinates.
        float x = first.getLeft() + handle.getLeft() + handle.getWidth() / 2f;
        float y = first.getTop() + handle.getTop() + handle.getHeight() / 2f;
        float rowHeight = first.getHeight();
        touch(dinamik, MotionEvent.ACTION_DOWN, x, y);
        // Moves in six steps to 1.2 row heights below the start. With a 100 px row that is steps
        // of 20 px ending at 120 px, past the second row.
        for (int i = 1; i <= 6; i++) {
            touch(dinamik, MotionEvent.ACTION_MOVE, x, y + rowHeight * 1.2f * i / 6);
        }
        touch(dinamik, MotionEvent.ACTION_UP, x, y + rowHeight * 1.2f);
        List<Surah> shown = ((CheckBoxListAdapter) dinamik.getAdapter()).getItems();
        assertEquals("Latin Harfli Okunuş", shown.get(0).name);
        assertEquals("Orijinal Arapça", shown.get(1).name);
        RecyclerView.ViewHolder moved = dinamik.findViewHolderForAdapterPosition(1);
        // Unticks the moved row, which is now Orijinal Arapça at position 1.
        moved.itemView.findViewById(R.id.checkBoxVisible).performClick();

        // Back press alone is not enough here; the controller also pauses, stops and destroys the
        // activity before the store is checked.
        activity.onBackPressed();
        controller.pause().stop().destroy();
        assertEquals(2, reloads[0]);
        // The mode-3 (Dinamik) list took the drag and the untick, while the mode-1 (Ayet) list
        // keeps its own order and visibility.
        assertEquals("[Latin Harfli Okunuş+, Orijinal Arapça-, Diyanet Meali+, Saheeh International Meali-, Orijinal Arapça Harekesiz-]",
                mealNames(db().getMealsSorted(3)).toString());
        assertEquals("[Diyanet Meali+, Orijinal Arapça+, Saheeh International Meali+, Latin Harfli Okunuş-, Orijinal Arapça Harekesiz-]",
                mealNames(db().getMealsSorted(1)).toString());
    }

    /**
     * Checks the snackbar message, then finds the action button through the message's parent.
     */
    private static View snackbarAction(Activity activity, String text) {
        TextView message = activity.findViewById(R.id.snackbar_text);
        assertEquals(text, message.getText().toString());
        return ((View) message.getParent()).findViewById(R.id.snackbar_action);
    }

    @Test
    public void firstVisitGuideChainsFourSnackbarsAndDoNotShowAgainStoresInfo1() {
        MealOrderListActivity activity = Robolectric.buildActivity(MealOrderListActivity.class).setup().get();
        idle();
        // Each action click dismisses the current snackbar and shows the next; after the fourth, a
        // dialog appears.
        snackbarAction(activity, "Meal Okuma Modlarının  hangi sıra ile gösterileceğinizi seçin").performClick();
        idle();
        snackbarAction(activity, "Ok işaretine basılı tutup sürükleyerek Meallerin sırasını değiştirin.").performClick();
        idle();
        snackbarAction(activity, "Kutucukları işaretleyerek Mealleri aktif pasif hale getirebilirsiniz.").performClick();
        idle();
        snackbarAction(activity, "Fihrist, ilk aktif olan Meal'e göre gösterilecektir.").performClick();
        idle();
        android.support.v7.app.AlertDialog dialog =
                (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Button never = dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Bir daha Gösterme", never.getText().toString());
        // The negative button stores Info1 as false.
        never.performClick();
        idle();
        assertFalse(prefs().getBoolean("Info1", true));

        MealOrderListActivity second = Robolectric.buildActivity(MealOrderListActivity.class).setup().get();
        idle();
        // With Info1 false the guide is skipped, so no snackbar view exists on the second visit.
        assertEquals(null, second.findViewById(R.id.snackbar_text));
    }

    @Test
    public void otherSettingsShowsAndStoresReadingModeAndOpensImportExport() {
        OtherSettingsActivity activity = Robolectric.buildActivity(OtherSettingsActivity.class).setup().get();
        idle();
        ListView list = activity.getListView();
        // Measured and laid out at 480x800 so the list creates child rows for getChildAt.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View modeRow = list.getChildAt(1);
        assertTrue(((TextView) modeRow.findViewById(R.id.summary)).getText().toString()
                .startsWith("Seçili Ayar: Ayet Modu"));

        list.performItemClick(modeRow, 1, list.getAdapter().getItemId(1));
        idle();
        // Dialog item 2 stores the value "3" in the database prefs and in
        // ReaderDisplay.mealComparisonMode.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        idle();
        assertEquals("3", db().getPrefs().get("MealKarsilastirmaMod"));
        assertEquals(3, ReaderDisplay.mealComparisonMode);
        // A freshly bound row is used because the laid-out child is not rebound by the test.
        View rebound = list.getAdapter().getView(1, null, list);
        assertTrue(((TextView) rebound.findViewById(R.id.summary)).getText().toString()
                .startsWith("Seçili Ayar: Dinamik Mod"));

        // Row 0 leads to the import/export screen.
        list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
        idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImportExportActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Hands the picked file to the screen; the import task runs at once instead of on a pool thread. */
    private static void importFile(ImportExportActivity activity, Uri uri) {
        // Any AsyncTask started after this runs immediately on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity.findViewById(R.id.btnImport).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Delivers the picked uri as the result of the GET_CONTENT request.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
    }

    @Test
    public void exportWritesBackupAndSharesItThroughFileProviderAndImportRestoresIt() throws Exception {
        QuranDatabaseHelper q = db();
        // Seeds each kind of user data the backup carries: a note category, a favourite in it, a
        // saved position, a font pref, the Info1 flag, and a mode-1 translation order with the
        // first entry hidden and the list reversed.
        q.insertNoteCategory(7, "Dua");
        q.insertFavoriteWithId(3, 112, 1, 1, "tevhid", 7);
        q.saveSavedPosition(112, 2);
        q.updatePref("MealFontSize", "4");
        prefs().edit().putBoolean("Info1", false).commit();
        List<Surah> meals = q.getMealsSorted(1);
        meals.get(0).visible = 0;
        Collections.reverse(meals);
        q.updateMealOrder(meals, 1);
        // Snapshot of every translation's fields, to compare after the import.
        String mealsBefore = allMeals(q);
        ImportExportActivity activity = Robolectric.buildActivity(ImportExportActivity.class).setup().get();

        activity.findViewById(R.id.btnExport).performClick();
        // The export is written as JSON to KuranAnaliz.kmb in the app files directory.
        File file = new File(activity.getFilesDir(), "KuranAnaliz.kmb");
        JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertEquals(112, json.getInt("PSId"));
        assertEquals(5, json.getJSONArray("MSettings").length());
        assertEquals("tevhid", json.getJSONArray("Notes").getJSONObject(0).getString("N"));
        // A field of Turkish letters is read back as UTF-8 text, so a wrong encoding would break
        // this check.
        assertEquals("İöşüğçı", json.getString("testTr"));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is shared as a content uri on the app's authority, wrapped in a chooser intent.
        assertEquals("content://com.melratra.kurananaliz.kurananaliz/files/KuranAnaliz.kmb", uri.toString());

        // The user's data changes after the export; picking the backup file brings it back.
        q.clearFavorites();
        q.clearNoteCategories();
        q.updateMealOrder(q.getMealsSorted(3), 1);
        q.saveSavedPosition(1, 1);
        q.updatePref("MealFontSize", "0");
        prefs().edit().putBoolean("Info1", true).commit();
        // Registers the exported file's stream for that uri, so the content resolver hands it to
        // the import.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new FileInputStream(file));
        importFile(activity, uri);

        assertEquals("Verileriniz işlendi. Ayarların etkin olabilmesi için yeniden başlatın.",
                ((TextView) activity.findViewById(R.id.txtInfo)).getText().toString());
        assertEquals("tevhid", q.getFavorites().get(0).note);
        assertEquals("Dua", q.getNoteCategories().get(1).label);
        assertEquals(112, q.getSavedPosition().surahId);
        // The imported MealFontSize pref also reaches ReaderDisplay straight away.
        assertEquals(4, ReaderDisplay.mealFontSize);
        assertFalse(prefs().getBoolean("Info1", true));
        // All translation fields match the pre-export snapshot, not the mode-3 order written after
        // it.
        assertEquals(mealsBefore, allMeals(q));
        Button restart = activity.findViewById(R.id.btnRestart);
        assertEquals(View.VISIBLE, restart.getVisibility());
        restart.performClick();
        Intent restarted = shadowOf(activity).getNextStartedActivity();
        assertEquals(ItemListActivity.class.getName(), restarted.getComponent().getClassName());
        // Restart reopens the main list with isThemeChange set to 1.
        assertEquals(1, restarted.getIntExtra("isThemeChange", 0));
    }

    @Test
    public void malformedBackupShowsErrorWithRetryAndLeavesDataAsItWas() {
        String before = mealNames(db().getMealsSorted(1)).toString();
        ImportExportActivity activity = Robolectric.buildActivity(ImportExportActivity.class).setup().get();
        // Any uri works here as long as a stream is registered for it.
        Uri uri = Uri.parse("content://downloads/bad.kmb");
        // A backup whose translations part is readable but that lacks the note categories.
        String bad = "{\"VER\":2,\"Date\":\"x\",\"PSId\":1,\"PAId\":1,\"In\":true,\"Afs\":0,\"Fb\":175,"
                + "\"Aft\":0,\"T\":2,\"Mfs\":0,\"I1\":true,\"MSettings\":[]}";
        shadowOf(activity.getContentResolver()).registerInputStream(uri,
                new ByteArrayInputStream(bad.getBytes(StandardCharsets.UTF_8)));
        importFile(activity, uri);

        // The error line carries the JSON exception message naming the missing "Ayracs" key. The
        // import button stays visible for a retry, the restart button does not show, and the
        // translation order is left as it was.
        assertEquals("Veriler işlenirken hata Oluştu= No value for Ayracs",
                ((TextView) activity.findViewById(R.id.txtInfo)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnImport).getVisibility());
        assertFalse(activity.findViewById(R.id.btnRestart).getVisibility() == View.VISIBLE);
        assertEquals(before, mealNames(db().getMealsSorted(1)).toString());
    }
}

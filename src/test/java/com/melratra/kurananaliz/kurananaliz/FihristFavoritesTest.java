/*
 * Exercises the topic-index tab, a topic's verse screen and the favourites tab. Helpers switch the
 * pager to a tab and fetch its fragment, and they force a list to measure and lay out so that a
 * given position has a bound row. They also walk a dialog's view tree to find an input by its
 * exact class, and fire a row's popup item directly. Favourites are inserted through the database
 * helper and read back both on screen and through its queries. The tests cover categories
 * (upper-cased, defaulting to Katagorisiz, removed once empty), ordering, note counts, and the
 * share, copy, go-to and word-by-word actions.
 */
package com.melratra.kurananaliz.kurananaliz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.SectionIndexer;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class FihristFavoritesTest extends AppTestBase {

    private static ItemListActivity main() {
        ItemListActivity main = Robolectric.buildActivity(ItemListActivity.class).setup().get();
        idle();
        return main;
    }

    /**
     * Selecting the page makes the pager attach its fragment. The first attached fragment of the
     * class is returned, so each tab class is expected to appear once.
     */
    private static <T extends Fragment> T tab(ItemListActivity main, int index, Class<T> type) {
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(index);
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Scrolling alone only requests a layout. Measuring and laying out at 480×800 by hand binds
     * the row at that position, so the view-holder lookup doesn't come back null.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layout(list, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Exact measure specs fix the list at 480 px wide and the given height, whatever its parent
     * would allow.
     */
    private static void layout(View list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, height);
    }

    /**
     * A depth-first walk collects views whose class is exactly the requested type. Subclasses
     * don't match, so a search for EditText skips the AutoCompleteTextView, which extends it.
     */
    private static <T extends View> List<T> views(View root, Class<T> type, List<T> found) {
        if (root.getClass() == type) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                views(((ViewGroup) root).getChildAt(i), type, found);
            }
        }
        return found;
    }

    private static <T extends View> T view(Dialog dialog, Class<T> type) {
        // This takes the first match in tree order; with no match, get(0) throws.
        return views(dialog.getWindow().getDecorView(), type, new ArrayList<T>()).get(0);
    }

    private static void ok(Dialog dialog) {
        ((android.support.v7.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Selects as a tap in the drop-down does (Robolectric's one-argument setSelection passes no view). */
    private static void pick(Spinner spinner, int position) {
        spinner.setSelection(position, false);
        idle();
    }

    /** Opens the popup of a row and clicks one of its items. */
    private static boolean popup(View row, int itemId) {
        // The row's menu button builds the popup, and the latest popup is then taken as that
        // row's.
        row.findViewById(R.id.ayah_share_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        boolean handled = shadowOf(popup).getOnMenuItemClickListener()
                .onMenuItemClick(popup.getMenu().findItem(itemId));
        idle();
        return handled;
    }

    private static ItemDetailFragmentFihrist openTopic(ItemListActivity main, int position) {
        // Tab index 1 lists the topics. Tapping a row's Meal text starts the detail screen, which
        // is then built from the recorded intent.
        RecyclerView topics = tab(main, 1, SurahIndexFragment.class).getView().findViewById(R.id.recycler_view);
        row(topics, position).findViewById(R.id.Meal).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(ItemDetailFragmentFihrist.class, detail).setup().get();
    }

    private static QuranDatabaseHelper db(Context context) {
        return QuranDatabaseHelper.getInstance(context);
    }

    @Test
    public void fihristTabListsTopicsAndIndexBarJumpsToTheLettersFirstTopic() {
        ItemListActivity main = main();
        RecyclerView topics = tab(main, 1, SurahIndexFragment.class).getView().findViewById(R.id.recycler_view);
        // The bar's sections are the distinct first letters of the eight topics, in list order.
        assertEquals(8, topics.getAdapter().getItemCount());
        assertEquals("Ahiret Günü", text(row(topics, 0), R.id.Meal));
        assertEquals("Tevhid", text(row(topics, 7), R.id.Meal));
        assertArrayEquals(new Object[]{"A", "D", "H", "İ", "T"}, ((SectionIndexer) topics.getAdapter()).getSections());

        // The bar spans the list's height less 4 px at each end; the middle of its second letter is D.
        layout(topics, 100);
        // At height 100 the bar covers 92 px split among 5 letters, 18.4 px each. The middle of
        // the second letter is 4 + 18.4 × 1.5 = 31.6. x is 10 px in from the right edge.
        float x = topics.getWidth() - 10, y = 4 + 92 / 5f * 1.5f;
        long now = SystemClock.uptimeMillis();
        topics.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        topics.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // Laying out again applies the jump, after which position 2, the topic Dua, is the first
        // row visible.
        layout(topics, 100);
        assertEquals(2, ((LinearLayoutManager) topics.getLayoutManager()).findFirstVisibleItemPosition());

        // A data change reloads the topics into the list on screen.
        db(main).database.execSQL("insert into FihristHeader values (?, ?)", new Object[]{9, "Zekât"});
        main.onDataChanged("");
        assertEquals(9, topics.getAdapter().getItemCount());
    }

    @Test
    public void topicOpensItsVersesInTheFirstVisibleTranslation() {
        // Topic position 2 is Dua. Its 14 verses are shown in meal 1, the first translation
        // listed, starting with 1:5.
        ItemDetailFragmentFihrist detail = openTopic(main(), 2);
        RecyclerView verses = detail.findViewById(R.id.recycler_view);
        assertEquals(14, verses.getAdapter().getItemCount());
        View first = row(verses, 0);
        assertEquals("Konu: Dua", text(first, R.id.SureBaslik));
        assertEquals("Ancak Sana kulluk eder ve yalnız Senden yardım dileriz", text(first, R.id.Meal));
        assertEquals("Diyanet Meali ", text(first, R.id.MealMaker));
    }

    @Test
    public void fihristVersePopupGoesSharesCopiesSavesAndOpensWordByWord() {
        ItemDetailFragmentFihrist detail = openTopic(main(), 2);
        View verse = row((RecyclerView) detail.findViewById(R.id.recycler_view), 0);

        // Go-to opens the reader on this verse with comparison mode on and meal 1 selected.
        popup(verse, R.id.goToAyahFromFihrist);
        Intent reader = shadowOf(detail).getNextStartedActivity();
        assertEquals(ItemDetailActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(5, reader.getIntExtra("AyahId", 0));
        assertTrue(reader.getBooleanExtra("MealKarsilastirmaMod", false));
        assertEquals(1, reader.getIntExtra("MealMakerId", 0));

        popup(verse, R.id.ayetPaylas);
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text reads "number name Ayet n", while the copy text reads "number-name
        // Ayet:n". Both put the verse text on the next line.
        assertEquals("Diyanet Meali 1 Fâtiha Ayet 5\nAncak Sana kulluk eder ve yalnız Senden yardım dileriz",
                share.getStringExtra(Intent.EXTRA_TEXT));

        popup(verse, R.id.ayetKopyala);
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Diyanet Meali 1-Fâtiha Ayet:5\nAncak Sana kulluk eder ve yalnız Senden yardım dileriz",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        popup(verse, R.id.copyAyetRange);
        // The range item only has to show its dialog here, so it is found by its tag.
        assertTrue(detail.getSupportFragmentManager().findFragmentByTag("Copy Ayet Range") != null);

        popup(verse, R.id.popSavePosition);
        assertEquals("Kaldığınız Yer Kaydedildi", ShadowToast.getTextOfLatestToast());
        assertEquals(4, db(detail).getSavedPosition().surahId);

        popup(verse, R.id.popOfflineWord);
        // Word-by-word receives the verse's surah number and ayah, 1 and 5.
        assertOpens(detail, WordByWordActivity.class, 1, 5);
    }

    @Test
    public void addedFavouriteIsStoredUpperCaseAndShownInFavouritesTab() {
        ItemListActivity main = main();
        ItemDetailFragmentFihrist detail = openTopic(main, 2);
        popup(row((RecyclerView) detail.findViewById(R.id.recycler_view), 0), R.id.action_favori);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The note goes in the plain EditText and the category in the AutoCompleteTextView. The
        // exact-class lookup keeps the two apart.
        view(dialog, EditText.class).setText("Sabah oku");
        view(dialog, AutoCompleteTextView.class).setText("sabah");
        ok(dialog);
        assertEquals("Ayet Favorilere eklendi.", ShadowToast.getTextOfLatestToast());
        // getNote(surah, ayah, meal) returns the note first and the category second. The typed
        // "sabah" is stored as SABAH.
        assertEquals("SABAH", db(detail).getNote(1, 5, 1).second);

        FavoritesFragment favorites = tab(main, 2, FavoritesFragment.class);
        Spinner categories = favorites.getView().findViewById(R.id.Aspinner);
        assertEquals("Katagorisiz", categories.getItemAtPosition(0).toString());
        // Katagorisiz is listed first, so the new category sits at position 1 and its list shows
        // the note.
        pick(categories, 1);
        View first = row((RecyclerView) favorites.getView().findViewById(R.id.recycler_view), 0);
        assertEquals("Sabah oku", text(first, R.id.Note));
    }

    /** Favourites of 113:1, 1:1 and 112:1 (in that order, two with notes) uncategorised and 2:255 under DUA. */
    private static FavoritesFragment favourites(ItemListActivity main) {
        QuranDatabaseHelper db = db(main);
        // The calls take surah, ayah, meal, note and category, and the insertion order 113, 1, 112
        // is what the added-order check expects. An empty category means uncategorised, and "dua"
        // is stored as DUA.
        db.insertFavorite(113, 1, 1, "Sığınma", "");
        db.insertFavorite(1, 1, 1, "", "");
        db.insertFavorite(112, 1, 1, "Tevhid", "");
        db.insertFavorite(2, 255, 1, "Ayetel kürsi", "dua");
        return tab(main, 2, FavoritesFragment.class);
    }

    private static RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.recycler_view);
    }

    private static String surahs(RecyclerView list) {
        StringBuilder order = new StringBuilder();
        // The SurahId texts of the rows are joined. Each one ends in a colon, which gives strings
        // such as "1:112:113:".
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) order.append(text(row(list, i), R.id.SurahId));
        return order.toString();
    }

    private static void order(FavoritesFragment favorites, int itemId) {
        favorites.getView().findViewById(R.id.img_order_favori).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        idle();
    }

    @Test
    public void favouritesTabShowsCategoryCountsNotesOrdersAndGoesToAyah() {
        ItemListActivity main = main();
        FavoritesFragment favorites = favourites(main);
        Spinner categories = favorites.getView().findViewById(R.id.Aspinner);
        assertEquals(2, categories.getCount());
        assertEquals("Katagorisiz", categories.getItemAtPosition(0).toString());
        assertEquals("DUA", categories.getItemAtPosition(1).toString());

        RecyclerView list = list(favorites);
        // The default order is mushaf order. Only the first row carries the totals header: three
        // verses, two of them with notes. Row 0 (1:1, empty note) hides its note area, and row 1
        // hides the header.
        assertEquals("1:112:113:", surahs(list));
        assertEquals("Toplam 3 Ayet - 2 Not ", text(row(list, 0), R.id.SureBaslikSec));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.NoteLayout).getVisibility());
        assertEquals("Tevhid", text(row(list, 1), R.id.Note));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.SureBaslikLayoutSec).getVisibility());

        // Revelation order puts 113 before 112. Added order follows insertion: 113, 1, 112. Mushaf
        // order brings back the default.
        order(favorites, R.id.orderByNuzul);
        assertEquals("1:113:112:", surahs(list));
        order(favorites, R.id.orderbyAdded);
        assertEquals("113:1:112:", surahs(list));
        order(favorites, R.id.orderbyMushaf);
        assertEquals("1:112:113:", surahs(list));

        // After mushaf order, row 2 is 113:1, and its go-to button passes the surah number 113
        // itself.
        row(list, 2).findViewById(R.id.go_to_ayah).performClick();
        assertOpens(main, ItemDetailActivity.class, 113, 1);
    }

    @Test
    public void favouritePopupDeletesSharesCopiesAndOpensWordByWord() {
        ItemListActivity main = main();
        RecyclerView list = list(favourites(main));

        popup(row(list, 0), R.id.ayetPaylas);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals("Diyanet Meali 1 Fâtiha Ayet 1\nRahman ve Rahim olan Allah'ın adıyla",
                share.getStringExtra(Intent.EXTRA_TEXT));

        popup(row(list, 0), R.id.ayetKopyala);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Diyanet Meali 1-Fâtiha Ayet:1\nRahman ve Rahim olan Allah'ın adıyla",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Row 2 is 113:1, and its word-by-word intent carries surah 113.
        popup(row(list, 2), R.id.popOfflineWord);
        Intent words = shadowOf(main).getNextStartedActivity();
        assertEquals(WordByWordActivity.class.getName(), words.getComponent().getClassName());
        assertEquals(113, words.getIntExtra("SurahId", 0));

        // Deleting row 1 (112:1) removes it from the database and refreshes the list at once. The
        // header drops to two verses and one note.
        popup(row(list, 1), R.id.deleteFavori);
        assertEquals("Ayet Favorilerden Kaldırıldı", ShadowToast.getTextOfLatestToast());
        assertNull(db(main).getNote(112, 1, 1));
        assertEquals("1:113:", surahs(list));
        assertEquals("Toplam 2 Ayet - 1 Not ", text(row(list, 0), R.id.SureBaslikSec));
    }

    @Test
    public void editedNoteIsShownAndNewCategoryTakesFavouriteOffTheList() {
        ItemListActivity main = main();
        FavoritesFragment favorites = favourites(main);
        RecyclerView list = list(favorites);

        // Row 1 is 112:1. The edit dialog is filled with its note and its category name.
        popup(row(list, 1), R.id.EditNote);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Tevhid", view(dialog, EditText.class).getText().toString());
        assertEquals("Katagorisiz", view(dialog, AutoCompleteTextView.class).getText().toString());
        view(dialog, EditText.class).setText("İhlas");
        ok(dialog);
        assertEquals("Favori Ayetlere Notunuz Düzenlendi", ShadowToast.getTextOfLatestToast());
        // Editing a note leaves the order as it was.
        assertEquals("1:112:113:", surahs(list));
        assertEquals("İhlas", text(row(list, 1), R.id.Note));

        // Moving the only favourite of DUA empties that list and removes the category.
        pick((Spinner) favorites.getView().findViewById(R.id.Aspinner), 1);
        popup(row(list, 0), R.id.EditNote);
        dialog = ShadowDialog.getLatestDialog();
        view(dialog, AutoCompleteTextView.class).setText("akşam");
        ok(dialog);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("AKŞAM", db(main).getNote(2, 255, 1).second);
        assertEquals("[Katagorisiz, AKŞAM]", db(main).getNoteCategories().toString());
    }

    @Test
    public void categoryLeftEmptyIsRemovedAndEmptyListsSaySo() {
        ItemListActivity main = main();
        FavoritesFragment favorites = favourites(main);
        Spinner categories = favorites.getView().findViewById(R.id.Aspinner);
        // The DUA list holds one favourite, so deleting it leaves one category and shows the
        // message for an emptied category.
        pick(categories, 1);
        RecyclerView list = list(favorites);
        popup(row(list, 0), R.id.deleteFavori);
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(text(favorites.getView(), R.id.NoFavori).startsWith("Bu Katagoride Başka ayet kalmadı."));
        assertEquals(1, db(main).getNoteCategories().size());

        // Back in the uncategorised list, three deletes of the top row clear it. The message
        // differs from the one shown for a category left empty.
        pick(categories, 0);
        for (int i = 0; i < 3; i++) popup(row(list, 0), R.id.deleteFavori);
        assertTrue(text(favorites.getView(), R.id.NoFavori).startsWith("Bu Katagoride Favori Ayet ve Not Bulunmamaktadır."));
    }

    @Test
    public void favouriteDialogTakesSpinnerCategoryAndEmptyIsUncategorised() {
        ItemListActivity main = main();
        // A DUA favourite is stored first, so the dialog's spinner gets a second entry.
        db(main).insertFavorite(2, 255, 1, "", "dua");
        ItemDetailFragmentFihrist detail = openTopic(main, 2);
        RecyclerView verses = detail.findViewById(R.id.recycler_view);

        // Rows 1 and 2 of the topic are 1:6 and 1:7. Picking spinner entry 1 copies DUA into the
        // category field.
        popup(row(verses, 1), R.id.action_favori);
        Dialog dialog = ShadowDialog.getLatestDialog();
        pick(view(dialog, Spinner.class), 1);
        assertEquals("DUA", view(dialog, AutoCompleteTextView.class).getText().toString());
        ok(dialog);
        assertEquals("DUA", db(main).getNote(1, 6, 1).second);

        popup(row(verses, 2), R.id.action_favori);
        dialog = ShadowDialog.getLatestDialog();
        // OK with the category field left empty stores Katagorisiz.
        ok(dialog);
        assertEquals("Katagorisiz", db(main).getNote(1, 7, 1).second);

        // A second add for 1:7 shows a toast instead of a dialog, so the dialog shown last is
        // still the previous one.
        popup(row(verses, 2), R.id.action_favori);
        assertEquals("Ayet zaten Favorilerde Mevcut", ShadowToast.getTextOfLatestToast());
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }
}

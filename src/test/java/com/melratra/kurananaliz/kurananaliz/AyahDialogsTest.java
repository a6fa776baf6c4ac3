/*
 * Drives the go-to-ayah dialog and the copy-ayah-range dialog through the real screens. Helpers
 * open the main list or the reader, fire a menu item or a row's popup item, and then look up the
 * dialog fragment by its tag once the main looper has run. Assertions read the dialog's own views,
 * the intent that was started, the clipboard and the latest toast. Each test starts from app state
 * cleared by the base class, so every screen here opens a fresh copy of the database.
 */
package com.melratra.kurananaliz.kurananaliz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

public class AyahDialogsTest extends AppTestBase {

    /**
     * Showing a dialog fragment is a transaction that runs on the main looper, so idle() comes
     * first. A null result means no fragment with that tag is attached, and the tests use that to
     * prove the dialog closed.
     */
    private static View dialogView(AppCompatActivity host, String tag) {
        idle();
        DialogFragment dialog = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog == null ? null : dialog.getView();
    }

    /**
     * The main screen is built with no extras, and the menu item is fired as a tap would fire it.
     * The dialog can only be reached through dialogView after this.
     */
    private static ItemListActivity goToAyahFromMainMenu() {
        ItemListActivity main = Robolectric.buildActivity(ItemListActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_go_to_ayah_dialog);
        return main;
    }

    /**
     * SurahId is the surah's position in the reader's order, not its number. Position 5 opens
     * Fâtiha and position 22 opens İhlâs.
     */
    private static ItemDetailActivity openReader(int surahOrder, int ayah) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemDetailActivity.class)
                .putExtra("SurahId", surahOrder).putExtra("AyahId", ayah);
        ItemDetailActivity reader = Robolectric.buildActivity(ItemDetailActivity.class, intent).setup().get();
        // Draining the looper lets the reader's list bind its rows before callers look for
        // children.
        idle();
        return reader;
    }

    /** Opens the reader at 1:ayah (ayah mode) and picks an item of the popup of the given meal's row. */
    private static ItemDetailActivity readerPopup(int ayah, int mealId, int itemId) {
        // Position 5 is Fâtiha, so the reader shows 1:ayah with one row for each visible
        // translation.
        ItemDetailActivity reader = openReader(5, ayah);
        RecyclerView list = reader.findViewById(R.id.recycler_view);
        // Only rows already laid out as children are scanned. The match is the row whose
        // MealMakerId view shows the meal id.
        for (int k = 0; k < list.getChildCount(); k++) {
            View row = list.getChildAt(k);
            if (text(row, R.id.MealMakerId).equals(String.valueOf(mealId))) {
                row.findViewById(R.id.ayah_share_menu).performClick();
                PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
                // A PopupMenu is never drawn in tests, so its listener is called directly with the
                // chosen item, the same path a tap takes.
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
                idle();
                return reader;
            }
        }
        // This is reached when no bound row carries that meal, for instance because the
        // translation is hidden or its row is off screen.
        throw new AssertionError("no row for meal " + mealId);
    }

    /**
     * NumberPicker.setValue does not notify the change listener. The listener is therefore called
     * by hand with the old and new values, as a user's scroll would call it.
     */
    private static void pick(View root, int id, int value) {
        NumberPicker picker = root.findViewById(id);
        int old = picker.getValue();
        picker.setValue(value);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
    }

    @Test
    public void goToAyahSuggestsSurahsAndOpensTheChosenAyah() {
        ItemListActivity main = goToAyahFromMainMenu();
        View dialog = dialogView(main, "Ayete git");
        AutoCompleteTextView surah = dialog.findViewById(R.id.autoTextView);
        ListAdapter suggestions = surah.getAdapter();

        surah.setText("ALI");   // case, "Â" and "-" are ignored: Âl-i İmrân
        assertEquals(1, suggestions.getCount());
        // The adapter's row is read without a drop-down on screen, using a throwaway ListView as
        // parent. It shows the two-digit number with a dot, the name and the ayah count.
        View row = suggestions.getView(0, null, new ListView(dialog.getContext()));
        assertEquals("03.", text(row, R.id.id_text));
        assertEquals("Âl-i İmrân", text(row, R.id.SurahName));
        assertEquals("200 Ayet", text(row, R.id.SuraLength));
        surah.setText("enâ");   // "’" is ignored: En’âm
        assertEquals("En’âm", text(suggestions.getView(0, null, null), R.id.SurahName));
        // The number-and-dot form that the rows display also narrows the list to a single surah.
        surah.setText("113.F");
        assertEquals(1, suggestions.getCount());

        surah.setText("fâ");
        ListView dropDown = new ListView(dialog.getContext());
        dropDown.setAdapter(suggestions);
        // The adapter is attached to a ListView that is passed as the parent, so the click
        // resolves position 0 through the same suggestions.
        surah.getOnItemClickListener().onItemClick(dropDown, null, 0, 0);
        // The field then holds the suggestion's displayed form, and the ayah field gets 3 before
        // OK is pressed.
        surah.setText("01.Fâtiha");
        ((TextView) dialog.findViewById(R.id.txtInput)).setText("3");
        dialog.findViewById(R.id.btnTamam).performClick();

        assertOpens(main, ItemDetailActivity.class, 1, 3);   // the main screen reads in mushaf order
        // A jump that succeeds also dismisses the dialog, so its tag no longer finds a fragment.
        assertNull(dialogView(main, "Ayete git"));
    }

    @Test
    public void goToAyahFromReaderOffersItsSurahAndOpensAyahOne() {
        ItemDetailActivity reader = openReader(22, 2);   // 112:2, İhlâs is 22nd in revelation order
        shadowOf(reader).clickMenuItem(R.id.action_go_to_ayah_dialog);
        View dialog = dialogView(reader, "Ayete git");
        // The hint names the surah open in the reader by its number and name, and pressing OK with
        // both fields empty falls back to it.
        assertEquals("112.İhlâs", ((TextView) dialog.findViewById(R.id.autoTextView)).getHint().toString());

        // With the ayah field empty the jump goes to ayah 1. SurahId keeps position 22, the value
        // the reader was opened with.
        dialog.findViewById(R.id.btnTamam).performClick();
        Intent next = shadowOf(reader).getNextStartedActivity();
        assertEquals(22, next.getIntExtra("SurahId", 0));
        assertEquals(1, next.getIntExtra("AyahId", 0));
    }

    @Test
    public void goToAyahKeepsTheDialogOpenWithItsErrors() {
        ItemListActivity main = goToAyahFromMainMenu();
        View dialog = dialogView(main, "Ayete git");
        TextView surah = dialog.findViewById(R.id.autoTextView);
        TextView ayah = dialog.findViewById(R.id.txtInput);
        View ok = dialog.findViewById(R.id.btnTamam);

        // The three errors follow the order of the checks. First no surah is chosen. Then the ayah
        // text has eleven digits, beyond the range of an int. Then 8 is past Fâtiha's 7 ayahs.
        ok.performClick();
        assertEquals("Lütfen Sure Seçiniz..", text(dialog, R.id.txtinfo));
        surah.setText("1");
        ayah.setText("12345678901");
        ok.performClick();
        assertEquals("Ayet No olarak lütfen sayı giriniz.", text(dialog, R.id.txtinfo));
        ayah.setText("8");
        ok.performClick();
        assertEquals("Seçtiğiniz Surede o sayıda ayet yok.", text(dialog, R.id.txtinfo));

        // None of the failures starts an activity or dismisses the dialog.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNotNull(dialogView(main, "Ayete git"));
    }

    @Test
    public void copyAyahRangeCopiesTheChosenAyahsOfThatTranslation() {
        // This opens 1:5 and picks the range item on the row of meal 1, the Diyanet translation.
        ItemDetailActivity reader = readerPopup(5, 1, R.id.copyAyetRange);
        View dialog = dialogView(reader, "Copy Ayet Range");
        NumberPicker start = dialog.findViewById(R.id.startAyah);
        NumberPicker stop = dialog.findViewById(R.id.stopAyah);
        // Both pickers span 1 to 7, Fâtiha's ayah count. Start begins at the row's ayah and stop
        // at the last ayah.
        assertEquals(1, start.getMinValue());
        assertEquals(7, start.getMaxValue());
        assertEquals(7, stop.getMaxValue());
        assertEquals(5, start.getValue());
        assertEquals(7, stop.getValue());
        assertEquals("Diyanet Meali Fâtiha Suresi ", text(dialog, R.id.txtHeader));
        // Moving start to 6 re-titles the dialog for the range 6-7.
        pick(dialog, R.id.startAyah, 6);
        assertEquals("6-7 arası Ayetleri kopyala/paylaş", text(dialog, R.id.textCopyRangeHeader));

        dialog.findViewById(R.id.btnKopyala).performClick();
        ClipboardManager clipboard = (ClipboardManager) reader.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is a header with the translation name, number-name of the surah and the
        // range. One "n-text" line follows for each ayah, and every line ends in a newline.
        assertEquals("Diyanet Meali 1-Fâtiha Ayetler 6-7\n6-Bizi doğru yola eriştir\n"
                        + "7-Nimete erdirdiğin kimselerin yoluna; gazaba uğrayanların, ya da sapıtanların yoluna değil\n",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Ayetler Kopyalandı", ShadowToast.getTextOfLatestToast());
        // A successful copy closes the dialog.
        assertNull(dialogView(reader, "Copy Ayet Range"));
    }

    @Test
    public void copyAyahRangeSharesAReversedRangeInOrder() {
        // Opened at ayah 3, so start is 3 and stop is 7.
        ItemDetailActivity reader = readerPopup(3, 1, R.id.copyAyetRange);
        View dialog = dialogView(reader, "Copy Ayet Range");
        // When stop equals start the title is the single-ayah form. When stop drops below start
        // the range is shown ascending, 1-3, and the shared text lists ayahs 1 to 3 in that order.
        pick(dialog, R.id.stopAyah, 3);
        assertEquals("3. Ayeti kopyala/paylaş.", text(dialog, R.id.textCopyRangeHeader));
        pick(dialog, R.id.stopAyah, 1);
        assertEquals("1-3 arası Ayetleri kopyala/paylaş", text(dialog, R.id.textCopyRangeHeader));

        dialog.findViewById(R.id.btnPaylas).performClick();
        Intent sent = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("Diyanet Meali 1-Fâtiha Ayetler 1-3\n1-Rahman ve Rahim olan Allah'ın adıyla\n"
                        + "2-Hamd, Alemlerin Rabbi Allah'a mahsustur\n3-O Rahman ve Rahim'dir\n",
                sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void copyAyahRangeOfTheEnglishTranslationNamesTheSurahInEnglish() {
        // For meal 30 the header uses the English surah name and "Ayahs" in place of the Turkish
        // words.
        ItemDetailActivity reader = readerPopup(6, 30, R.id.copyAyetRange);
        View dialog = dialogView(reader, "Copy Ayet Range");
        dialog.findViewById(R.id.btnKopyala).performClick();
        ClipboardManager clipboard = (ClipboardManager) reader.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Saheeh International Meali 1-The Opener/Al-Fatihah Ayahs 6-7\n6-Guide us to the straight path\n"
                        + "7-The path of those upon whom You have bestowed favor, not of those who have evoked [Your] anger or of those who are astray\n",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}

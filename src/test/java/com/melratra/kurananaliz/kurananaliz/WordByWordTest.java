/*
 * Covers the word-by-word screen and the root-word screen it opens, all read from the app's
 * bundled database. One test reaches the word screen from a reader ayah's popup. It then checks
 * the text and font of one word and the extras sent when a word's root is opened. The others build
 * the word screen directly through wordRows, add rows to the Allwords table first, or follow a
 * root through its lemma groups to an ayah. idle, text and assertOpens are inherited from
 * AppTestBase.
 */
package com.melratra.kurananaliz.kurananaliz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.melratra.kurananaliz.kurananaliz.y.ReaderDisplay;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTypeface;

public class WordByWordTest extends AppTestBase {

    /**
     * Builds the word screen for a surah and ayah, then lets posted work finish. The returned list
     * reports only its laid-out rows.
     */
    private static RecyclerView wordRows(int surah, int ayah) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WordByWordActivity.class)
                .putExtra("SurahId", surah).putExtra("AyahId", ayah);
        WordByWordActivity words = Robolectric.buildActivity(WordByWordActivity.class, intent).setup().get();
        idle();
        return words.findViewById(R.id.recycler_view_word);
    }

    @Test
    public void ayahPopupShowsEachWordAndOpensItsRoot() {
        // Stored before the reader starts, since the FontAbay.ttf assertion below depends on this
        // font type.
        QuranDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).updatePref("ArabicFontType", "2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemDetailActivity.class)
                .putExtra("SurahId", 22).putExtra("AyahId", 1);   // 112:1, İhlâs is 22nd in revelation order
        ItemDetailActivity reader = Robolectric.buildActivity(ItemDetailActivity.class, intent).setup().get();
        idle();
        RecyclerView ayahs = reader.findViewById(R.id.recycler_view);
        // Opens the first ayah row's share popup. Its listener is then called directly for the
        // offline word item.
        ayahs.getChildAt(0).findViewById(R.id.ayah_share_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.popOfflineWord));
        assertEquals("Offline Kelime Modu Açıldı", ShadowToast.getTextOfLatestToast());

        // Robolectric recorded the started intent instead of running it, so the word screen is
        // built here from that intent.
        Intent started = shadowOf(reader).getNextStartedActivity();
        WordByWordActivity words = Robolectric.buildActivity(WordByWordActivity.class, started).setup().get();
        idle();
        RecyclerView rows = words.findViewById(R.id.recycler_view_word);
        // One row per word of 112:1, which here has four.
        assertEquals(4, rows.getChildCount());
        View second = rows.getChildAt(1);
        assertEquals("هُوَ ", text(second, R.id.Arabic));
        assertEquals("huwa ", text(second, R.id.Latin));
        assertEquals("O ", text(second, R.id.Trans));
        TextView arabic = second.findViewById(R.id.Arabic);
        assertEquals("FontAbay.ttf",
                ((ShadowTypeface) Shadow.extract(arabic.getTypeface())).getFontDescription().getFamilyName());
        // The second word belongs to root 10, which has no root list.
        assertEquals(View.INVISIBLE, second.findViewById(R.id.zoom_to_CWordList).getVisibility());

        // The third word has a root list. Its intent is recorded on the word activity and must
        // carry RootId and LemId 2.
        rows.getChildAt(2).findViewById(R.id.zoom_to_CWordList).performClick();
        Intent root = shadowOf(words).getNextStartedActivity();
        assertEquals(QuranWordListGroup.class.getName(), root.getComponent().getClassName());
        assertEquals(2, root.getIntExtra("RootId", 0));
        assertEquals(2, root.getIntExtra("LemId", 0));
    }

    @Test
    public void secondSyllablesAreMarkedAndEmptyTurkishFallsBackToEnglish() {
        // These rows are added to 1:3 before the screen opens. Rows 31 and 32 have empty Turkish
        // text, and the assertions below check what their rows show instead.
        QuranDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).database.execSQL(
                "INSERT INTO Allwords VALUES (30,1,3,2,'İsim','a','a','dosdoğru','straight',16,15),"
                        + "(31,1,3,2,'İsim','b','b','','skipped',16,15),(32,1,3,1,'İsim','c','c','','the path',15,14)");
        RecyclerView rows = wordRows(1, 3);
        assertEquals(4, rows.getChildCount());
        assertEquals("2-dosdoğru ", text(rows.getChildAt(2), R.id.Trans));
        assertEquals("(the path)", text(rows.getChildAt(3), R.id.Trans));
    }

    @Test
    public void rootWordsAreGroupedByLemmaAndLeadToTheirAyahs() {
        View word = wordRows(1, 1).getChildAt(2);   // Rahman
        String arabic = text(word, R.id.Arabic);
        word.findViewById(R.id.zoom_to_CWordList).performClick();
        // Read from the application's shadow rather than the activity's, since this click's intent
        // is recorded there.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        QuranWordListGroup groups = Robolectric.buildActivity(QuranWordListGroup.class, intent).setup().get();
        idle();
        ExpandableListView list = groups.findViewById(R.id.recycler_view_word_group);
        // Two lemma groups appear for Rahman's root.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        View rahman = list.getChildAt(0);
        assertTrue(text(rahman, R.id.LemText).endsWith(" alrrahmani "));
        assertEquals(arabic + " ", text(rahman, R.id.ArabicTexts));   // its one form, twice in the text
        assertEquals("Rahman/", text(rahman, R.id.TurkishTexts));
        assertEquals("the Most Gracious/", text(rahman, R.id.EnglishTexts));
        assertEquals("2", text(rahman, R.id.Aciklama));
        // Only the first group gets the theme's active heading colour. Group 1 keeps the plain
        // heading colour, both resolved from the running theme.
        assertEquals(ReaderDisplay.resolveThemeAttr(groups, R.attr.AyetAktifBaslikColor),
                ((ColorDrawable) rahman.getBackground()).getColor());
        assertEquals(ReaderDisplay.resolveThemeAttr(groups, R.attr.AyetBaslikColor),
                ((ColorDrawable) list.getChildAt(1).getBackground()).getColor());

        // Clicking group 0 expands it. After idle its two occurrences follow it, so list child 1
        // is the first occurrence.
        list.performItemClick(rahman, 0, 0);
        idle();
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        View occurrence = list.getChildAt(1);
        assertEquals("Fâtiha 1:", text(occurrence, R.id.SurahId));
        assertEquals("1", text(occurrence, R.id.AyahId));
        Spanned meal = (Spanned) ((TextView) occurrence.findViewById(R.id.Meal)).getText();
        assertTrue(meal.toString().startsWith("Rahman ve Rahim olan Allah'ın adıyla"));
        // The first foreground colour span marks the word in the meal text. Trimming allows the
        // span to cover surrounding spaces.
        ForegroundColorSpan mark = meal.getSpans(0, meal.length(), ForegroundColorSpan.class)[0];
        assertEquals("Rahman", meal.subSequence(meal.getSpanStart(mark), meal.getSpanEnd(mark)).toString().trim());

        occurrence.findViewById(R.id.go_to_ayah).performClick();
        // go_to_ayah must start ItemDetailActivity, with the values 5 and 1 checked by the
        // inherited assertOpens.
        assertOpens(groups, ItemDetailActivity.class, 5, 1);
    }
}

/*
 * Robolectric tests drive the main screen's toolbar SearchView and the search results screen
 * against the app database. Suggestions are checked by typing into the SearchView, binding the
 * adapter's rows by hand, clicking a row and inspecting the next started activity or the dialog it
 * shows. Submitted queries are checked for which screen opens, which extras it carries and which
 * toasts refuse bad input. Some tests fill the search index first, so that match counts come from
 * it. Others start with it empty to exercise the first-use optimisation offer and the relaunch
 * that follows it.
 */
package com.melratra.kurananaliz.kurananaliz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.melratra.kurananaliz.kurananaliz.s0.AyahRange;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class SearchTest extends AppTestBase {

    /**
     * Expected toast for a submitted query that contains any of the punctuation characters tried
     * in the refusal test; it is compared verbatim with the latest toast.
     */
    private static final String SPECIAL = "Arama Metni sadece nokta,boşluk ve harf içerebilir.";
    /**
     * Expected toast for a query too short for its script: the refusal test expects it for two
     * Latin letters and for one Arabic letter, while two Arabic letters pass.
     */
    private static final String SHORT = "Türkçe arama için en az 3 harf,Arapça arama için en az 2 harf girmelisiniz.";

    /**
     * Set by openMain; every test that types or submits must call openMain before touching either
     * field.
     */
    private ItemListActivity main;
    private SearchView searchView;

    /**
     * Looked up on each call rather than cached, so it gives the instance current for the running
     * test's application.
     */
    private static QuranDatabaseHelper db() {
        return QuranDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Calls populateSearchIndex for indexes 0 through 32 in order. The verse and translation
     * counts asserted below (11 verses, 16 translations for "allah") depend on this having run.
     */
    private static void buildIndex() {
        for (int i = 0; i < 33; i++) db().populateSearchIndex(i);
    }

    /**
     * Builds the main list activity through setup, then takes the SearchView from the toolbar's
     * search menu item.
     */
    private void openMain() {
        main = Robolectric.buildActivity(ItemListActivity.class).setup().get();
        idle();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        searchView = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
    }

    /** Types the text and binds the suggestion rows the drop-down shows for it. */
    private List<View> type(String text) {
        // Passing false only sets the text without submitting, so no activity is started and only
        // suggestions are affected.
        searchView.setQuery(text, false);
        // The suggestion adapter is driven directly: runQueryOnBackgroundThread returns the cursor
        // synchronously and changeCursor installs it, so rows exist without waiting for the
        // SearchView's own filtering.
        CursorAdapter adapter = searchView.getSuggestionsAdapter();
        adapter.changeCursor(adapter.runQueryOnBackgroundThread(text));
        List<View> rows = new ArrayList<>();
        // Each position is inflated fresh with a null convertView under a throwaway ListView
        // parent, so every row is a separate View that can be read and clicked.
        for (int i = 0; i < adapter.getCount(); i++) rows.add(adapter.getView(i, null, new ListView(main)));
        return rows;
    }

    /**
     * The text must be a Spanned with at least one StyleSpan, and the first span returned must
     * cover exactly the expected word; plain String text fails the cast.
     */
    private static void assertBold(View view, int id, String word) {
        Spanned shown = (Spanned) ((TextView) view.findViewById(id)).getText();
        StyleSpan[] spans = shown.getSpans(0, shown.length(), StyleSpan.class);
        assertTrue(spans.length > 0);
        assertEquals(word, shown.subSequence(shown.getSpanStart(spans[0]), shown.getSpanEnd(spans[0])).toString());
    }

    /**
     * Runs the results activity through setup (create, start, resume) for the given intent and
     * returns it for title and list checks.
     */
    private static AppCompatActivity results(Intent intent) {
        AppCompatActivity activity = Robolectric.buildActivity(AdvancedSearchActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * The query travels in the "Query" extra; Arabic-path callers add isTurkish false themselves.
     */
    private static Intent search(String query) {
        return new Intent(RuntimeEnvironment.getApplication(), AdvancedSearchActivity.class).putExtra("Query", query);
    }

    /**
     * Linear scan of the groups for the AyahRecord with this surah and ayah number; returns -1
     * when no group matches.
     */
    private static int groupOf(ExpandableListAdapter adapter, int surah, int ayah) {
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            AyahRecord record = (AyahRecord) adapter.getGroup(i);
            if (record.surahId == surah && record.ayahId == ayah) return i;
        }
        return -1;
    }

    /**
     * Reads the support action bar title, which the results screen uses to report counts or its
     * state.
     */
    private static String title(AppCompatActivity activity) {
        return activity.getSupportActionBar().getTitle().toString();
    }

    @Test
    public void surahSuggestionOpensGoToAyahOnThatSurah() {
        openMain();
        List<View> rows = type("112");
        assertEquals("MEALLER", text(rows.get(0), R.id.SuggestionResult));
        assertEquals("112.", text(rows.get(1), R.id.MealMaker));
        assertEquals("İhlâs Suresi", text(rows.get(1), R.id.SurahId));

        rows.get(1).performClick();
        idle();
        GoToAyahFragment dialog = (GoToAyahFragment) main.getSupportFragmentManager().findFragmentByTag("Ayete git");
        assertEquals("112.İhlâs", ((TextView) dialog.getView().findViewById(R.id.autoTextView)).getHint().toString());
    }

    @Test
    public void topicSuggestionOpensItsVersesAndEmptyIndexHeaderOpensResults() {
        openMain();
        List<View> rows = type("hamd");
        // The topic header comes first, then the matching topic, then the found-verses header.
        assertEquals("FIHRIST", text(rows.get(0), R.id.SuggestionResult));
        assertEquals("Hamd ve Şükür", text(rows.get(1), R.id.SurahId));
        // Without a built index the found-verses header is still visible with zero counts; the
        // verse-suggestion test shows the same header is hidden once the index exists.
        assertEquals("BULUNAN AYETLER - 0 AYET 0 MEAL", text(rows.get(2), R.id.SuggestionResult));
        assertEquals(View.VISIBLE, rows.get(2).findViewById(R.id.SuggestionResultLayout).getVisibility());

        rows.get(1).performClick();
        Intent topic = shadowOf(main).getNextStartedActivity();
        assertEquals(ItemDetailFragmentFihrist.class.getName(), topic.getComponent().getClassName());
        // The topic id is passed as a String extra, not an int.
        assertEquals("4", topic.getStringExtra("GID"));
        assertEquals("Hamd ve Şükür", topic.getStringExtra("GName"));

        // Clicking the found-verses header forwards the raw typed query to the results screen.
        rows.get(2).performClick();
        Intent results = shadowOf(main).getNextStartedActivity();
        assertEquals(AdvancedSearchActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("hamd", results.getStringExtra("Query"));
    }

    @Test
    public void verseSuggestionsComeFromIndexOnePerVerseAndOpenReader() {
        openMain();
        buildIndex();
        // Two topics come first; then 16 translation rows in 11 verses, where from 11 verses on
        // only the row count is shown and each verse is listed once in its first translation.
        List<View> rows = type("allah").subList(3, 15);
        assertEquals("BULUNAN AYETLER - 16 MEAL", text(rows.get(0), R.id.SuggestionResult));
        for (View row : rows.subList(1, 12)) assertEquals("Diyanet Meali ", text(row, R.id.MealMaker));
        View verse = rows.get(1);
        assertBold(verse, R.id.Meal, "Allah");

        verse.performClick();
        // The SurahId text carries a colon and AyahId may be padded, so both are cleaned before
        // parsing into the surah and ayah the reader must open on.
        assertOpens(main, ItemDetailActivity.class, Integer.parseInt(text(verse, R.id.SurahId).replace(":", "")),
                Integer.parseInt(text(verse, R.id.AyahId).trim()));
        // Opening a verse also collapses the search view, so it is reopened before the next query.
        assertTrue(searchView.isIconified());

        // Once the index is built, a zero-count header is hidden.
        searchView.setIconified(false);
        View header = type("qqqq").get(0);
        assertEquals(View.GONE, header.findViewById(R.id.SuggestionResultLayout).getVisibility());
    }

    @Test
    public void arabicSuggestionsShowArabicMatchesAndOpenReader() {
        openMain();
        List<View> rows = type("الله");
        // Five rows come back for this Arabic word; the row at index 3 is verse 112:1.
        assertEquals(5, rows.size());
        View row = rows.get(3);
        assertEquals("قل هو الله أحد", text(row, R.id.Meal));
        assertBold(row, R.id.Meal, "الله");
        row.performClick();
        assertOpens(main, ItemDetailActivity.class, 112, 1);
    }

    @Test
    public void submittedSurahAndAyahNumbersOpenReader() {
        openMain();
        // Two numbers separated by a space are read as surah and ayah. The reader is started for a
        // result with request code 12, and peek leaves that intent queued for the following
        // assertion.
        searchView.setQuery("2 255", true);
        assertEquals(12, shadowOf(main).peekNextStartedActivityForResult().requestCode);
        assertOpens(main, ItemDetailActivity.class, 2, 255);
    }

    @Test
    public void submittedTextOpensAdvancedSearch() {
        openMain();
        // Surrounding spaces are trimmed before forwarding, and a Latin-letter query is flagged
        // isTurkish true.
        searchView.setQuery(" rahman ", true);
        Intent turkish = shadowOf(main).getNextStartedActivity();
        assertEquals(AdvancedSearchActivity.class.getName(), turkish.getComponent().getClassName());
        assertEquals("rahman", turkish.getStringExtra("Query"));
        assertTrue(turkish.getBooleanExtra("isTurkish", false));

        searchView.setQuery("الله", true);
        // The default is true here, so the assertion only passes if the Arabic query sets the flag
        // to false explicitly.
        assertFalse(shadowOf(main).getNextStartedActivity().getBooleanExtra("isTurkish", true));
    }

    @Test
    public void submittedSpecialCharactersOrTooShortTextAreRefused() {
        openMain();
        for (String c : new String[]{"-", "'", "|", "*", ",", "&", "\""}) {
            // Reset on every pass so a toast left from an earlier character cannot satisfy the
            // check.
            ShadowToast.reset();
            searchView.setQuery("rah" + c + "man", true);
            assertEquals(c, SPECIAL, ShadowToast.getTextOfLatestToast());
        }
        searchView.setQuery("ya", true);
        assertEquals(SHORT, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // Two Arabic letters are accepted: no toast appears and an activity starts. That started
        // intent is drained so the final null check concerns only the one-letter query.
        searchView.setQuery("لا", true);
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(main).getNextStartedActivity();
        searchView.setQuery("ل", true);
        assertEquals(SHORT, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void deletevcsEmptiesTheIndex() {
        openMain();
        buildIndex();
        assertTrue(db().isSearchIndexBuilt());
        // This exact query empties the search index and starts no screen.
        searchView.setQuery("deletevcs", true);
        assertFalse(db().isSearchIndexBuilt());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void turkishResultsGroupTranslationsPerVerseWithHighlight() {
        buildIndex();
        AppCompatActivity activity = results(search("allah"));
        // The title reports 11 verses and 16 translations, the same 16 the suggestion header
        // showed.
        assertEquals("'allah' 11 Ayet-16 Meal", title(activity));

        ExpandableListView list = activity.findViewById(R.id.lvExp);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(11, adapter.getGroupCount());
        // Each group is one verse shown in its first matching translation; the other matching
        // translations of that verse are its children.
        int group = groupOf(adapter, 112, 1);
        View verse = adapter.getGroupView(group, false, null, list);
        assertEquals("Diyanet Meali ", text(verse, R.id.MealMaker));
        assertEquals("De ki: O Allah bir tektir", text(verse, R.id.Meal));
        assertBold(verse, R.id.Meal, "Allah");
        // The group footer counts the further matches in this verse, which is the single child
        // below.
        assertEquals("Bu Ayette 1 daha sonuç.", text(verse, R.id.Aciklama));

        assertEquals(1, adapter.getChildrenCount(group));
        View other = adapter.getChildView(group, 0, true, null, list);
        assertEquals("Saheeh International Meali ", text(other, R.id.MealMaker));
        assertEquals("Say, \"He is Allah, [who is] One", text(other, R.id.Meal));
        assertBold(other, R.id.Meal, "Allah");
    }

    @Test
    public void arabicResultsHighlightMatchedWordsInTheWordList() {
        AppCompatActivity activity = results(search("الله").putExtra("isTurkish", false));
        // Arabic search needs no index; the title gives the count of 4 verses.
        assertEquals("'الله'  Ayet Sayısı:4", title(activity));

        ExpandableListView list = activity.findViewById(R.id.lvExp);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        int group = groupOf(adapter, 112, 1);
        View verse = adapter.getGroupView(group, false, null, list);
        assertEquals("قل هو الله أحد", text(verse, R.id.Meal));
        assertBold(verse, R.id.Meal, "الله");
        assertEquals("Türkçe Meal için oku tıklayınız.", text(verse, R.id.Aciklama));

        // The only child is the word-by-word list, with words separated by '|' and the matched
        // word bolded.
        View words = adapter.getChildView(group, 0, true, null, list);
        assertEquals("Kelime Kelime Meal", text(words, R.id.MealMaker));
        assertEquals("De ki|O|Allah||bir tektir", text(words, R.id.Meal));
        assertBold(words, R.id.Meal, "Allah");
    }

    @Test
    public void firstSearchBuildsIndexOnceThenShowsResults() {
        // With an empty index the results screen shows an optimising title and offers to build the
        // index instead of searching.
        AppCompatActivity activity = results(search("rahman"));
        assertEquals("Veriler Optimize ediliyor.", title(activity));
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Arama için ilk kullanım optimizasyonu",
                ((TextView) offer.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());

        // Runs AsyncTask work on the calling thread, so the whole index build finishes inside the
        // button click.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // After the build, vcsToken holds one row per verses_content row outside translations 5, 6
        // and 31, and none for those three.
        String indexed = "select count(*) from verses_content where MealId not in (5,6,31)";
        assertEquals(DatabaseUtils.longForQuery(db().database, indexed, null),
                DatabaseUtils.longForQuery(db().database, "select count(*) from vcsToken", null));
        assertEquals(0, DatabaseUtils.longForQuery(db().database,
                "select count(*) from vcsToken where MealId in (5,6,31)", null));
        // The screen finishes and relaunches itself with the same query; the relaunch then shows
        // the real counts.
        assertTrue(activity.isFinishing());
        Intent again = shadowOf(activity).getNextStartedActivity();
        assertEquals("rahman", again.getStringExtra("Query"));
        assertEquals("'rahman' 2 Ayet-2 Meal", title(results(again)));
    }

    @Test
    public void arabicSearchStaysArabicWhenReopenedAfterTheIndexBuild() {
        AppCompatActivity activity = results(search("qqqq").putExtra("isTurkish", false));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The default is true, so this proves the relaunch kept the Arabic flag as false.
        assertFalse(shadowOf(activity).getNextStartedActivity().getBooleanExtra("isTurkish", true));
    }

    @Test
    public void emptyResultOffersOptimisationOnlyWhileIndexIsSmall() {
        buildIndex();
        results(search("qqqq"));
        // With the index built, an empty result still shows the optimisation offer.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        // The recursive CTE adds 10000 placeholder rows to vcsToken; after that the same empty
        // search shows the no-result title and no dialog.
        db().database.execSQL("with recursive n(i) as (select 1 union all select i+1 from n where i<10000)"
                + " insert into vcsToken(c2text) select 'x' from n");
        // Cleared so getLatestDialog reflects only the second launch.
        ShadowDialog.reset();
        AppCompatActivity activity = results(search("qqqq"));
        assertEquals("Sonuç Bulunamadı", title(activity));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void advancedSearchScreenSendsQueryWithChosenTranslationsAndSurahs() {
        buildIndex();
        AdvancedSearchScreen screen = Robolectric.buildActivity(AdvancedSearchScreen.class).setup().get();
        ((EditText) screen.findViewById(R.id.txtInputSearch)).setText("allah");
        MealComplationView meals = screen.findViewById(R.id.searchView);
        SurahComplationView surahs = screen.findViewById(R.id.searchSurahView);
        for (int i = 0; i < meals.getAdapter().getCount(); i++) {
            Surah meal = (Surah) meals.getAdapter().getItem(i);
            // Only translation number 30 is selected.
            if (meal.number == 30) meals.addObject(meal);
        }
        // Adapter position 111 is the range that is sent as surah 112.
        surahs.addObject((AyahRange) surahs.getAdapter().getItem(111));
        idle();

        screen.findViewById(R.id.btnTamam).performClick();
        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals("allah", sent.getStringExtra("Query"));
        // The chosen translations and surahs are sent as strings of their numbers.
        assertEquals("30", sent.getStringExtra("MealList"));
        assertEquals("112", sent.getStringExtra("SurahList"));
        // Restricted to one translation and one surah, the same word yields 2 verses and 2
        // translations.
        assertEquals("'allah' 2 Ayet-2 Meal", title(results(sent)));
    }

    @Test
    public void advancedSearchScreenRefusesQueryUnderThreeLetters() {
        AdvancedSearchScreen screen = Robolectric.buildActivity(AdvancedSearchScreen.class).setup().get();
        ((EditText) screen.findViewById(R.id.txtInputSearch)).setText(" ab ");
        ((Button) screen.findViewById(R.id.btnTamam)).performClick();
        assertEquals("Lütfen aranacak kelimeye en az 3 harfli bir kelime giriniz.", text(screen, R.id.txtinfo));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /**
     * Reads a TextView's text by id from an activity, used for the advanced search screen's info
     * line.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

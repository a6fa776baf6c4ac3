/*
 * Exercises ItemDetailActivity, the reader, in the three display modes chosen by the
 * MealKarsilastirmaMod extra or by the saved preference. Mode 1 pages through all 6236 ayahs one
 * at a time. Mode 2 pages through the 114 surahs and lists one translation per surah. Mode 3 pages
 * by surah, and each ayah row nests every translation marked for it. Helpers open the reader, find
 * the page fragment the ViewPager is showing and read its RecyclerView rows, and drive row popups
 * by calling the popup's item listener directly. Tests then check labels, started intents, the
 * clipboard, toasts, the database helper's saved position and notes, and ShadowMediaPlayer
 * playback.
 */
package com.melratra.kurananaliz.kurananaliz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.melratra.kurananaliz.kurananaliz.y.ReaderDisplay;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class ReaderTest extends AppTestBase {

    private Context app;

    @Before
    public void mushafOrder() {
        // mushafOrder is static and one test here sets it to false, so it is set back to mushaf
        // order before every test.
        app = RuntimeEnvironment.getApplication();
        // The main screen sets this from the "isNuzul" preference, which defaults to mushaf order.
        ReaderDisplay.mushafOrder = true;
    }

    private ItemDetailActivity open(Intent i) {
        ItemDetailActivity a = Robolectric.buildActivity(ItemDetailActivity.class, i).setup().get();
        idle();
        return a;
    }

    private ItemDetailActivity open(int surah, int ayah, int mode) {
        Intent i = new Intent(app, ItemDetailActivity.class).putExtra("SurahId", surah).putExtra("AyahId", ayah);
        // A mode of 0 adds no mode extra, so the reader falls back to the mode stored in
        // preferences; the dynamic-mode tests store "3".
        if (mode != 0) i.putExtra("MealKarsilastirmaMod", mode);
        return open(i);
    }

    private static ViewPager pager(ItemDetailActivity a) {
        return a.findViewById(R.id.item_detail_container2);
    }

    /**
     * A ViewPager keeps fragments only for the current page and its neighbours, so the current
     * page is found by matching pagerPosition. The result is null if no fragment matches.
     */
    private static ScreenSlidePageFragment page(ItemDetailActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof ScreenSlidePageFragment
                    && ((ScreenSlidePageFragment) f).pagerPosition == pager(a).getCurrentItem()) {
                return (ScreenSlidePageFragment) f;
            }
        }
        return null;
    }

    private static View row(ItemDetailActivity a, int position) {
        return page(a).recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns null for a hidden label, so a test can assert that a side button is hidden on the
     * first or last page.
     */
    private static String label(ItemDetailActivity a, int id) {
        TextView t = a.findViewById(id);
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : null;
    }

    /**
     * Clicking the anchor shows its PopupMenu. The chosen item is then passed straight to the
     * popup's click listener instead of going through the menu UI, and queued work is idled.
     */
    private static void choose(View anchor, int itemId) {
        anchor.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        idle();
    }

    @Test
    public void surahModeListsOneTranslationUnderTheSurahHeader() {
        ItemDetailActivity a = open(1, 1, 2);
        // In surah mode there is one page per surah and Fâtiha's page has 7 rows. Only row 0 shows
        // the header block with place of revelation, revelation number, juz and page.
        assertEquals(114, pager(a).getAdapter().getCount());
        assertEquals(0, pager(a).getCurrentItem());
        assertEquals(7, page(a).recyclerView.getAdapter().getItemCount());
        View first = row(a, 0);
        assertEquals("Fâtiha Suresi - 7 Ayet", text(first, R.id.SureBaslik));
        assertEquals("İniş Yeri: Mekke    İniş Sırası: 5", text(first, R.id.SureBaslik2));
        assertEquals("Cüz: 1  Sayfa No: 1", text(first, R.id.SureBaslik3));
        assertEquals("1.Sayfa 1:", text(first, R.id.SurahId));
        assertEquals("Diyanet Meali ", text(first, R.id.MealMaker));
        assertEquals("Rahman ve Rahim olan Allah'ın adıyla", text(first, R.id.Meal));
        assertEquals(View.GONE, row(a, 1).findViewById(R.id.SureBaslikLayout).getVisibility());

        // MealMakerId 30 selects another translation. Surah 112 is on page 111 because pages are
        // 0-based and in mushaf order.
        Intent english = new Intent(app, ItemDetailActivity.class).putExtra("SurahId", 112).putExtra("AyahId", 1)
                .putExtra("MealKarsilastirmaMod", 2).putExtra("MealMakerId", 30);
        ItemDetailActivity b = open(english);
        assertEquals(111, pager(b).getCurrentItem());
        assertEquals("Say, \"He is Allah, [who is] One", text(row(b, 0), R.id.Meal));
        assertEquals("İniş Yeri: Mekke    İniş Sırası: 22", text(row(b, 0), R.id.SureBaslik2));
    }

    @Test
    public void surahModeScrollsToTheRequestedAyah() {
        // Opening at ayah 7 scrolls so that row 6, the last, is visible. Its header uses the
        // active colour attribute, while row 5 keeps the normal one.
        ItemDetailActivity a = open(1, 7, 2);
        LinearLayoutManager lm = (LinearLayoutManager) page(a).recyclerView.getLayoutManager();
        assertEquals(6, lm.findLastVisibleItemPosition());
        assertTrue(lm.findFirstVisibleItemPosition() > 0);
        assertEquals(ReaderDisplay.resolveThemeAttr(a, R.attr.YeniAyetAktifBaslikColor), header(row(a, 6)));
        assertEquals(ReaderDisplay.resolveThemeAttr(a, R.attr.YeniAyetBaslikColor), header(row(a, 5)));
    }

    /**
     * Reads a row header's solid background colour; the background must be a ColorDrawable.
     */
    private static int header(View row) {
        return ((ColorDrawable) row.findViewById(R.id.Baslik).getBackground()).getColor();
    }

    @Test
    public void ayahModeFromPrefsOpensOnTheAyahPageInEveryVisibleTranslation() {
        ItemDetailActivity a = open(2, 255, 0);
        // Ayah mode has one page per ayah of the whole text, in mushaf order. Ayah 2:255 comes
        // after Fâtiha's 7 ayahs and Bakara's first 254, so it is on page 7 + 254 = 261.
        assertEquals(6236, pager(a).getAdapter().getCount());
        assertEquals(7 + 254, pager(a).getCurrentItem());
        RecyclerView rv = page(a).recyclerView;
        // Each ayah page lists the three visible translations in their saved order. The side
        // labels name the neighbouring ayahs, 254 and 256.
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("Diyanet Meali ", text(row(a, 0), R.id.MealMaker));
        assertEquals("Orijinal Arapça ", text(row(a, 1), R.id.MealMaker));
        assertEquals("Saheeh International Meali ", text(row(a, 2), R.id.MealMaker));
        assertEquals("255/286", text(row(a, 0), R.id.AyahId));
        assertEquals("Bakara 286 Ayet Medine 87.iniş Cüz:3 Sayfa No:42", text(row(a, 0), R.id.SureBaslikSec));
        assertEquals("Bakara 254. Ayet", label(a, R.id.textfableft));
        assertEquals("Bakara 256. Ayet", label(a, R.id.textfabright));
    }

    @Test
    public void dynamicModeNestsEveryTranslationMarkedForIt() {
        // Stores mode 3 so that opening with mode 0 picks it up.
        QuranDatabaseHelper.getInstance(app).updatePref("MealKarsilastirmaMod", "3");
        ItemDetailActivity a = open(1, 1, 0);
        assertEquals(114, pager(a).getAdapter().getCount());
        View first = row(a, 0);
        assertEquals("Fâtiha Suresi 1.Ayet", text(first, R.id.MealMaker));
        assertEquals(View.VISIBLE, first.findViewById(R.id.SureBaslikLayout).getVisibility());
        // Row 0 shows the surah header and hides the single-translation content. Its ayah's
        // translations sit as three rows in the nested KarisikList.
        assertEquals(View.GONE, first.findViewById(R.id.Icerik).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.SureBaslikLayout2).getVisibility());
        RecyclerView nested = first.findViewById(R.id.KarisikList);
        assertEquals(3, nested.getChildCount());
        assertEquals("Orijinal Arapça ", text(nested.getChildAt(0), R.id.MealMaker));
        assertEquals("Latin Harfli Okunuş ", text(nested.getChildAt(1), R.id.MealMaker));
        assertEquals("Diyanet Meali ", text(nested.getChildAt(2), R.id.MealMaker));
        assertEquals("Rahman ve Rahim olan Allah'ın adıyla", text(nested.getChildAt(2), R.id.KarisikMeal));
    }

    @Test
    public void dynamicModeNestedRowsCopyAndCompareTheirOwnTranslation() {
        QuranDatabaseHelper.getInstance(app).updatePref("MealKarsilastirmaMod", "3");
        ItemDetailActivity a = open(1, 2, 0);
        // Row 1 is ayah 2, and row 0 of its nested list holds the Arabic text. Copying that row
        // writes "Quran 1:2", a newline and that text.
        View arabic = ((RecyclerView) row(a, 1).findViewById(R.id.KarisikList)).getChildAt(0);
        String verse = text(arabic, R.id.KarisikMeal);
        choose(arabic.findViewById(R.id.ayah_share_menu), R.id.ayetKopyala);
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Quran 1:2\n" + verse, clip.getPrimaryClip().getItemAt(0).getText().toString());

        // The compare popup's surah-mode item reopens the reader showing the nested row's own
        // translation, the Arabic, rather than the default translation.
        choose(arabic.findViewById(R.id.zoom_to_karsilastirma), R.id.sureMod2);
        ItemDetailActivity b = open(shadowOf(a).getNextStartedActivity());
        assertEquals(114, pager(b).getAdapter().getCount());
        assertEquals("Orijinal Arapça ", text(row(b, 1), R.id.MealMaker));
        assertEquals(verse, text(row(b, 1), R.id.Meal));
    }

    @Test
    public void revelationOrderNumbersSurahPagesByInisSirasiAndSavesTheMushafIndex() {
        ReaderDisplay.mushafOrder = false; // "Nuzul" order, chosen on the main screen
        ItemDetailActivity a = open(5, 3, 2); // Fâtiha came down fifth
        // In revelation order, SurahId 5 is the fifth surah revealed, so it is on page 4, and the
        // side labels name the fourth and sixth surahs in that order.
        assertEquals(4, pager(a).getCurrentItem());
        assertEquals("Müddessir Suresi", label(a, R.id.textfableft));
        assertEquals("Tebbet Suresi", label(a, R.id.textfabright));

        // Row 2 is ayah 3. Mode 1 reopens on it in mushaf numbering: surah 1, ayah 3 of 7, with
        // ayah 2 named on the left.
        choose(row(a, 2).findViewById(R.id.zoom_to_karsilastirma), R.id.mealKarsMod1);
        ItemDetailActivity b = open(shadowOf(a).getNextStartedActivity());
        assertEquals("1:", text(row(b, 0), R.id.SurahId));
        assertEquals("3/7", text(row(b, 0), R.id.AyahId));
        assertEquals("Fâtiha 2. Ayet", label(b, R.id.textfableft));
        // In ayah mode the saved position's surahId holds the page index, so Fâtiha 3 is saved as
        // 2.
        shadowOf(b).clickMenuItem(R.id.action_save_position);
        assertEquals(2, QuranDatabaseHelper.getInstance(app).getSavedPosition().surahId);
    }

    @Test
    public void previousAndNextButtonsTurnPagesAndHideAtTheEnds() {
        ItemDetailActivity a = open(1, 1, 2);
        // On the first page the left label is hidden. fabRight moves to page 1 and fabLeft moves
        // back, and on surah 114 the right label is hidden.
        assertNull(label(a, R.id.textfableft));
        assertEquals("Bakara Suresi", label(a, R.id.textfabright));
        a.findViewById(R.id.fabRight).performClick();
        idle();
        assertEquals(1, pager(a).getCurrentItem());
        assertEquals("Fâtiha Suresi", label(a, R.id.textfableft));
        assertEquals("Âl-i İmrân Suresi", label(a, R.id.textfabright));
        a.findViewById(R.id.fabLeft).performClick();
        idle();
        assertEquals(0, pager(a).getCurrentItem());

        ItemDetailActivity last = open(114, 1, 2);
        assertEquals("Felak Suresi", label(last, R.id.textfableft));
        assertNull(label(last, R.id.textfabright));
    }

    @Test
    public void buttonsHideAsTheAppBarCollapsesAndShowAsItExpands() {
        ItemDetailActivity a = open(1, 1, 2);
        View fabs = a.findViewById(R.id.lfabRlayout);
        AppBarLayout bar = page(a).getView().findViewById(R.id.appbar);
        // Collapsing the page's app bar hides the layout holding the previous and next buttons,
        // and expanding it shows them again. Passing false turns off animation, so idling is
        // enough.
        bar.setExpanded(false, false);
        idle();
        assertEquals(View.GONE, fabs.getVisibility());
        bar.setExpanded(true, false);
        idle();
        assertEquals(View.VISIBLE, fabs.getVisibility());
    }

    @Test
    public void savedPositionIsReopenedFromTheReaderAndTheMainScreen() {
        ItemDetailActivity a = open(2, 255, 1);
        // clickMenuItem returns true only if the menu item was found and handled.
        assertTrue(shadowOf(a).clickMenuItem(R.id.action_save_position));
        assertEquals("Kaldığınız Yer Kaydedildi", ShadowToast.getTextOfLatestToast());

        ItemDetailActivity other = open(1, 1, 1);
        // The return item of another reader starts a reader on the saved 2:255, which in ayah mode
        // opens on page 261.
        assertTrue(shadowOf(other).clickMenuItem(R.id.action_return_position));
        Intent back = shadowOf(other).getNextStartedActivity();
        assertEquals(2, back.getIntExtra("SurahId", 0));
        assertEquals(255, back.getIntExtra("AyahId", 0));
        assertEquals(7 + 254, pager(open(back)).getCurrentItem());

        ItemListActivity main = Robolectric.buildActivity(ItemListActivity.class).setup().get();
        // The main screen's menu has the same return item, and it must start the reader on the
        // same surah and ayah.
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_return_position));
        assertOpens(main, ItemDetailActivity.class, 2, 255);
    }

    @Test
    public void toolbarMenuOpensMealSettingsGoToAyahAndFontSettings() {
        ItemDetailActivity a = open(1, 1, 2);
        shadowOf(a).clickMenuItem(R.id.action_settings);
        assertEquals(MealOrderListActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        shadowOf(a).clickMenuItem(R.id.action_go_to_ayah_dialog);
        idle();
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("Ayete git") instanceof GoToAyahFragment);
        shadowOf(a).clickMenuItem(R.id.action_font);
        idle();
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("Font Ayarları") instanceof FontSettingsFragment);
    }

    @Test
    public void rowPopupAddsAFavouriteWithNoteAndCategoryOnlyOnce() {
        ItemDetailActivity a = open(1, 1, 2);
        View share = row(a, 0).findViewById(R.id.ayah_share_menu);
        choose(share, R.id.action_favori);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<EditText> fields = new ArrayList<>();
        // The dialog's EditText fields are collected in view-tree order: the first takes the
        // category and the second the note.
        collect(dialog.getWindow().getDecorView(), fields);
        fields.get(0).setText("dua");
        fields.get(1).setText("her sabah");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Ayet Favorilere eklendi.", ShadowToast.getTextOfLatestToast());
        // The note is stored as first, and the category is stored upper-cased as second ("dua"
        // becomes "DUA").
        StringPair note = QuranDatabaseHelper.getInstance(app).getNote(1, 1, 1);
        assertEquals("her sabah", note.first);
        assertEquals("DUA", note.second);

        // Adding the same ayah again only shows the toast saying it is already a favourite.
        choose(share, R.id.action_favori);
        assertEquals("Ayet zaten Favorilerde Mevcut", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first walk over the view tree that collects EditTexts in layout order.
     */
    private static void collect(View v, List<EditText> out) {
        if (v instanceof EditText) out.add((EditText) v);
        if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) collect(((ViewGroup) v).getChildAt(k), out);
        }
    }

    @Test
    public void rowPopupCopiesAndSharesTheAyah() {
        ItemDetailActivity a = open(1, 1, 2);
        View share = row(a, 1).findViewById(R.id.ayah_share_menu);
        // Copy and share format the reference differently: copy writes "1-Fâtiha Ayet:2", share
        // writes "1 Fâtiha Ayet 2". Each is followed by a newline and the translation text.
        choose(share, R.id.ayetKopyala);
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Diyanet Meali 1-Fâtiha Ayet:2\nHamd, Alemlerin Rabbi Allah'a mahsustur",
                clip.getPrimaryClip().getItemAt(0).getText().toString());

        choose(share, R.id.ayetPaylas);
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("Diyanet Meali 1 Fâtiha Ayet 2\nHamd, Alemlerin Rabbi Allah'a mahsustur",
                sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rowPopupOpensRangeCopyWordByWordAndSavesThePosition() {
        ItemDetailActivity a = open(2, 255, 2);
        View share = row(a, 0).findViewById(R.id.ayah_share_menu);
        choose(share, R.id.copyAyetRange);
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("Copy Ayet Range") instanceof CopyAyahRangeFragment);

        // The word-by-word item starts WordByWordActivity on 2:255.
        choose(share, R.id.popOfflineWord);
        assertOpens(a, WordByWordActivity.class, 2, 255);

        // Saving from surah mode still stores the ayah-list index, 7 + 254 = 261, as surahId.
        choose(share, R.id.popSavePosition);
        assertEquals(7 + 254, QuranDatabaseHelper.getInstance(app).getSavedPosition().surahId);
    }

    @Test
    public void comparePopupReopensTheReaderOnThisAyahInEachMode() {
        ItemDetailActivity a = open(1, 5, 2);
        View compare = row(a, 4).findViewById(R.id.zoom_to_karsilastirma);
        // items[mode - 1] pairs each popup item with the mode it must request. In mode 1 the
        // reopened reader shows ayah 5 of Fâtiha on page 4.
        int[] items = {R.id.mealKarsMod1, R.id.sureMod2, R.id.KarisikMod3};
        for (int mode = 1; mode <= 3; mode++) {
            choose(compare, items[mode - 1]);
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(mode, next.getIntExtra("MealKarsilastirmaMod", 0));
            assertEquals(1, next.getIntExtra("SurahId", 0));
            assertEquals(5, next.getIntExtra("AyahId", 0));
            if (mode == 1) assertEquals(4, pager(open(next)).getCurrentItem());
        }
    }

    /**
     * Base address for the per-ayah audio files, which are named "surah_ayah.mp3".
     */
    private static final String DIYANET = "https://webdosya.diyanet.gov.tr/kuran/kuranikerim/Sound/tr_mehmeteminay/";

    /**
     * Installs a ShadowMediaPlayer create listener that keeps the most recently created player.
     * The one-element array lets the lambda write a value that the caller reads later.
     */
    private static MediaPlayer[] lastPlayer() {
        final MediaPlayer[] made = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> made[0] = player);
        return made;
    }

    /**
     * Gives the resource id the ImageView's drawable came from, which tells the start and playing
     * icons apart.
     */
    private static int icon(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playStreamsTheAyahShowsProgressThenPlayingStopsOnSecondTapAndGivesWayToAnotherRow() {
        // MediaInfo(9000, 1000) is a 9000 ms clip that takes 1000 ms to prepare. While it
        // prepares, the progress bar replaces the play button and a toast names the surah, ayah
        // and reciter.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(DIYANET + "1_1.mp3"), new ShadowMediaPlayer.MediaInfo(9000, 1000));
        MediaPlayer[] player = lastPlayer();
        ItemDetailActivity a = open(1, 1, 2);
        ImageView play = row(a, 0).findViewById(R.id.ayah_play);
        View progress = row(a, 0).findViewById(R.id.progressBar);
        play.performClick();
        assertEquals("Fâtiha-1 (Mehmet Eminay)", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(View.GONE, play.getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(player[0].isPlaying());
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(R.drawable.ic_play_playing, icon(play));

        // A second tap on the playing row stops the player and restores the start icon.
        play.performClick();
        idle();
        assertFalse(player[0].isPlaying());
        assertEquals(R.drawable.ic_play_start, icon(play));

        // Another row tapped while this one still prepares plays alone.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(DIYANET + "1_2.mp3"), new ShadowMediaPlayer.MediaInfo(9000, 2000));
        ImageView second = row(a, 1).findViewById(R.id.ayah_play);
        // The first row prepares for 1000 ms and the second for 2000 ms. After 4500 ms the latest
        // created player, the second row's, is playing, and the first row is back to its start
        // icon.
        play.performClick();
        second.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertTrue(player[0].isPlaying());
        assertEquals(R.drawable.ic_play_playing, icon(second));
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(R.drawable.ic_play_start, icon(play));
    }

    @Test
    public void playRestoresTheButtonWithAMessageWhenPreparingTakesTooLong() {
        // A 6000 ms preparation outlasts the reader's wait. By 4500 ms it shows the
        // connection-error toast, hides the progress bar and restores the play button.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
                "https://everyayah.com/data/Abdurrahmaan_As-Sudais_64kbps/002255.mp3"), new ShadowMediaPlayer.MediaInfo(9000, 6000));
        ItemDetailActivity a = open(2, 255, 1);
        // In ayah mode row 2 has no play button, while row 1 streams from a reciter address.
        assertEquals(View.GONE, row(a, 2).findViewById(R.id.ayah_play).getVisibility());
        ImageView play = row(a, 1).findViewById(R.id.ayah_play);
        play.performClick();
        assertEquals(View.VISIBLE, row(a, 1).findViewById(R.id.progressBar).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertEquals("Dosyaya ulaşılamıyor.Lütfen internet bağlantınızı kontrol ediniz.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, row(a, 1).findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(R.drawable.ic_play_start, icon(play));

        // Translation 6 streams from its own reciter; only a registered address gets this far.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
                "https://everyayah.com/data/Abdullah_Basfar_64kbps/112001.mp3"), new ShadowMediaPlayer.MediaInfo(9000, 1000));
        // This intent carries no AyahId; the first row still starts preparing the registered file.
        ItemDetailActivity b = open(new Intent(app, ItemDetailActivity.class).putExtra("SurahId", 112)
                .putExtra("MealKarsilastirmaMod", 2).putExtra("MealMakerId", 6));
        row(b, 0).findViewById(R.id.ayah_play).performClick();
        assertEquals(View.VISIBLE, row(b, 0).findViewById(R.id.progressBar).getVisibility());
    }
}

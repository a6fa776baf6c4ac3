/*
 * Binds a list of ayah translation records to RecyclerView rows. It picks a plain or card layout
 * by theme, then, depending on displayMode, shows a surah header, page markers, highlight colors
 * or a nested list of every translation of the ayah. Each bound row gets three click handlers: one
 * streams recitation audio, one opens a comparison screen, and one offers favorites, copying,
 * sharing, range copying, word-by-word view and saving the reading position. All rows share one
 * MediaPlayer field with its Handler, prepared and playing flags and playingButton, so a tap on
 * one row stops audio started from another. A 4500 ms timeout resets a request whose player has
 * not finished preparing. The Context must be an Activity, since the menus cast it to Activity
 * and, for range copying, to AppCompatActivity.
 */
package com.melratra.kurananaliz.kurananaliz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melratra.kurananaliz.kurananaliz.s0.AyahRange;
import com.melratra.kurananaliz.kurananaliz.y.ReaderDisplay;

import java.util.List;

public class AyahListAdapter extends RecyclerView.Adapter<AyahListAdapter.AyahViewHolder> {
    /**
     * Used to inflate rows, resolve theme colors, show toasts and start activities; the menu
     * handlers cast it to Activity, and the range-copy option casts it to AppCompatActivity.
     */
    private Context context;
    /**
     * Kept by reference, so positions index into the caller's own list; binding also reads the
     * previous element to detect page changes.
     */
    private List<AyahRecord> items;
    /**
     * 1 shows the translation text only, 2 adds page markers and highlighting, and 3 adds the same
     * plus a nested list of all translations in place of the text.
     */
    private int displayMode;
    /**
     * Highlight colors are applied only when this is true and displayMode is 2 or 3.
     */
    private boolean highlightEnabled;
    /**
     * Together with highlightAyah, names the one surah and ayah pair drawn in the active colors.
     */
    private int highlightSurah;
    private int highlightAyah;
    /**
     * One player shared by every row, null when nothing is loaded; completion, the timeout and a
     * stopping tap each release it and set it back to null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Replaced on each play tap; it holds the pending 4500 ms timeout of the latest request, which
     * onPrepared removes.
     */
    private Handler handler;
    /**
     * Set false when a request starts and true once its player starts, so the timeout can tell
     * whether preparation finished in time.
     */
    private Boolean prepared = false;
    /**
     * Set true when prepared audio starts and false on completion or timeout.
     */
    private Boolean playing = false;
    /**
     * Button of the row whose audio last started; a tap on a different row resets its icon, and
     * the error listener resets it too.
     */
    private ImageView playingButton;

    /**
     * Stores the list and display settings that every bind reads; nothing is computed until rows
     * are bound.
     */
    public AyahListAdapter(Context context, List<AyahRecord> items, int displayMode,
                           boolean highlightEnabled, int highlightSurah, int highlightAyah) {
        this.displayMode = displayMode;
        this.items = items;
        this.highlightEnabled = highlightEnabled;
        this.highlightSurah = highlightSurah;
        this.highlightAyah = highlightAyah;
        this.context = context;
    }

    @Override
    public AyahViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // themeMode 2 selects the card-style row and every other value the plain row; both layouts
        // need every view id the holder looks up.
        int layoutId = (ReaderDisplay.themeMode == 2)
                ? R.layout.ayah_list_row_cardview
                : R.layout.ayah_list_row;
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new AyahViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AyahViewHolder holder, int position) {
        AyahRecord record = items.get(position);
        ReaderDisplay display = ReaderDisplay.getInstance(null);

        // surahId is 1-based; a value of 0 or one past the last surah throws
        // IndexOutOfBoundsException here.
        String ayahCount = ReaderDisplay.surahs.get(record.surahId - 1).ayahCount.toString();

        // ——— Temel veri bağlamaları ———
        holder.surahNumberView.setText(record.surahId + ":");
        // Shows the ayah number over the surah's ayah count, e.g. ayahId 5 in a surah of 286 ayahs
        // reads 5/286.
        holder.ayahNumberView.setText(record.ayahId + "/" + ayahCount);
        holder.mealView.setText(record.text);
        holder.mealMakerView.setText(record.mealMakerName + " ");
        holder.mealMakerIdView.setText(Integer.toString(record.mealMakerId));

        holder.modeView.setTag(displayMode);

        // ——— Sureye ait meta bilgisi al ———
        AyahRange range = display.findSurahById(record.surahId);
        // Only a location of 2 gives the Medine label; every other value gives Mekke.
        String placeLabel = (range.location == 2) ? "Medine" : "Mekke";
        // Only row 0 can carry a header: the full three-line header when the list begins at the
        // surah's first ayah, and the one-line compact header when it begins later in the surah.
        boolean isFirstPage   = (position == 0);
        boolean isFirstAyah   = (record.ayahId == 1);

        // ——— 1) Başlık görünürlüğü ———
        if (isFirstPage & isFirstAyah) {
            holder.surahTitle.setText(record.sureName + " Suresi - " + ayahCount + " Ayet");
            holder.surahTitle2.setText("İniş Yeri: " + placeLabel + "    İniş Sırası: " + range.revelationOrder);
            // rubNo is divided into groups of eight and rounded up, e.g. rubNo 17
            // gives ceil(2.125) = 3 and rubNo 16 gives 2.
            int juz = (int) Math.ceil(record.rubNo / 8f);
            holder.surahTitle3.setText("Cüz: " + juz + "  Sayfa No: "+ record.pageNumber);
            holder.surahHeaderLayout.setVisibility(View.VISIBLE);
        } else {
            holder.surahHeaderLayout.setVisibility(View.GONE);
        }

        // ——— 2) Font boyutlarını güncelle ———
        if (record.mealMakerId == 5) {
            display.setArabicTextSize(holder.mealView, 0);
        } else {
            display.setMealTextSize(holder.mealView, 0);
        }

        // ——— 3) Play düğmesinin görünürlüğü ———
        if (record.mealMakerId == 5 | record.mealMakerId == 6 | record.mealMakerId == 1 ) {
            holder.playButton.setVisibility(View.VISIBLE);
        } else {
            holder.playButton.setVisibility(View.GONE);
        }

        // ——— 4) Seçili ayet başlığı ———
        if (!isFirstAyah & isFirstPage) {
            // Derives the same place and juz as the full header but lays them out on one line,
            // e.g. rubNo 17 again gives Cüz:3.
            String place = (range.location == 2) ? "Medine" : "Mekke";
            int juz = (int) Math.ceil(record.rubNo / 8f);
            holder.surahTitleSelected.setText(
                    record.sureName
                            + " " + ayahCount + " Ayet "
                            + place + " " + range.revelationOrder
                            + ".iniş"
                            + " Cüz:" + juz
                            + " Sayfa No:" + record.pageNumber
            );
            holder.surahHeaderSelLayout.setVisibility(View.VISIBLE);
        } else {
            holder.surahHeaderSelLayout.setVisibility(View.GONE);
        }

        // ——— 5) Vurgulama ———
        boolean isSelectedMode = (displayMode == 2 || displayMode == 3);
        if (isSelectedMode & highlightEnabled) {
            // Eğer bu ayet, öne çıkarılan seçiliysey
            boolean isHighlighted = 
                (record.surahId == highlightSurah)
              & highlightEnabled
              & (record.ayahId == highlightAyah);

            int bgHeader     = isHighlighted
                    ? ReaderDisplay.resolveThemeAttr(context, R.attr.YeniAyetAktifBaslikColor)
                    : ReaderDisplay.resolveThemeAttr(context, R.attr.YeniAyetBaslikColor);
            int bgContent    = isHighlighted
                    ? ReaderDisplay.resolveThemeAttr(context, R.attr.IcerikAktifBaslikColor)
                    : ReaderDisplay.resolveThemeAttr(context, R.attr.IcerikBaslikColor);
            int textColor    = isHighlighted
                    ? ReaderDisplay.resolveThemeAttr(context, R.attr.IcerikYaziRengiColor)
                    : ReaderDisplay.resolveThemeAttr(context, R.attr.BaslikYaziRengiColor);

            // Renkleri uygula
            holder.headerBackground   .setBackgroundColor(bgHeader);
            holder.contentLayout      .setBackgroundColor(bgContent);
            holder.ayahNumberView     .setTextColor(textColor);
            holder.surahNumberView    .setTextColor(textColor);
            holder.mealMakerView      .setTextColor(textColor);
        }

        // ——— Ek görünürlük ve seçili modlar ———
        if (displayMode == 1) {
                    holder.contentLayout  .setVisibility(View.VISIBLE);
                    holder.surahHeaderLayout2.setVisibility(View.GONE);
                }
        if (displayMode == 2 | displayMode == 3) {
            holder.contentLayout  .setVisibility(View.VISIBLE);
            holder.surahHeaderLayout2.setVisibility(View.GONE);
            // Sayfa geçişi göstergesi
            if (position > 0) {
                AyahRecord prev = items.get(position - 1);
                if (record.pageNumber > prev.pageNumber) {
                    holder.surahNumberView
                            .setText(record.pageNumber + ".Sayfa " + record.surahId + ":");
                }
            } else if (position == 0) {
                holder.surahNumberView
                        .setText(record.pageNumber + ".Sayfa " + record.surahId + ":");
            }
            }
        // Mode 3 hides the translation text and shows the second header with a nested list of this
        // ayah's translations, queried from the database on each bind; it also hides the share and
        // compare buttons.
        if (displayMode == 3 ) {
            // KarisikList içeriği
            holder.contentLayout  .setVisibility(View.GONE);
            holder.surahHeaderLayout2.setVisibility(View.VISIBLE);
            QuranDatabaseHelper db = QuranDatabaseHelper.getInstance(context);
            List<AyahRecord> ayahList = db.getVerseTranslations(record.surahId, record.ayahId, context);
            // mealMakerView is reused here for the surah name and ayah number, e.g. sureName X and
            // ayahId 5 give "X Suresi 5.Ayet".
            holder.mealMakerView.setText(record.sureName+ " Suresi " + record.ayahId + ".Ayet");
            holder.ayahNumberView.setText(record.ayahId + "/" + ayahCount + " ");
            holder.shareButton  .setVisibility(View.GONE);
            holder.compareButton.setVisibility(View.GONE);
            // A new MealAdapter on each bind replaces whatever list a reused holder showed before.
            MealAdapter mixedAdapter = new MealAdapter(ayahList);
            holder.mixedList.setAdapter(mixedAdapter);
            mixedAdapter.notifyDataSetChanged();
        } else {
            holder.mixedList = null;
        }
        // Applies the header rule again: the full header shows only when row 0 is ayah 1.
        if (record.ayahId == 1 & position == 0) {
            holder.surahHeaderLayout.setVisibility(View.VISIBLE);
        } else {
            holder.surahHeaderLayout.setVisibility(View.GONE);
        }

        // ——— Play listener ———
        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The tapped row's button is captured by the listeners below, so each of them can
                // reset this row's icon.
                final ImageView playButton = (ImageView) view;
                // If any row's audio is playing, it is stopped and released first, and the tapped
                // button shows the start icon again.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    // Önceki çalan durduruluyor
                    mediaPlayer.stop();
                    playButton.setImageResource(R.drawable.ic_play_start);
                    ReaderDisplay readerDisplay = ReaderDisplay.getInstance(context);
                    readerDisplay.setImageTintAdaptive(playButton, 0);
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;

                    // When playing is false, or the tapped button is the one already playing, the
                    // tap ends here as a plain stop. A tap on another row resets that row's button
                    // and falls through to load this row's audio.
                    if (!playing) return;
                    if (playButton == playingButton) return;
                    playingButton.setImageResource(R.drawable.ic_play_start);
                    readerDisplay.setImageTintAdaptive(playingButton, 0);
                }

                // A fresh player is built per request. One still preparing for an earlier tap is
                // released here; any other has already been released and its field cleared.
                if (mediaPlayer != null) mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
                // On completion this row's button returns to the start icon, the flag clears and
                // the player is freed, so the next tap builds a new one.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        playButton.setImageResource(R.drawable.ic_play_start);
                        ReaderDisplay readerDisplay = ReaderDisplay.getInstance(context);
                        readerDisplay.setImageTintAdaptive(playButton, 0);
                        playing = false;
                        // The parameter shadows the field, so the field is cleared through its
                        // qualified name.
                        mediaPlayer.reset();
                        mediaPlayer.release();
                        AyahListAdapter.this.mediaPlayer = null;
                    }
                });

                // Returning true marks the error as handled, so the completion listener does not
                // run; only playingButton's icon is reset, and exceptions thrown while doing so
                // are swallowed.
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        try {
                            Toast.makeText(context, "Çalma sırasında Hata oluştu", Toast.LENGTH_SHORT).show();
                            playingButton.setImageResource(R.drawable.ic_play_start);
                        } catch (Exception e) {
                            // ignore
                        }
                        return true;
                    }
                });

                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        // The field no longer holds this player if the timeout fired or another
                        // row started a new player while this one was preparing.
                        if (AyahListAdapter.this.mediaPlayer != mediaPlayer) return;
                        if (AyahListAdapter.this.mediaPlayer.isPlaying()) {
                            AyahListAdapter.this.mediaPlayer.stop();
                            playButton.setImageResource(R.drawable.ic_play_start);
                        }
                        // Starting marks the request prepared and records this row as
                        // playingButton. It then swaps the progress bar back for the button, now
                        // showing the playing icon.
                        if (!AyahListAdapter.this.mediaPlayer.isPlaying()) {
                            // Yeni playleri başlat
                            AyahListAdapter.this.mediaPlayer.start();
                            AyahListAdapter.this.prepared = true;
                            // Drops the pending 4500 ms timeout so it cannot reset this row after
                            // playback begins.
                            handler.removeCallbacksAndMessages(null);
                            playingButton = playButton;
                            holder.progressBar.setVisibility(View.GONE);
                            playButton.setVisibility(View.VISIBLE);
                            playButton.setImageResource(R.drawable.ic_play_playing);
                            ReaderDisplay readerDisplay = ReaderDisplay.getInstance(context);
                            readerDisplay.setImageTintAdaptive(playButton, 0);
                            playing = true;
                        }
                    }
                });
                try {
                    // Audio kaynağını ayarla ve başla
                    String audioUrl;
                    Toast toast;
                    // Makers 5 and 6 use two reciters whose files are named by the zero-padded
                    // three-digit surah and ayah numbers, e.g. surah 2 ayah 5 gives 002005.mp3.
                    // The else branch, reached by maker 1 (the only other id whose button shows),
                    // uses surah_ayah without padding, e.g. 2_5.mp3.
                    if (record.mealMakerId == 5) {
                        audioUrl = "https://everyayah.com/data/Abdurrahmaan_As-Sudais_64kbps/"
                                + String.format("%03d", record.surahId)
                                + String.format("%03d", record.ayahId)
                                + ".mp3";
                        toast = Toast.makeText(context,
                                record.sureName + "-" + record.ayahId + " (Abdurrahmaan As-Sudais)",
                                Toast.LENGTH_SHORT);
                    } else if (record.mealMakerId == 6) {
                        audioUrl = "https://everyayah.com/data/Abdullah_Basfar_64kbps/"
                                + String.format("%03d", record.surahId)
                                + String.format("%03d", record.ayahId)
                                + ".mp3";
                        toast = Toast.makeText(context,
                                record.sureName + "-" + record.ayahId + " (Abdullah Basfar)",
                                Toast.LENGTH_SHORT);
                    } else {
                        // Varsayılan Diyanet
                        audioUrl = "https://webdosya.diyanet.gov.tr/kuran/kuranikerim/Sound/tr_mehmeteminay/"
                                + record.surahId + "_" + record.ayahId + ".mp3";
                        toast = Toast.makeText(context,
                                record.sureName + "-" + record.ayahId + " (Mehmet Eminay)",
                                Toast.LENGTH_SHORT);
                    }
                    toast.show();

                    // If setDataSource throws, control jumps to the catch below before any timeout
                    // is posted or the loading indicator is shown, so the row keeps its idle look.
                    mediaPlayer.setDataSource(audioUrl);
                    // A new Handler is created for each request on the UI thread, where click
                    // events arrive, so the timeout also runs there.
                    handler = new Handler();
                    prepared = false;
                    // Captured so the timeout can tell whether the field still holds this
                    // request's player.
                    final MediaPlayer request = mediaPlayer;
                    // Timeout ile temizleme
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // If preparation has not finished after 4500 ms, or a later tap has
                            // replaced this request's player, the button returns to its idle
                            // state. Only a player still in the field is released, with a message.
                            if (!prepared || mediaPlayer != request) {
                                if (mediaPlayer == request) {
                                    Toast.makeText(context,
                                            "Dosyaya ulaşılamıyor.Lütfen internet bağlantınızı kontrol ediniz.",
                                            Toast.LENGTH_SHORT).show();
                                    mediaPlayer.reset();
                                    mediaPlayer.release();
                                    mediaPlayer = null;
                                    playing = false;
                                }
                                // Reset UI
                                playButton.setVisibility(View.VISIBLE);
                                holder.progressBar.setVisibility(View.GONE);
                                playButton.setImageResource(R.drawable.ic_play_start);
                                ReaderDisplay rd = ReaderDisplay.getInstance(context);
                                rd.setImageTintAdaptive(playButton, 0);
                            }
                        }
                    }, 4500);
                    // prepareAsync returns at once. onPrepared, onError or the timeout decides
                    // what happens next, while the row shows its progress bar in place of the
                    // button.
                    mediaPlayer.prepareAsync();
                    // Loading göster
                    holder.progressBar.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // ——— Diğer buton listener’ları ———
        holder.compareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The popup is themed from themeMode: 0 and 1 each pick their own style, and any
                // other value picks the Ocean style.
                ContextThemeWrapper wrapper;
                ReaderDisplay display = ReaderDisplay.getInstance(context);
                if (ReaderDisplay.themeMode == 0) {
                    wrapper = new ContextThemeWrapper(
                            context, R.style.AppTheme_BlueSky
                    );
                } else if (ReaderDisplay.themeMode == 1) {
                    wrapper = new ContextThemeWrapper(
                            context, R.style.AppTheme_DarkSky
                    );
                } else {
                    wrapper = new ContextThemeWrapper(
                            context, R.style.AppTheme_Ocean
                    );
                }
                // Anchored to the compare button of the row this listener was set on.
                final PopupMenu popup = new PopupMenu(wrapper, holder.compareButton);
                popup.inflate(R.menu.mealkarsilastirma_popup);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Activity baseActivity = (Activity) context;
                        Intent intent = null;
                        // Each option opens ItemDetailActivity at this ayah with
                        // MealKarsilastirmaMod 1, 2 or 3 and the row's maker id; only option 1
                        // sends Toggled as false.
                        switch (item.getItemId()) {
                            case R.id.mealKarsMod1:
                                intent = new Intent(context, ItemDetailActivity.class);
                                // When display.mushafOrder is false the SurahId extra holds the
                                // surah's revelationOrder rather than the surah number; the other two
                                // options follow the same rule.
                                if (!display.mushafOrder) {
                                    AyahRange surah = display.findSurahById(Integer.valueOf(record.surahId));
                                    intent.putExtra("SurahId", surah.revelationOrder);
                                } else {
                                    intent.putExtra("SurahId", record.surahId);
                                }
                                intent.putExtra("AyahId", record.ayahId);
                                intent.putExtra("MealKarsilastirmaMod", 1);
                                intent.putExtra("MealMakerId",record.mealMakerId);
                                intent.putExtra("Toggled",false);
                                context.startActivity(intent);
                                break;
                            case R.id.sureMod2:
                                intent = new Intent(context, ItemDetailActivity.class);
                                if (!display.mushafOrder) {
                                    AyahRange surah = display.findSurahById(Integer.valueOf(record.surahId));
                                    intent.putExtra("SurahId", surah.revelationOrder);
                                } else {
                                    intent.putExtra("SurahId", record.surahId);
                                }
                                intent.putExtra("AyahId", record.ayahId);
                                intent.putExtra("MealKarsilastirmaMod", 2);
                                intent.putExtra("MealMakerId",record.mealMakerId);
                                intent.putExtra("Toggled",true);
                                context.startActivity(intent);
                                break;
                            case R.id.KarisikMod3:
                                intent = new Intent(context, ItemDetailActivity.class);
                                if (!display.mushafOrder) {
                                    AyahRange surah = display.findSurahById(Integer.valueOf(record.surahId));
                                    intent.putExtra("SurahId", surah.revelationOrder);
                                } else {
                                    intent.putExtra("SurahId", record.surahId);
                                }
                                intent.putExtra("AyahId", record.ayahId);
                                intent.putExtra("MealKarsilastirmaMod", 3);
                                intent.putExtra("MealMakerId",record.mealMakerId);
                                intent.putExtra("Toggled",true);
                                context.startActivity(intent);
                                break;

                        }
                        // Every option ends here, so the listener reports each click to PopupMenu
                        // as unhandled.
                        return false;
                    }
                });
                popup.show();
            }
        });

        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Themed from themeMode in the same way as the comparison popup.
                final ContextThemeWrapper wrapper;
                final ReaderDisplay display = ReaderDisplay.getInstance(context);;

                if (ReaderDisplay.themeMode == 0) {
                    wrapper = new ContextThemeWrapper(
                            context, R.style.AppTheme_BlueSky
                    );
                } else if (ReaderDisplay.themeMode == 1) {
                    wrapper = new ContextThemeWrapper(
                            context, R.style.AppTheme_DarkSky
                    );
                } else {
                    wrapper = new ContextThemeWrapper(
                            context, R.style.AppTheme_Ocean
                    );
                }
                final PopupMenu popup = new PopupMenu(wrapper, holder.shareButton);
                popup.inflate(R.menu.ayah_popup);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The cast runs on every menu click, so context must be an Activity.
                        Activity baseActivity = (Activity) context;
                        ReaderDisplay display = ReaderDisplay.getInstance(baseActivity);
                        switch (item.getItemId()) {
                            // Favorlere Ekle
                            case R.id.action_favori:
                                QuranDatabaseHelper db = QuranDatabaseHelper.getInstance(baseActivity);
                                if (db.getNote(record.surahId, record.ayahId, record.mealMakerId) == null) {
                                    display.showFavoriteDialog(baseActivity, record.surahId, record.ayahId, record.mealMakerId);
                                } else {
                                    Toast.makeText(view.getContext(), "Ayet zaten Favorilerde Mevcut", Toast.LENGTH_SHORT).show();
                                }
                                return true;
                            case R.id.ayetKopyala:
                                // Passes copyAyah the record's ids, names and text, then confirms
                                // with a toast.
                                display.copyAyah(record.surahId, record.ayahId, record.mealMakerName, record.sureName, record.text, record.mealMakerId);
                                Toast.makeText(context, "Ayet Kopyalandı", Toast.LENGTH_SHORT).show();
                                break;
                            // Shares plain text of the form "maker surahId sureName Ayet ayahId",
                            // followed by the verse on a new line; e.g. maker M, surah 2, name N
                            // and ayah 5 give "M 2 N Ayet 5". The activity receives the result
                            // with request code 111.
                            case R.id.ayetPaylas:
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                String fullverse = record.mealMakerName + " " + record.surahId + " "
                                        + record.sureName + " Ayet " + record.ayahId
                                        + "\n" + record.text;
                                sendIntent.putExtra(Intent.EXTRA_TEXT, fullverse);
                                sendIntent.setType("text/plain");
                                baseActivity.startActivityForResult(sendIntent, 111);
                                break;
                            // Opens the range-copy dialog starting at this ayah with fromMain set
                            // to 0; context must be an AppCompatActivity to supply the fragment
                            // manager.
                            case R.id.copyAyetRange:
                                CopyAyahRangeFragment dialog = new CopyAyahRangeFragment();
                                Bundle args = new Bundle();
                                args.putInt("fromMain", 0);
                                args.putInt("SurahId", record.surahId);
                                args.putInt("MealMakerId", record.mealMakerId);
                                args.putInt("BeginAyahId", record.ayahId);
                                args.putString("MealMakerName", record.mealMakerName);
                                dialog.setArguments(args);
                                dialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "Copy Ayet Range");
                                break;
                            // Shows a toast, then opens WordByWordActivity for this surah and
                            // ayah.
                            case R.id.popOfflineWord:
                                Toast.makeText(baseActivity, "Offline Kelime Modu Açıldı", Toast.LENGTH_SHORT).show();
                                Intent offlineIntent = new Intent(baseActivity, WordByWordActivity.class);
                                offlineIntent.putExtra("SurahId", record.surahId);
                                offlineIntent.putExtra("AyahId", record.ayahId);
                                baseActivity.startActivity(offlineIntent);
                                return true;
                            case R.id.popSavePosition:
                                Toast.makeText(baseActivity, "Kaldığınız Yer Kaydedildi", Toast.LENGTH_SHORT).show();
                                // Üzerine tıklanan ayetin Global Index'ini hesaplatıp Kaldığı Yer olarak kaydediyoruz
                                QuranDatabaseHelper db1 = QuranDatabaseHelper.getInstance(baseActivity);
                                // Stores one less than the index from toGlobalAyahIndex, e.g. an
                                // index of 8 is saved as 7, with 0 as the second argument.
                                int index = display.toGlobalAyahIndex(record.surahId, record.ayahId, true);
                                db1.saveSavedPosition(index - 1, 0);
                                return true;
                        }
                        // Copy, share and range copy break out of the switch to return false;
                        // favorite, word mode and save position return true.
                        return false;
                    }
                });
                popup.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Follows the current size of the list held by reference, so callers must notify the
        // adapter after changing it.
        return items.size();
    }

    /**
     * Caches a row's views, and once per holder rather than on each bind, applies the reader's
     * text sizes, text colors and icon tints.
     */
    public class AyahViewHolder extends RecyclerView.ViewHolder {
        public TextView surahNumberView;
        public TextView ayahNumberView;
        public TextView mealView;
        public RecyclerView mixedList;
        public TextView mealMakerView;
        public TextView modeView;
        public TextView mealMakerIdView;
        public ImageView shareButton;
        public ProgressBar progressBar;

        public ImageView compareButton;
        public ImageView playButton;
        public LinearLayout headerBackground;  // Sure/Ayet adı layout'u
        public LinearLayout surahHeaderLayout; // Sure adı layout'u
        public LinearLayout surahHeaderLayout2; // Sure adı layout'u
        public LinearLayout surahHeaderSelLayout; // Sure adı layout'u
        public TextView surahTitle;          // Sure başlık metni
        public TextView surahTitle2;         // İniş yeri
        public TextView surahTitle3;         // Cüz_Sayfa bilgi
        public TextView surahTitleSelected;  // Sure başlık metni
        public LinearLayout contentLayout; //Alt İçerik layout'u


        public AyahViewHolder(View v) {
            super(v);
            // Both row layouts must define these ids; a missing id leaves its field null.
            surahNumberView = (TextView) v.findViewById(R.id.SurahId);
            ayahNumberView = (TextView) v.findViewById(R.id.AyahId);
            mealView = (TextView) v.findViewById(R.id.Meal);
            mixedList = (RecyclerView) v.findViewById(R.id.KarisikList);
            mealMakerView = (TextView) v.findViewById(R.id.MealMaker);
            modeView = (TextView) v.findViewById(R.id.MealKarsilastirmaMod);
            mealMakerIdView = (TextView) v.findViewById(R.id.MealMakerId);
            shareButton = (ImageView) v.findViewById(R.id.ayah_share_menu);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
            compareButton = (ImageView) v.findViewById(R.id.zoom_to_karsilastirma);
            playButton    = (ImageView)    v.findViewById(R.id.ayah_play);
            headerBackground   = v.findViewById(R.id.Baslik);  // Sure/Ayet adı layout'u
            surahHeaderLayout  = v.findViewById(R.id.SureBaslikLayout); // Sure adı layout'u
            surahHeaderLayout2  = v.findViewById(R.id.SureBaslikLayout2); // Sure adı layout'u
            surahHeaderSelLayout  = v.findViewById(R.id.SureBaslikLayoutSec); // Sure adı layout'u
            surahTitle         = v.findViewById(R.id.SureBaslik);          // Sure başlık metni
            surahTitle2        = v.findViewById(R.id.SureBaslik2);         // İniş yeri
            surahTitle3        = v.findViewById(R.id.SureBaslik3);         // Cüz_Sayfa bilgi
            surahTitleSelected = v.findViewById(R.id.SureBaslikSec);  // Sure başlık metni
            contentLayout      = v.findViewById(R.id.Icerik); //Alt İçerik layout'u
            LinearLayout mainLayout = (LinearLayout) v.findViewById(R.id.Main); //Ayet listesi alt layoutu
            ReaderDisplay display = ReaderDisplay.getInstance(context);
            // Genel metin boyutları
            display.setMealTextSize(surahTitle,         /* relativeSize= */  2);
            display.setMealTextSize(surahTitle2,        /* relativeSize= */  0);
            display.setMealTextSize(surahTitle3,        /* relativeSize= */  -3);
            display.setMealTextSize(surahTitleSelected, /* relativeSize= */ -4);
            display.setMealTextSize(surahNumberView,    /* relativeSize= */ -4);
            display.setMealTextSize(mealMakerView,      /* relativeSize= */ -4);
            display.setMealTextSize(ayahNumberView,     /* relativeSize= */ -4);
            display.setMealTextSize(mealView,           /* relativeSize= */ 0);
            // Metin renkleri (text-color=...)
            display.setTextColorAdaptive(surahNumberView,    /* relativeShade= */ -32);
            display.setTextColorAdaptive(mealMakerView,      /* relativeShade= */ -16);
            display.setTextColorAdaptive(ayahNumberView,     /* relativeShade= */ -32);
            display.setTextColorAdaptive(mealView,           /* relativeShade= */ 0);
            display.setTextColorAdaptive(surahTitleSelected, /* relativeShade= */ 32);
            display.setTextColorAdaptive(surahTitle,         /* relativeShade= */ 32);
            display.setTextColorAdaptive(surahTitle2,        /* relativeShade= */ 32);
            display.setTextColorAdaptive(surahTitle3,        /* relativeShade= */ 32);
            // Buton ve ikon renkleri (tint=...)
            display.setImageTintAdaptive(compareButton,      /* relativeShade= */ 0);
            display.setImageTintAdaptive(shareButton,        /* relativeShade= */ 0);
            display.setImageTintAdaptive(playButton,         /* relativeShade= */ 0);

        }
    }
}

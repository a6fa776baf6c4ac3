/*
 * Shows a dialog where the user picks a start and end ayah inside one surah, then either copies
 * that range's text to the clipboard or sends it to another app as plain text. onCreateView reads
 * the surah, translator and starting ayah from the fragment arguments. It sizes both pickers to
 * the surah's ayah count and proposes an end ayah up to two ahead. The two picker listeners keep
 * beginAyah and endAyah in step with the wheels and refresh the range label. onClick puts the
 * bounds in ascending order before loading verses and calling buildShareText, which reads those
 * same fields for its header.
 */
package com.melratra.kurananaliz.kurananaliz;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.melratra.kurananaliz.kurananaliz.s0.AyahRange;
import com.melratra.kurananaliz.kurananaliz.s0.LocalizedName;
import com.melratra.kurananaliz.kurananaliz.y.ReaderDisplay;

import java.util.ArrayList;
import java.util.List;

public class CopyAyahRangeFragment extends android.support.v4.app.DialogFragment implements View.OnClickListener {

    NumberPicker startAyahPicker;
    NumberPicker stopAyahPicker;
    Button copyButton;
    Button cancelButton;
    TextView rangeTextView;
    TextView headerTextView;
    Button shareButton;

    /**
     * The picker listeners may leave beginAyah above endAyah; only onClick swaps them into
     * ascending order.
     */
    int beginAyah;
    int endAyah;
    int mealMakerId;
    String mealMakerName;
    int surahId;
    String surahName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ReaderDisplay readerDisplay = ReaderDisplay.getInstance(getContext());

        List<AyahRange> surahs = ReaderDisplay.getSurahs();
        ArrayList<AyahRange> copyAyahSurahs = new ArrayList<AyahRange>();
        copyAyahSurahs.addAll(surahs);

        // The dialog must be created with an arguments bundle; missing keys fall back to ayah 1,
        // ids 0 and an empty name.
        Bundle args = getArguments();
        beginAyah = args.getInt("BeginAyahId", 1);
        mealMakerId = args.getInt("MealMakerId", 0);
        mealMakerName = args.getString("MealMakerName", "");
        surahId = args.getInt("SurahId", 0);

        View v = inflater.inflate(R.layout.copy_ayah_range_fragment, null);
        stopAyahPicker = (NumberPicker) v.findViewById(R.id.stopAyah);
        startAyahPicker = (NumberPicker) v.findViewById(R.id.startAyah);
        TextView txtinfo = (TextView) v.findViewById(R.id.txtinfo);
        rangeTextView = (TextView) v.findViewById(R.id.textCopyRangeHeader);
        headerTextView = (TextView) v.findViewById(R.id.txtHeader);


        AppCompatAutoCompleteTextView line = (AppCompatAutoCompleteTextView) v.findViewById(R.id.autoTextView);

        // The surah's ayah count becomes the upper bound of both pickers, so the user can only
        // pick ayahs that exist in this surah.
        int maxAyahCount = readerDisplay.findSurahById(surahId).ayahCount;
        surahName = readerDisplay.findSurahById(surahId).surahName;

        stopAyahPicker.requestFocus();
        stopAyahPicker.setMaxValue(maxAyahCount);
        stopAyahPicker.setMinValue(1);
        stopAyahPicker.setWrapSelectorWheel(true);

        // The end is pushed up to two ayahs past the start without passing the last ayah: with 7
        // ayahs, start 3 gives end 5, start 6 gives 7, and start 7 stays 7.
        endAyah = beginAyah;
        if (maxAyahCount >= endAyah + 2) endAyah += 2;
        else if (maxAyahCount >= endAyah + 1) endAyah += 1;

        stopAyahPicker.setValue(endAyah);

        startAyahPicker.setMaxValue(maxAyahCount);
        startAyahPicker.setMinValue(1);

        startAyahPicker.setMaxValue(maxAyahCount);
        startAyahPicker.setMinValue(1);
        startAyahPicker.setWrapSelectorWheel(true);
        startAyahPicker.setValue(beginAyah);

        headerTextView.setText(mealMakerName + " " + surahName + " Suresi ");
        rangeTextView.setText(beginAyah + "-" + endAyah + " arası Ayetleri kopyala/paylaş");


        startAyahPicker.setOnValueChangedListener(
                new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        // When the start reaches the end the label shows the single-ayah text;
                        // when it passes it, the lower number is printed first, so start 9 with
                        // end 4 shows "4-9".
                        beginAyah = newVal;
                        if (endAyah > newVal)
                            rangeTextView.setText(beginAyah + "-" + endAyah + " arası Ayetleri kopyala/paylaş");
                        else if (newVal <= endAyah)
                            rangeTextView.setText(endAyah + ". Ayeti kopyala/paylaş.");
                        else
                            rangeTextView.setText(endAyah + "-" + beginAyah + " arası Ayetleri kopyala/paylaş");
                    }
                });

        stopAyahPicker.setOnValueChangedListener(
                new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        // Mirrors the start listener: end 4 with start 9 shows "4-9", and equal
                        // values show the single-ayah text.
                        endAyah = newVal;
                        if (newVal > beginAyah)
                            rangeTextView.setText(beginAyah + "-" + endAyah + " arası Ayetleri kopyala/paylaş");
                        else if (beginAyah <= newVal)
                            rangeTextView.setText(endAyah + ". Ayeti kopyala/paylaş.");
                        else
                            rangeTextView.setText(endAyah + "-" + beginAyah + " arası Ayetleri kopyala/paylaş");
                    }
                });

        copyButton = (Button) v.findViewById(R.id.btnKopyala);
        cancelButton = (Button) v.findViewById(R.id.btnCancel);
        shareButton = (Button) v.findViewById(R.id.btnPaylas);

        copyButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        // Back presses and touches outside are ignored, so only the three buttons close the
        // dialog.
        setCancelable(false);
        return v;
    }

    @Override
    public void onClick(View v) {
        // The three checks are separate ifs, but the button ids differ, so each click runs one
        // branch.
        if (v.getId() == R.id.btnCancel) {
            dismiss();
        }

        if (v.getId() == R.id.btnKopyala) {
            QuranDatabaseHelper quranDatabaseHelper = QuranDatabaseHelper.getInstance(getContext());
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);

            // Swapping here gives both the query and the buildShareText header ascending bounds;
            // begin 9 and end 4 become 4 and 9 in the fields themselves.
            if (beginAyah > endAyah) {
                int tmp;
                tmp = endAyah;
                endAyah = beginAyah;
                beginAyah = tmp;
            }
            List<AyahRecord> verses = quranDatabaseHelper.getVersesInRange(
                    surahId,
                    mealMakerId,
                    beginAyah,
                    endAyah
            );
            // The plain-text clip holds the header line plus one line per verse, as built by
            // buildShareText.
            ClipData clip = ClipData.newPlainText("Ayet Dizi Listesi", buildShareText(verses));
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getContext(), "Ayetler Kopyalandı", Toast.LENGTH_SHORT).show();
            dismiss();
        }

        if (v.getId() == R.id.btnPaylas) {
            QuranDatabaseHelper quranDatabaseHelper = QuranDatabaseHelper.getInstance(getContext());
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // Same swap as the copy branch, for the same reason: buildShareText reads the fields
            // directly.
            if (beginAyah > endAyah) {
                int tmp;
                tmp = endAyah;
                endAyah = beginAyah;
                beginAyah = tmp;
            }
            List<AyahRecord> verses = quranDatabaseHelper.getVersesInRange(
                    surahId,
                    mealMakerId,
                    beginAyah,
                    endAyah
            );
            String textToShare = buildShareText(verses);
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, textToShare);
            sendIntent.setType("text/plain");
            // The send intent is started with request code 111, and the dialog closes right away
            // without waiting for a result.
            startActivityForResult(sendIntent, 111);
            dismiss();
        }
    }

    /**
     * Returns a header line followed by one "ayahId-text" line per record. With an empty
     * list only the header is returned. It reads beginAyah and endAyah from the fields, so they
     * should already be ascending.
     */
    public String buildShareText(List<AyahRecord> verses) {
        StringBuilder builder = new StringBuilder();;

        String range;

        // A single ayah prints as "3", a span as "3-5".
        if (endAyah == beginAyah)
            range = beginAyah + "";
        else
            range = beginAyah + "-" + endAyah;

        String header;

        // For translator id 30 the header takes the localized surah name and transliteration from
        // the database and uses the word "Ayahs"; every other translator gets the surahName found
        // in onCreateView and the word "Ayetler".
        if (mealMakerId == 30) {
            QuranDatabaseHelper quranDatabaseHelper = QuranDatabaseHelper.getInstance(getContext());
            LocalizedName localizedName = quranDatabaseHelper.getSureNameInfo(surahId);
            header = mealMakerName + " " + surahId + "-" +
                    localizedName.name + "/" + localizedName.transliteration +
                    " Ayahs " + range + "\n";
        }
        else
            header = mealMakerName + " " + surahId + "-" + surahName + " Ayetler "
                    + range + "\n";

        builder.append(header);

        // Each verse adds a line such as "4-" followed by its text and a newline.
        for (AyahRecord record: verses) {
            builder.append(record.ayahId + "-");
            builder.append(record.text  + "\n");
        }

        return builder.toString();
    }
}

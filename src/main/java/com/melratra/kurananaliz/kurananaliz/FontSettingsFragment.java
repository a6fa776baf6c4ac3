/*
 * Dialog for the translation font size, Arabic font size, night-theme text brightness and Arabic
 * typeface, with live previews. It reads the current values from ReaderDisplay.settings, writing a
 * default back to storage when one is missing or not a number. It maps the values onto seek bars
 * through fixed offsets and updates two preview TextViews as the bars move. Sizes and brightness
 * reach storage only when OK is pressed. The typeface is also written to the shared
 * ReaderDisplay.arabicFontType field as soon as it is picked. On OK, ReaderDisplay reloads its
 * settings and the hosting activity is notified.
 */
package com.melratra.kurananaliz.kurananaliz;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.melratra.kurananaliz.kurananaliz.y.ReaderDisplay;

public class FontSettingsFragment extends android.support.v4.app.DialogFragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    View v = inflater.inflate(R.layout.fragment_font_properties, null);
    final QuranDatabaseHelper q = QuranDatabaseHelper.getInstance(getContext());
    final ReaderDisplay readerDisplay = ReaderDisplay.getInstance(getContext());

    // Each stored setting is parsed. If it is missing or not a number, the stored value is reset
    // to its default and that default is used: 0, 0, 175 and font type 0.
    int mealFontSize;
    try {
      mealFontSize = Integer.parseInt(ReaderDisplay.settings.get("MealFontSize"));
    }
    catch (Exception ex) {
      q.updatePref("MealFontSize", Integer.toString(0));
      mealFontSize = 0;
    }

    int arabicFontSize;
    try {
      arabicFontSize = Integer.parseInt(ReaderDisplay.settings.get("ArabicFontSize"));
    }
    catch (Exception ex) {
      q.updatePref("ArabicFontSize", Integer.toString(0));
      arabicFontSize = 0;
    }

    int fontBrightness;
    try {
      fontBrightness = Integer.parseInt(ReaderDisplay.settings.get("FontBrightness"));
    }
    catch (Exception ex) {
      q.updatePref("FontBrightness", Integer.toString(175));
      fontBrightness = 175;
    }

    // The typeface value is only checked and repaired here; the spinner takes its starting
    // position from ReaderDisplay.arabicFontType instead.
    try {
      Integer.parseInt(ReaderDisplay.settings.get("ArabicFontType"));
    }
    catch (Exception ex) {
      q.updatePref("ArabicFontType", Integer.toString(0));
    }

    final TextView fontMeal = (TextView) v.findViewById(R.id.textProgress);
    final TextView fontArabic = (TextView) v.findViewById(R.id.textProgressA);
    final TextView fontMealEx = (TextView) v.findViewById(R.id.exText);
    final TextView fontArabicEx = (TextView) v.findViewById(R.id.exTextA);
    final TextView fontBrightnessText = (TextView) v.findViewById(R.id.textProgressB);

    final SeekBar sMeal = (SeekBar) v.findViewById(R.id.seekBar);
    final SeekBar sArabic = (SeekBar) v.findViewById(R.id.seekBarA);
    final SeekBar sFontBrightness = (SeekBar) v.findViewById(R.id.seekBarB);
    final Spinner spFontStyle = (Spinner) v.findViewById(R.id.ArabicFont);

    final Button cont = (Button) v.findViewById(R.id.bOK);

    fontMeal.setText("Meal Font Büyüklüğü= " + mealFontSize);
    fontArabic.setText("Arapça Font Büyüklüğü= " + arabicFontSize);
    fontBrightnessText.setText("Gece Teması Font Parlaklığı= " + fontBrightness);
    // Seek bar progress is the size plus 12, so size 0 sits at progress 12 and size -12 at 0;
    // brightness progress is the value minus 40, so the default 175 sits at 135.
    sMeal.setProgress(12 + mealFontSize);
    sArabic.setProgress(12 + arabicFontSize);
    sFontBrightness.setProgress(fontBrightness - 40);
    // The meal preview is 18 plus the size in sp, and the Arabic preview is 29 plus the size in
    // dp.
    fontMealEx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18 + mealFontSize);
    fontArabicEx.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 29 + arabicFontSize);
    readerDisplay.applyArabicFont(fontArabicEx);
    readerDisplay.setTextColorAdaptive(fontMealEx, 0);
    readerDisplay.setTextColorAdaptive(fontArabicEx, 0);

    // An entry's index in this array is the number stored as ArabicFontType, so reordering the
    // names changes which stored value each one stands for.
    String[] sData = {
            "Elif",
            "Hamdullah",
            "Abay",
            "Elif 2",
            "Sardar"
    };

    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
            getContext(),
            R.layout.spinner_item,
            sData);

    dataAdapter.setDropDownViewResource(R.layout.spinner_item);
    spFontStyle.setAdapter(dataAdapter);
    spFontStyle.setSelection(ReaderDisplay.arabicFontType);
    readerDisplay.applyArabicFont(fontArabicEx);

    spFontStyle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
              // The static field is set at once so that applyArabicFont draws the preview in the
              // chosen face; it is shared state and keeps this value even before OK stores it.
              ReaderDisplay.arabicFontType =  position;
              readerDisplay.applyArabicFont(fontArabicEx);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parentView) {
      }

    });


    sMeal.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {}

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {}

      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Reverses the offset: progress 15 gives size 3 and an 21sp preview.
        int val = progress - 12;
        fontMeal.setText("Meal Font Büyüklüğü= " + val);
        fontMealEx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18 + val);
      }
    });

    sArabic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {}

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {}

      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 15 gives size 3 and a 32dp Arabic preview.
        int val = progress - 12;
        fontArabic.setText("Arapça Harekeli Font Büyüklüğü= " + val);
        fontArabicEx.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 29 + val);
      }
    });

    sFontBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 135 gives 175, which becomes the grey rgb(175, 175, 175) on both previews.
        int val = progress + 40;
        fontBrightnessText.setText("Gece Teması Font Parlaklığı= " + val);
        fontMealEx.setTextColor(Color.rgb(val, val, val));
        fontArabicEx.setTextColor(Color.rgb(val, val, val));
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {}

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {}
    });

    cont.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The same offsets as the listeners are undone before saving, so the stored numbers match
        // what the labels showed.
        int val = sMeal.getProgress() - 12;
        q.updatePref("MealFontSize", Integer.toString(val));
        val = sArabic.getProgress() - 12;
        q.updatePref("ArabicFontSize", Integer.toString(val));
        val = sFontBrightness.getProgress() + 40;
        q.updatePref("FontBrightness", Integer.toString(val));
        val = spFontStyle.getSelectedItemPosition();
        q.updatePref("ArabicFontType", Integer.toString(val));
        // Reloading after all four writes lets ReaderDisplay pick up the new values before the
        // activity is told that the fonts changed.
        readerDisplay.reloadSettings();

        ((OnDataChangedListener) getActivity()).onDataChanged("Fontlar Güncellendi");

        // The hosting activity must implement OnDataChangedListener, or the cast above throws
        // ClassCastException.
        dismiss();
      }
    });

    return v;
  }
}

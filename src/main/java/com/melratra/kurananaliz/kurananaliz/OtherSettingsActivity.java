/*
 * A settings screen built from R.layout.activity_other_settings after the reader theme is applied.
 * It gives the export/import entry a gray summary. When the meal comparison mode preference
 * changes, it writes the new value to the app database and reloads the ReaderDisplay settings.
 */
package com.melratra.kurananaliz.kurananaliz;

import android.graphics.Color;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.melratra.kurananaliz.kurananaliz.y.ReaderDisplay;

public class OtherSettingsActivity extends PreferenceActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the window is created with it.
        if (ReaderDisplay.themeMode==0) { setTheme(R.style.AppTheme_BlueSky_NoActionBar);}
        else if (ReaderDisplay.themeMode==1) { setTheme(R.style.AppTheme_DarkSky_NoActionBar); }
        else { setTheme(R.style.AppTheme_Ocean_NoActionBar);}
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.layout.activity_other_settings);
        Preference exportimport= findPreference("ExportImportData");
        Spannable wordtoSpan = new SpannableString("Verilerinizi Yedekleyin,geri yükleyin,farklı cihazlara aktarın.");
        // The gray span covers the whole summary string, from 0 to its length.
        wordtoSpan.setSpan(new ForegroundColorSpan(Color.GRAY), 0, wordtoSpan.length(), 0);
        exportimport.setSummary(wordtoSpan);
        Preference PreMealKarsilastirmaMod= this.findPreference("IdPrefMealKarsilastirmaMod");
        PreMealKarsilastirmaMod.setDefaultValue(ReaderDisplay.mealComparisonMode);
        PreMealKarsilastirmaMod.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
        {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                QuranDatabaseHelper LocalDatabase=QuranDatabaseHelper.getInstance (getApplicationContext());
                LocalDatabase.updatePref("MealKarsilastirmaMod",newValue.toString());
                ReaderDisplay.getInstance(getApplicationContext()).reloadSettings();
                return true;
            }

        });

    }
}

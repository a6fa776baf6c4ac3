/*
 * Backs up and restores the app's reading data. Export collects several things into one JSON
 * object: the saved reading position, ReaderDisplay display settings, the "Info1" preference, each
 * meal's sort and visibility settings, note categories and favorite notes. It writes that object
 * as UTF-8 to KuranAnaliz.kmb in internal storage and shares the file through a FileProvider URI.
 * Import opens a content picker with request code 123, and onActivityResult hands the chosen URI
 * and this screen's progress bar, buttons and info text to DataImportTask.
 */
package com.melratra.kurananaliz.kurananaliz;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melratra.kurananaliz.kurananaliz.y.ReaderDisplay;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImportExportActivity extends AppCompatActivity {

    private Button importButton;
    private Button exportButton;
    private Button cancelButton;
    private Button restartButton;
    /**
     * Passed to DataImportTask together with the buttons and progress bar, so the task can update
     * this screen.
     */
    TextView infoText;
    private ProgressBar progressBar;

    public void btnRestart(View v)
    {
        // finishAffinity closes this activity and those below it with the same affinity, so the
        // app restarts at ItemListActivity.
        finishAffinity();
        Intent intent = new Intent(this, ItemListActivity.class);
        intent.putExtra("isThemeChange",1);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the picker result from onImportClickBtn that ends with RESULT_OK starts an import.
        // A cancelled pick does nothing.
        if (requestCode == 123 && resultCode == RESULT_OK) {
            new DataImportTask(data.getData(), progressBar, getApplicationContext(),restartButton,exportButton,importButton,cancelButton,infoText).execute();
        }
    }

    public void onCancelClickBtn(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        switch (ReaderDisplay.themeMode) {
            case 0:
                setTheme(R.style.AppTheme_BlueSky_NoActionBar);
                break;
            case 1:
                setTheme(R.style.AppTheme_DarkSky_NoActionBar);
                break;
            default:
                setTheme(R.style.AppTheme_Ocean_NoActionBar);
        }
        setContentView(R.layout.activity_import_export);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        importButton = (Button) findViewById(R.id.btnImport);
        infoText = (TextView) findViewById(R.id.txtInfo);
        exportButton = (Button) findViewById(R.id.btnExport);
        cancelButton = (Button) findViewById(R.id.btnCancel);
        restartButton = (Button) findViewById(R.id.btnRestart);
        progressBar = findViewById(R.id.progressBar1);
        // Hidden at start; it stays hidden until the import task shows it.
        progressBar.setVisibility(View.INVISIBLE);
    }

    public void onExportClickBtn(View v) {
        JSONObject ayahJSON = new JSONObject();
        QuranDatabaseHelper dbHelper = QuranDatabaseHelper.getInstance(this);
        AyahReference ayahReference = dbHelper.getSavedPosition();
        ReaderDisplay.getInstance(this);
        // The pattern is day-month-year followed by hours:minutes, formatted in the device's
        // default locale.
        String currentDate = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault()).format(new Date());
        SharedPreferences appPreferences;
        boolean Info1;
        appPreferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        // Defaults to true when the preference was never stored.
        Info1 = appPreferences.getBoolean("Info1", true);

        // Any exception in this block ends the filling early, and the partly filled object is
        // still written below. For example, a null saved position makes the ayahReference.ayahId
        // read fail, and only the keys put before it remain.
        try {
            ayahJSON.put("testAr", "\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u0647\u0650 \u0627\u0644\u0631\u064e\u0651\u062d\u0652\u0645\u0670\u0646\u0650 \u0627\u0644\u0631\u064e\u0651\u062d\u0650\u064a\u0645\u0650");
            ayahJSON.put("VER", 2);
            ayahJSON.put("Date", currentDate);
            ayahJSON.put("PAId", ayahReference.ayahId);
            ayahJSON.put("PSId", ayahReference.surahId);
            ayahJSON.put("Afs", ReaderDisplay.arabicFontSize);
            ayahJSON.put("Aft", ReaderDisplay.arabicFontType);
            ayahJSON.put("Mfs", ReaderDisplay.mealFontSize);
            ayahJSON.put("Fb", ReaderDisplay.fontBrightness);
            ayahJSON.put("T", ReaderDisplay.themeMode);
            ayahJSON.put("In", ReaderDisplay.mushafOrder);
            ayahJSON.put("I1", Info1);

            JSONArray mealArray = new JSONArray();
            // Each meal is written with its number, sort, visible, kSort, kVisible and name under
            // short keys.
            List<Surah> meals = dbHelper.getAllMeals();
            for (int i=0; i<meals.size(); ++i)
            {

                JSONObject meal = new JSONObject();
                meal.put("Mid",meals.get(i).number);
                meal.put("s",meals.get(i).sort);
                meal.put("v",meals.get(i).visible);
                meal.put("ks",meals.get(i).kSort);
                meal.put("kv",meals.get(i).kVisible);
                meal.put("Mmn",meals.get(i).name);
                mealArray.put(meal);

            }
            ayahJSON.put("MSettings", mealArray);

            JSONArray categoryArray = new JSONArray();
            // Categories are written as id and label pairs.
            List<SurahItem> categories = dbHelper.getNoteCategories();
            for (int i=0; i<categories.size(); ++i)
            {

                JSONObject category = new JSONObject();
                category.put("AId",categories.get(i).id);
                category.put("An",categories.get(i).label);
                categoryArray.put(category);

            }
            ayahJSON.put("Ayracs", categoryArray);

            JSONArray ayahArray = new JSONArray();
            List<AyahItem> ayahs = dbHelper.getFavorites();
            for (int i=0; i<ayahs.size(); ++i)
            {
                // Favorites whose mealId is 0 are deleted from the database during the export
                // and left out of the file. Exporting therefore changes stored data.
                if (ayahs.get(i).mealId == 0)
                {
                    dbHelper.deleteFavorite(ayahs.get(i).surahId,ayahs.get(i).ayahId,ayahs.get(i).mealId);
                    continue;
                }
                // Each kept favorite carries its id, mealId, ayahId, surahId, ayracId and note.
                JSONObject ayah = new JSONObject();
                ayah.put("I",ayahs.get(i).id);
                ayah.put("MI",ayahs.get(i).mealId);
                ayah.put("AI",ayahs.get(i).ayahId);
                ayah.put("SI",ayahs.get(i).surahId);
                ayah.put("Ay",ayahs.get(i).ayracId);
                ayah.put("N",ayahs.get(i).note);
                ayahArray.put(ayah);

            }
            ayahJSON.put("Notes", ayahArray);
            ayahJSON.put("testTr", "İöşüğçı");

        } catch (Exception e) {}

        String jsonString = ayahJSON.toString();

        File documentDirectory = getFilesDir();
        // The same file name is used on every export, so each export overwrites the previous file.
        File newFile = new File(documentDirectory, "KuranAnaliz.kmb");
        try {
            // A failed write is caught and ignored, and sharing still goes ahead with whatever
            // file is present.
            Writer output = new OutputStreamWriter(new FileOutputStream(newFile), "UTF-8");
            output.write(jsonString);
            output.close();
        } catch (Exception e) {

        }
        // The authority must match a FileProvider declared for the app whose paths cover the files
        // directory. Otherwise getUriForFile throws IllegalArgumentException.
        Uri contentUri = FileProvider.getUriForFile(this, "com.melratra.kurananaliz.kurananaliz", newFile);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/json");
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        // temp permission for receiving app to read this file
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Paylaş  KuranAnaliz.kmb"));
    }

    public void onImportClickBtn(View v) {
        Intent findFileIntent = new Intent(Intent.ACTION_GET_CONTENT);
        // The base type matches no real MIME type. The EXTRA_MIME_TYPES list limits the picker to
        // application and text types, and the pick returns to onActivityResult under code 123.
        findFileIntent.setType("file/*");
        findFileIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[] {"application/*", "text/*"});

        startActivityForResult(findFileIntent, 123);
    }



}

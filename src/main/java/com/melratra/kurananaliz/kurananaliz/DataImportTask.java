/*
 * Restores a user's saved data from a JSON file chosen by content Uri. It reads the whole file on
 * a background thread, then rewrites the meal settings, note categories and favorites in the
 * database, four font preferences, the saved reading position and three SharedPreferences values.
 * The AsyncTask order ties it together: onPreExecute resets the success flag and shows only the
 * progress bar and status text. doInBackground does the work and records success or the exception
 * message. onPostExecute, on the UI thread, replaces the progress bar with either the success
 * button or the retry and close buttons, all of which the caller owns and passes in.
 */
package com.melratra.kurananaliz.kurananaliz;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

import com.melratra.kurananaliz.kurananaliz.y.ReaderDisplay;

/**
 * All three type parameters are Void: there is no input and no progress reporting, and the outcome
 * reaches onPostExecute through the succeeded and errorMessage fields rather than a return value.
 */
public class DataImportTask extends AsyncTask<Void,Void,Void> {

    private Uri dataUri;
    private ProgressBar progressBar;
    private Context context;
    private Button closeButton,successButton,retryButton;
    private TextView statusText;
    /**
     * Boxed flag that onPreExecute sets to false before the background work starts, so
     * onPostExecute can unbox it without meeting null.
     */
    private Boolean succeeded;
    /**
     * Message of whichever exception ended the read or the import. If the exception carries no
     * message this is null, and string concatenation then shows it as the text null.
     */
    private String errorMessage;

    /**
     * Stores the Uri, context and views for the three AsyncTask steps. The context is used to open
     * the Uri and to reach the database, ReaderDisplay and the default SharedPreferences.
     */
    public DataImportTask(Uri dataUri_a, ProgressBar progressBar_a, Context context_a,Button successButton_a,Button closeButton_a,Button retryButton_a,Button okButton_a, TextView statusText_a) {

        dataUri=dataUri_a;
        progressBar=progressBar_a;
        context=context_a;
        successButton=successButton_a;
        retryButton=retryButton_a;
        closeButton=closeButton_a;
        statusText=statusText_a;
    }

    @Override
    protected Void doInBackground (Void ... nothing){

        // Read the whole selected file as UTF-8 text
        StringBuilder textBuilder = new StringBuilder();
        // Characters are read one at a time into the builder, and try-with-resources closes the
        // stream whether or not the read completes.
        try (Reader reader = new BufferedReader(new InputStreamReader(context.getContentResolver().openInputStream(dataUri), StandardCharsets.UTF_8))) {
            int c = 0;
            while ((c = reader.read()) != -1) {
                textBuilder.append((char) c);
            }
        }
        catch (Exception e) {
            // A read failure leaves succeeded false from onPreExecute, so onPostExecute shows the
            // retry and close buttons with the cause.
            errorMessage = e.getMessage();
            return null;
        }


        QuranDatabaseHelper dbHelper = QuranDatabaseHelper.getInstance(context);
        try {
            // The transaction opens before parsing. A missing or mistyped key throws a
            // JSONException, and a failing write throws too; either one jumps to the catch. The
            // finally then ends the transaction without it being marked successful, so work done
            // on this database inside it is rolled back.
            dbHelper.database.beginTransaction();
            JSONObject newReader=new JSONObject(textBuilder.toString());
            // VER decides below whether each meal entry must also carry ks and kv.
            Integer LastVersion=newReader.getInt("VER");
            // The value is discarded, but getString still throws when Date is absent, so a file
            // without it fails the whole import.
            newReader.getString("Date");

            Integer LastPSurahId=newReader.getInt("PSId");
            Integer LastPAyahId=newReader.getInt("PAId");
            Boolean LastInNuzul=newReader.getBoolean("In");
            Integer LastAfs=newReader.getInt("Afs");
            Integer LastFb=newReader.getInt("Fb");
            Integer LastAft=newReader.getInt("Aft");
            Integer LastThemeId=newReader.getInt("T");
            Integer LastMfs=newReader.getInt("Mfs");
            boolean LastI1=newReader.getBoolean("I1");

            JSONArray LastMSettings=newReader.getJSONArray("MSettings");
            // Existing meals are cleared before inserting, so the import replaces rather than
            // merges, and an empty MSettings array leaves no meals.
            dbHelper.clearMeals();
            for (int i=0;i<LastMSettings.length();i++){
                Integer LastMealId=LastMSettings.getJSONObject(i).getInt("Mid");
                Integer LastMS=LastMSettings.getJSONObject(i).getInt("s");
                Integer LastMV=LastMSettings.getJSONObject(i).getInt("v");
                String LastMmn=LastMSettings.getJSONObject(i).getString("Mmn");
                Integer LastKS=1;
                Integer LastKV=1;
                // Only version 2 files supply ks and kv. Any other VER, for example 1, inserts the
                // meal with both values set to 1.
                if (LastVersion==2) {
                   LastKS = LastMSettings.getJSONObject(i).getInt("ks");
                   LastKV = LastMSettings.getJSONObject(i).getInt("kv");
                }
                dbHelper.insertMeal(LastMealId,LastMmn,LastMV,LastMS,LastKS,LastKV);
            }

            JSONArray Ayrac=newReader.getJSONArray("Ayracs");
            dbHelper.clearNoteCategories();
            for (int i=0;i<Ayrac.length();i++){
                dbHelper.insertNoteCategory(Ayrac.getJSONObject(i).getInt("AId"),Ayrac.getJSONObject(i).getString("An"));
            }

            JSONArray Notes=newReader.getJSONArray("Notes");
            dbHelper.clearFavorites();
            for (int i=0;i<Notes.length();i++){
                Integer LastId=Notes.getJSONObject(i).getInt("I");
                Integer LastMI=Notes.getJSONObject(i).getInt("MI");
                Integer LastAI=Notes.getJSONObject(i).getInt("AI");
                Integer LastSI=Notes.getJSONObject(i).getInt("SI");

                // Entries whose MI is 0 are skipped, and they need no Ay or N keys because those
                // are read only inside this branch. For example, an entry with MI 0 and no N
                // imports nothing and raises no error.
                if (LastMI!=0) {
                    Integer LastAy = Notes.getJSONObject(i).getInt("Ay");
                    String LastN = Notes.getJSONObject(i).getString("N");
                    dbHelper.insertFavoriteWithId(LastId, LastSI, LastAI, LastMI, LastN, LastAy);
                }
            }

            // Font settings are stored as strings, so an Mfs of 18 is saved as the text 18.
            dbHelper.updatePref("MealFontSize",Integer.toString(LastMfs));
            dbHelper.updatePref("ArabicFontType",Integer.toString(LastAft));
            dbHelper.updatePref("ArabicFontSize",Integer.toString(LastAfs));
            dbHelper.updatePref("FontBrightness",Integer.toString(LastFb));

            // Runs after the four font preferences are written and while the transaction is still
            // open.
            ReaderDisplay.getInstance(context).reloadSettings();
            dbHelper.saveSavedPosition(LastPSurahId,LastPAyahId);

            // These three values go to the default SharedPreferences, which the database
            // transaction does not cover. commit blocks until they are written, here on the
            // background thread.
            SharedPreferences.Editor editor= PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putBoolean("isNuzul",LastInNuzul);
            editor.putInt("ThemeId",LastThemeId);
            editor.putBoolean("Info1",LastI1);
            editor.commit();

            // Reached only when every step above has completed without an exception, and only then
            // does endTransaction keep the database changes.
            dbHelper.database.setTransactionSuccessful();
            succeeded = true;
        }catch (Exception e) {
            succeeded = false;
            errorMessage=e.getMessage();
        }finally {
            // Runs on both the success and the failure path, so the transaction opened in the try
            // block is closed either way.
            dbHelper.database.endTransaction();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        progressBar.setVisibility(View.INVISIBLE);//Stop the progress icon
        // Unboxes succeeded, which onPreExecute set to false and which only a completed import
        // sets to true.
        if(succeeded){ //Show a button for re-starting the app
            successButton.setVisibility(View.VISIBLE);
            statusText.setText("Verileriniz işlendi. Ayarların etkin olabilmesi için yeniden başlatın.");
        } else { //Show retry and close buttons
            statusText.setText("Veriler işlenirken hata Oluştu= "+errorMessage);
            retryButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPreExecute() {

        // Reset before each run so that a failed read, which returns without touching succeeded,
        // is reported as a failure.
        succeeded=false;
        progressBar.setVisibility(View.VISIBLE);
        // All result buttons stay hidden while the task works, so none can be pressed until
        // onPostExecute chooses which ones to show.
        successButton.setVisibility(View.INVISIBLE);
        retryButton.setVisibility(View.INVISIBLE);
        closeButton.setVisibility(View.INVISIBLE);

        statusText.setText("Verileriniz İşleniyor");
        statusText.setVisibility(View.VISIBLE);
    }
}

/*
 * Writes a bare database file stamped with an old schema version before the app first opens it,
 * then checks what opening does. At version 21 the helper upgrades the file to 39 and shows an
 * alert, after which the main screen runs on the file. The upgrade adds an index, corrects one
 * revelation order, adds prefs and a note category, builds a page table, replaces several
 * translation texts and re-sorts the meals. At version 19 the app refuses the file, leaves the
 * checked tables as written, and closes the app from the alert.
 */
package com.melratra.kurananaliz.kurananaliz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Dictionary;

public class DatabaseUpgradeTest extends AppTestBase {

    /** The app's database file as an install of that version left it: before every step checked here. */
    private static void writeOldDatabase(int version) {
        // The file is written where the app keeps its database, before any screen starts, so the
        // helper meets an existing file at the given version.
        File file = RuntimeEnvironment.getApplication().getDatabasePath("KuranAnaliz17a.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // Only the tables and rows that the checked steps touch are written. SureNames has Fâtır
        // with revelation order 41. Three meals are sorted 0 to 2. Meals 5, 27 and 2 get
        // placeholder texts. One favourite has a note but no category column.
        for (String sql : new String[]{
                "CREATE TABLE SureNames (Id INTEGER PRIMARY KEY, SureName TEXT, AyahNumber INTEGER, InisSirasi INTEGER,"
                        + " Localtion INTEGER, Arabic TEXT, Latin TEXT, English TEXT)",
                "INSERT INTO SureNames VALUES (1,'Fâtiha',7,5,1,'','',''),(35,'Fâtır',45,41,1,'','','')",
                "CREATE TABLE Mealler (Id INTEGER PRIMARY KEY, Meal TEXT, visible INTEGER, sort INTEGER)",
                "INSERT INTO Mealler VALUES (1,'Diyanet Meali',1,0),(5,'Orijinal Arapça',1,1),(6,'Latin Harfli Okunuş',0,2)",
                "CREATE TABLE verses_content (docid INTEGER PRIMARY KEY, c0sura INTEGER, c1ayah INTEGER, c2text TEXT, MealId INTEGER)",
                "INSERT INTO verses_content (c0sura, c1ayah, c2text, MealId) VALUES (1,1,'eski',5),(1,2,'eski',5),(1,1,'Allah adıyla',1),"
                        + "(14,2,'eski',27),(35,27,'eski',2)",
                "CREATE VIRTUAL TABLE vcsToken USING fts4 (dcid, c0sura, c1ayah, c2text, MealId)",
                "INSERT INTO vcsToken (c0sura, c1ayah, c2text, MealId) VALUES (14,2,'eski',27)",
                "CREATE TABLE FihristHeader (Id INTEGER PRIMARY KEY, FName TEXT)",
                "CREATE TABLE FihristDetail (Id INTEGER, SurahId INTEGER, AyahId INTEGER)",
                "CREATE TABLE SavePositionsFavori (Id INTEGER PRIMARY KEY AUTOINCREMENT, SurahId INTEGER, AyahId INTEGER,"
                        + " MealId INTEGER, Note TEXT)",
                "INSERT INTO SavePositionsFavori (SurahId, AyahId, MealId, Note) VALUES (1,1,1,'notum')",
                "CREATE TABLE Prefs (Name TEXT, Value TEXT)",
                "INSERT INTO Prefs VALUES ('ArabicFontSize','0'),('MealFontSize','0'),('FontBrightness','175')",
                "CREATE TABLE SavedPositions (SurahId INTEGER, AyahId INTEGER)"}) {
            db.execSQL(sql);
        }
        // The version goes into SQLite's user_version, which the assertions read back through
        // getVersion.
        db.setVersion(version);
        db.close();
    }

    private static String text(SQLiteDatabase db, String sql) {
        return android.database.DatabaseUtils.stringForQuery(db, sql, null);
    }

    private static ItemListActivity start() {
        ItemListActivity main = Robolectric.buildActivity(ItemListActivity.class).setup().get();
        // Draining the main looper lets queued work, such as showing the alert, run before the
        // test looks.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static AlertDialog alertTitled(String title) {
        // This relies on the alert being the dialog shown last, and finds its title through the
        // support library's alertTitle id.
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) alert.findViewById(R.id.alertTitle)).getText().toString());
        return alert;
    }

    @Test
    public void olderDatabaseIsUpgradedStepByStepAndThenUsed() {
        writeOldDatabase(21);
        ItemListActivity main = start();
        AlertDialog alert = alertTitled("Yeni Okuma Modu Eklendi!");

        QuranDatabaseHelper helper = QuranDatabaseHelper.getInstance(main);
        SQLiteDatabase db = helper.database;
        assertEquals(39, db.getVersion());
        assertEquals("1", text(db, "select count(*) from sqlite_master where type='index' and name='inissure'"));
        // Fâtır's revelation order moves from 41 to 43.
        assertEquals("43", text(db, "select InisSirasi from SureNames where Id=35"));
        Dictionary<String, String> prefs = helper.getPrefs();
        assertEquals("0", prefs.get("ArabicFontType"));
        assertEquals("1", prefs.get("MealKarsilastirmaMod"));
        // The old favourite keeps its note and is given the category Katagorisiz.
        StringPair note = helper.getNote(1, 1, 1);
        assertEquals("notum", note.first);
        assertEquals("Katagorisiz", note.second);
        // The page table holds 23 rows, and 114:6 falls on page 604.
        assertEquals("23", text(db, "select count(*) from KuranPageNo"));
        assertEquals("604", text(db, "select pageno from KuranPageNo where c0sura=114 and c1ayah=6"));
        // The placeholder texts are replaced for meal 27 in both tables and for meals 2 and 5.
        // Meal 1's text stays as it was written.
        assertTrue(text(db, "select c2text from verses_content where MealId=27").startsWith("Allah’ın yoluna"));
        assertTrue(text(db, "select c2text from vcsToken where MealId=27").startsWith("Allah’ın yoluna"));
        assertTrue(text(db, "select c2text from verses_content where MealId=2").startsWith("ALLAH’ın gökten"));
        assertTrue(text(db, "select c2text from verses_content where MealId=5 and c1ayah=1").startsWith("\u0628\u0650\u0633\u06e1\u0645\u0650 "));
        assertEquals("Allah adıyla", text(db, "select c2text from verses_content where MealId=1"));
        // Each meal is printed as number:sort:visible. The old sorts 0, 1 and 2 become 5, 9 and 50
        // in list 2. Meal 1 is hidden there, while meal 6, hidden in Mealler, is shown.
        StringBuilder compared = new StringBuilder();
        for (Surah meal : helper.getMealsSorted(2)) {
            compared.append(meal.number).append(':').append(meal.sort).append(':').append(meal.visible).append(' ');
        }
        assertEquals("5:5:1 6:9:1 1:50:0 ", compared.toString());

        // The main screen runs on the upgraded file.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(3, ((TabLayout) main.findViewById(R.id.tab_layout)).getTabCount());
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.item_list)).getAdapter().getItemCount());
    }

    @Test
    public void databaseBelowVersion20IsRefusedAndOkClosesTheApp() {
        writeOldDatabase(19);
        ItemListActivity main = start();
        AlertDialog alert = alertTitled("Eski Sürüm Desteklenmiyor");
        // While the refusal alert is up, no tab layout is built.
        assertNull(main.findViewById(R.id.tab_layout));

        SQLiteDatabase db = QuranDatabaseHelper.getInstance(main).database;
        // No upgrade step ran: the order is still 41, Prefs keeps its three rows, and none of the
        // new index or tables exist.
        assertEquals("41", text(db, "select InisSirasi from SureNames where Id=35"));
        assertEquals("3", text(db, "select count(*) from Prefs"));
        assertEquals("0", text(db, "select count(*) from sqlite_master where name in ('inissure','NotAyrac','KuranPageNo')"));

        // Once the looper runs, OK finishes the activity.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }
}

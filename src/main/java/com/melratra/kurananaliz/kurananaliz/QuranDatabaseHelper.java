/*
 * Wraps a prepackaged SQLite database of verse texts, translations (Mealler), surah names, word
 * data, bookmarks, note categories and preferences, and offers read and write methods over it. On
 * first start the constructor copies the database file out of the app's assets, and getInstance
 * hands out one shared helper whose public database field it opens for writing when that field is
 * null or closed; the query methods all read that field, so the handle must be open before they
 * are called. onUpgrade walks up from the installed schema version, running SQL, asset scripts and
 * user alerts for each threshold crossed. Most read methods build SQL text, walk the Cursor into
 * model objects and close it, while the search methods also wrap matched text in HTML highlight
 * tags coloured from the current theme.
 */
package com.melratra.kurananaliz.kurananaliz;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.melratra.kurananaliz.kurananaliz.s0.AyahRange;
import com.melratra.kurananaliz.kurananaliz.s0.LocalizedName;
import com.melratra.kurananaliz.kurananaliz.y.ReaderDisplay;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Extends SQLiteOpenHelper so that the first getWritableDatabase call compares the stored schema
 * version with DATABASE_VERSION and calls onUpgrade when the stored one is lower.
 */
public class QuranDatabaseHelper extends SQLiteOpenHelper {


    private static final String logTag = QuranDatabaseHelper.class.getSimpleName();
    /**
     * Shared helper returned by getInstance; created on the first call and then reused.
     */
    private static QuranDatabaseHelper instance = null;
    /**
     * Name of both the asset that is copied and the database file in the app's database directory,
     * so the copy lands exactly where SQLiteOpenHelper opens it.
     */
    private static String dbName = "KuranAnaliz17a.db";


    /**
     * Static, and overwritten by the constructor and by every getInstance call, so upgrade
     * scripts, asset reads and alerts use the Context passed most recently; showAlert casts it to
     * ItemListActivity in one case.
     */
    private static Context appContext;
    /**
     * Handle used by every query method; it stays null until openWritableDatabase runs.
     */
    public SQLiteDatabase database = null;
    /**
     * super gets DATABASE_VERSION for the later version check. ensureDatabase runs right after it,
     * so a missing file is copied before anything opens it; on a fresh copy it also opens the
     * database, which runs onUpgrade if the copied file carries a lower version.
     */
    public QuranDatabaseHelper(Context cntxt) {
        super(cntxt, dbName, null, DATABASE_VERSION);
        appContext = cntxt;
        ensureDatabase(dbName);
    }


    /**
     * Stores the context before creating the helper, so the constructor, the copy step and any
     * upgrade alert all use it. The handle is reopened when the field is null or the handle was
     * closed, so callers receive an open handle even after close().
     */
    public static QuranDatabaseHelper getInstance(Context cntxt) {
        appContext = cntxt;
        if (instance == null) {
            instance = new QuranDatabaseHelper(cntxt);
        }
        // The null check has to come before the isOpen check, because isOpen on a null field would
        // throw.
        if (instance.database == null) {
            instance.openWritableDatabase();
        }
        if (!instance.database.isOpen()) {
            instance.openWritableDatabase();
        }
        return instance;
    }

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, with the
     * stored version as oldV; each step there is guarded by a threshold so that it runs once per
     * install.
     */
    private static final int DATABASE_VERSION = 39;

    /**
     * Left empty because the schema and data arrive in the copied asset file rather than being
     * built with DDL here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * Steps are ordered by threshold and each runs when the installed version is below it, so an
     * install at version 24 runs every oldV step from 25 upward in order. Steps guarded by newV ==
     * N only show a feature alert when the target version is exactly N; with DATABASE_VERSION at
     * 39, only the version 39 alert can appear. SQLiteOpenHelper runs this method inside a
     * transaction, so an exception thrown from any step rolls back the whole upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {

        // Below version 20 nothing is migrated: ReaderDisplay gets its flag and the method returns
        // before any other step. The OK button of this alert ends the task through showAlert.
        if (oldV < 20) {
            showAlert("Eski Sürüm Desteklenmiyor", "Programın çok eski bir versiyonunu kullanıyorsunuz.Son Sürüme geçmek için programı Google Playden kaldırınız ve  yeniden yükleyiniz.");
            ReaderDisplay.databaseTooOld = Boolean.TRUE;
            return;

        }
        // The try lets an already existing index of the same name pass without aborting the rest
        // of the upgrade.
        if (oldV < 22) {
            try {
                db.execSQL("CREATE  INDEX inissure ON SureNames (\n" +
                        "    InisSirasi \n" +
                        ");");

            } catch (Exception ex) {

            }
        }
        if (oldV < 25) {
            // Corrects one surah's revelation-order value, which getSuresByOrder and the
            // InisSirasi filters in the verse queries depend on.
            db.execSQL("update Surenames set InisSirasi=43 where Id=35;");
        }
        if (oldV < 26) {
            // eas.sql is run statement by statement, and every "$" in a statement is replaced with
            // the INSERT prefix, so the asset only needs the value lists. For example, $(1,1,'x');
            // becomes INSERT INTO verses_content VALUES (1,1,'x');.
            executeSqlScript(db, appContext, "eas.sql", "$", "INSERT INTO verses_content VALUES ", Boolean.FALSE);
        }
        // Shown only when the target version is exactly 29, not on upgrades that go past it.
        if (newV == 29) {
            showAlert("Arapça Arama Özellliği", "Artık Ana Menüdeki  yukarıda bulunan büyüteç ikonundan Türkçe ile beraber Arapça metinleri de arayabilirsiniz." +
                    "(Telefonunuzdan Arapça klavyeyi aktif hale getirmeniz gerekmektedir.)");
        }
        if (oldV < 30) {
            // Seeds the ArabicFontType row: getPrefs can only return it once it exists, and
            // updatePref only changes rows that already exist.
            db.execSQL("Insert into Prefs values('ArabicFontType',0)");
        }
        if (newV == 30) {
            // Two alerts are built one after the other and both are shown for version 30.
            showAlert("Arapça Font Değiştirme Özelliği", "Artık Font Ayarları bölümünden Arapça Fontu değiştirebilirsiniz." +
                    "Unutmayın ki bazı telefonlarda bazı fontlar uyumsuzdur.Hareke Hatası ya da uyumsuzluk yaşarsanız fontu değiştirin.");
            showAlert("Diyanet Meali Seslendirme", "Diyanet Mealini artık sesli dinleyebilirsiniz.Bunun için Diyanet Mealini meal ayarlarından aktif hale getiriniz ve yanındaki oynat tuşuna basınız.");

        }
        if (oldV < 31) {
            // Adds the category column to bookmarks, creates the category table, moves every
            // existing bookmark to category 0 and inserts row 0. The id<>0 condition in
            // deleteFavorite and updateFavorite keeps that row from being pruned.
            db.execSQL("ALTER TABLE SavePositionsFavori\n" +
                    "ADD COLUMN AyracId Integer;");
            db.execSQL("CREATE TABLE NotAyrac (Id        INTEGER PRIMARY KEY AUTOINCREMENT,AyracName STRING);");
            db.execSQL("update SavePositionsFavori set AyracId=0");
            db.execSQL("insert into NotAyrac values(0,\"Katagorisiz\")");

        }
        if (oldV < 33) {

            // Uses the same "$" prefix scheme as eas.sql, but with an explicit column list so that
            // MealId is filled from the script's values.
            executeSqlScript(db, appContext, "sturkmen.sql", "$", "INSERT INTO verses_content (c0sura, c1ayah,c2text,MealId) VALUES ", Boolean.FALSE);

        }
        if (newV == 33) {

            showAlert("Yeni Meal Yazarı Eklendi", "Programa Sadık Türkmen Meali  eklenmiştir.");

        }
        if (oldV < 34) {
            // The table and index must exist before the data load below. The (c0sura, c1ayah)
            // index serves the joins in getVersesForPosition and getVersesByMeal.
            db.execSQL("CREATE TABLE KuranPageNo (\n" +
                    "    id     INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
                    "    c0sura INTEGER NOT NULL,\n" +
                    "    c1ayah INTEGER NOT NULL,\n" +
                    "    pageno INTEGER NOT NULL,\n" +
                    "    rubno  INTEGER NOT NULL\n" +
                    ");");
            db.execSQL("CREATE INDEX hiz ON KuranPageNo ( c0sura, c1ayah);");

            executeSqlScript(db, appContext, "PageRubNos.sql", "INSERT INTO KuranPageNo(c0sura, c1ayah, pageno, rubno) VALUES (", ");", Boolean.TRUE);

        }
        if (oldV < 37) {
            // Each corrected text is written to both verses_content and vcstoken, so the full-text
            // search rows match the displayed text.
            db.execSQL("update verses_content "
                    + "set c2text=\"Allah’ın yoluna… Göklerde ne var yerde ne varsa hepsi onundur. Çetin[*] bir azaptan dolayı kafirlerin vay haline!\" where Mealid=27 and c0sura=14 and c1ayah=2;");
            db.execSQL("update vcstoken "
                    + "set c2text=\"Allah’ın yoluna… Göklerde ne var yerde ne varsa hepsi onundur. Çetin[*] bir azaptan dolayı kafirlerin vay haline!\" where Mealid=27 and c0sura=14 and c1ayah=2;");
            db.execSQL("update verses_content "
                    + "set c2text= \"ALLAH’ın gökten bir su indirdiğini görmedin mi? Onunla çeşitli renklerde ürünler çıkarırız. Hatta dağlarda bile beyaz, kırmızı, rengarenk veya kuzgun karası katmanlar vardır.*\" where Mealid=2 and c0sura=35 and c1ayah=27;");
            db.execSQL("update vcstoken "
                    + "set c2text= \"ALLAH’ın gökten bir su indirdiğini görmedin mi? Onunla çeşitli renklerde ürünler çıkarırız. Hatta dağlarda bile beyaz, kırmızı, rengarenk veya kuzgun karası katmanlar vardır.*\" where Mealid=2 and c0sura=35 and c1ayah=27;");

            // Each line of QuranArHafs.sql is split on commas and formatted positionally into an
            // update of the MealId 5 rows. For example, 1,1,abc gives Update verses_content set
            // c2text="abc" where c0sura=1 and c1ayah=1 and MealId=5. Format arguments after the
            // third are ignored.
            List<String>  lines=readAssetLines("QuranArHafs.sql");
            for (String line:lines) {
                String[] l=line.split(",");
                db.execSQL(String.format("Update verses_content set c2text=\"%3$s\" where c0sura=%1$s and c1ayah=%2$s and MealId=5",l));
            }


        }
        if (oldV < 39) {
            // Adds the second pair of order and visibility columns, which getMealsSorted reads
            // when modus is not 1 and getVerseTranslations reads directly. New columns start
            // hidden with order 50; then two rows are made visible at the front of that order.
            db.execSQL("alter table Mealler add column kvisible INTEGER DEFAULT (0);");
            db.execSQL("alter table Mealler add column ksort INTEGER   DEFAULT (50);");
            db.execSQL("update Mealler set ksort=5,kvisible=1 where Id=5;");
            db.execSQL("update Mealler set ksort=9,kvisible=1 where Id=6;");
            // Seeds the MealKarsilastirmaMod row so the preference exists before getPrefs or
            // updatePref touch it.
            db.execSQL("insert into prefs values('MealKarsilastirmaMod',1);");

        }

        if (newV==39) {
            showAlert("Yeni Okuma Modu Eklendi!","Dinamik Okuma modu ile önceki iki okuma modunu birleştirdik.\nArtık aşağıya kaydırarak da mealleri Sureler içinde karşılaştırabileceksiniz.\n Okuma Modlarının Mealleri nasıl sıraladığını anlayınız; Daha sonra ayarları istediğiniz gibi kişiselleştiriniz.");
        }



    }

    /**
     * Binds both values as parameters and trims the name. A name without a row changes nothing,
     * which is why onUpgrade inserts new preference rows first.
     */
    public void updatePref(String p, String v) {
        database.execSQL("update Prefs set Value=? where Name=?", new Object[]{v, p.trim()});
    }

    /**
     * Parent directories are created first because the database directory may not exist yet. Copy
     * errors are passed on, so the catch in ensureDatabase deletes the partial file and shows the
     * alert.
     */
    private void copyDatabase(String dbName) {
        final String strPath = resolveDbPath(dbName);
        File file = new File(strPath);
        Log.i(logTag, "creating database..");
        // The result of mkdirs is not checked; if the folder cannot be made, the FileOutputStream
        // constructor throws and the copy takes the error path.
        file.getParentFile().mkdirs();
        try {
            // Both opening the asset and copying are inside the try, so a missing asset and a full
            // disk end in the same unchecked exception.
            copyStream(appContext.getAssets().open(dbName), new FileOutputStream(file));
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        Log.i(logTag, dbName + " has been copied to " + file.getAbsolutePath());
    }

    /**
     * Opens the named asset and passes it to one of two parsers: with isPageRubno each line is
     * wrapped into its own statement, otherwise lines are grouped into ';'-terminated statements
     * and the string substitution is applied. IOExceptions are only logged, so a missing asset
     * skips this step's data while later upgrade steps still run. Errors from execSQL are not
     * caught here and abort the whole upgrade.
     */
    private void executeSqlScript(SQLiteDatabase database, Context context, String SQL_SCRIPT_FILE_NAME, String replaceString, String newString, Boolean isPageRubno) {
        if (TextUtils.isEmpty(SQL_SCRIPT_FILE_NAME)) {
            Log.d(logTag, "SQL script file name is empty");
            return;
        }
        Log.d(logTag, "Script found. Executing...");
        AssetManager assetManager = context.getAssets();
        BufferedReader reader = null;

        try {
            InputStream is = assetManager.open(SQL_SCRIPT_FILE_NAME);
            InputStreamReader isr = new InputStreamReader(is);
            reader = new BufferedReader(isr);
            if (isPageRubno) {
                executeWrappedLines(database, reader, replaceString, newString);
            } else {
                executeSqlStatements(database, reader, replaceString, newString);
            }
        } catch (IOException e) {
            Log.e(logTag, "IOException:", e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e(logTag, "IOException:", e);
                }
            }
        }
    }

    /**
     * Context.getDatabasePath gives the same path SQLiteOpenHelper uses for this name.
     */
    private String resolveDbPath(String dbName) {
        return appContext.getDatabasePath(dbName).getPath();
    }


    /**
     * The asset is copied only when no file exists, and an existing file is never overwritten, so
     * data changes for existing installs must come through onUpgrade. If copying or opening fails, a
     * partly written file is deleted so the next start copies again.
     */
    private void ensureDatabase(String dbName) {
        Log.i(logTag, "checkExists()");
        final String strPath = resolveDbPath(dbName);
        final File file = new File(strPath);

        // An existing file, even an outdated one, is left in place here; version differences are
        // left to onUpgrade.
        if (!file.exists()) {

            try {
                copyDatabase(dbName);
                // Opening right after the copy runs the version check, so a failure inside
                // onUpgrade on a fresh copy also reaches the catch below and deletes the file.
                openWritableDatabase();
            } catch (Exception ex) {
                // close() releases any half-open handle before deleteDatabase removes the file and
                // its companion files. Without the delete, the next start would find the file and
                // skip the copy.
                if (file.exists()) {

                    close();
                    appContext.deleteDatabase(resolveDbPath(QuranDatabaseHelper.dbName));
                }
                showAlert("Hata!", "Veritabanı kopyalama sırasında hata oluştu." +
                        "Cihazda yeterli boş alan yok.");
            }

        }
    }


    /**
     * Writes only the cnt bytes each read returned, so the last, shorter chunk adds no leftover
     * bytes from the 1024-byte buffer. Both streams are closed after read returns -1.
     */
    private void copyStream(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[1024];
        int cnt;
        while ((cnt = is.read(buffer)) != -1) {
            os.write(buffer, 0, cnt);
        }
        is.close();
        os.close();
    }


    /**
     * Lines are collected with their line breaks until one ends with ';', and then the whole block
     * runs after every occurrence of replaceThis is replaced. Lines after the last ';'-ending line
     * are never run. A ';' followed by trailing spaces does not end a statement. The replacement
     * also hits matching text inside data values.
     */
    private void executeSqlStatements(SQLiteDatabase database, BufferedReader reader, String replaceThis, String byThis) throws IOException {
        StringBuilder statement = new StringBuilder();
        for (String line; (line = reader.readLine()) != null; ) {
            statement.append(line).append("\n");
            if (line.endsWith(";")) {
                database.execSQL(statement.toString().replace(replaceThis, byThis));
                statement = new StringBuilder();
            }
        }
    }

    // Each line is turned into one statement by wrapping it with the prefix and suffix.
    private void executeWrappedLines(SQLiteDatabase database, BufferedReader reader, String prefix, String suffix) throws IOException {
        for (String line; (line = reader.readLine()) != null; ) {
            // No trimming or skipping is done, so every line of the file becomes a statement,
            // including blank ones.
            String sql = prefix + line + suffix;
            database.execSQL(sql);
        }
    }

    /**
     * getWritableDatabase returns the helper's cached handle when it is open. On the first open it
     * runs the version check, which may call onUpgrade.
     */
    public void openWritableDatabase() {
        database = this.getWritableDatabase();
    }

    /**
     * Returns every translation row except ids 5 and 6, visible or not, ordered by Id. Surah is
     * reused as the holder: number takes Id, name takes the Meal text, and visible is copied for
     * the caller to filter.
     */
    public List<Surah> getVisibleMeals() {
        Cursor cursor = database.rawQuery("select * from Mealler where Id not in(5,6) order by Id", null);

        // On an empty result moveToFirst leaves the cursor after the last row, so the loop does
        // not run and an empty list is returned; the same holds for the other loops in this class.
        cursor.moveToFirst();
        List<Surah> Mealler = new ArrayList<>();

        while (!cursor.isAfterLast()) {
            Surah m = new Surah();
            m.sort = cursor.getInt(cursor.getColumnIndex("sort"));
            m.number = cursor.getInt(cursor.getColumnIndex("Id"));
            m.name = cursor.getString(cursor.getColumnIndex("Meal"));
            m.visible = cursor.getInt(cursor.getColumnIndex("visible"));
            Mealler.add(m);
            cursor.moveToNext();
        }
        cursor.close();
        return Mealler;
    }

    /**
     * modus 1 selects the sort/visible column pair and any other value selects ksort/kvisible. The
     * chosen pair drives both the ORDER BY and the fields read, so m.sort and m.visible hold
     * whichever pair applied. updateMealOrder writes the same pairs under the same rule.
     */
    public List<Surah> getMealsSorted(int modus) {
        String query = "select * from Mealler order by ";
        String sortField = "sort";
        String visCol="visible";
        if (modus==1)
            query=query+sortField;
        else {
            sortField = "ksort";
            visCol="kvisible";
            query=query+sortField;
        }


        Cursor cursor = database.rawQuery(query, null);

        cursor.moveToFirst();
        List<Surah> Mealler = new ArrayList<>();

        while (!cursor.isAfterLast()) {
            Surah m = new Surah();
            m.sort = cursor.getInt(cursor.getColumnIndex(sortField));
            m.number = cursor.getInt(cursor.getColumnIndex("Id"));
            m.name = cursor.getString(cursor.getColumnIndex("Meal"));
            m.visible = cursor.getInt(cursor.getColumnIndex(visCol));
            Mealler.add(m);
            cursor.moveToNext();
        }
        cursor.close();
        return Mealler;
    }



    /**
     * Reads both column pairs into each Surah. Without ORDER BY, rows come in whatever order
     * SQLite returns. It needs the ksort and kvisible columns added by the version 39 step.
     */
    public List<Surah> getAllMeals() {
        Cursor cursor = database.rawQuery("select * from Mealler ", null);

        cursor.moveToFirst();
        List<Surah> Mealler = new ArrayList<>();

        while (!cursor.isAfterLast()) {
            Surah m = new Surah();
            m.sort = cursor.getInt(cursor.getColumnIndex("sort"));
            m.kSort=cursor.getInt(cursor.getColumnIndex("ksort"));
            m.number = cursor.getInt(cursor.getColumnIndex("Id"));
            m.name = cursor.getString(cursor.getColumnIndex("Meal"));
            m.visible = cursor.getInt(cursor.getColumnIndex("visible"));
            m.kVisible=cursor.getInt(cursor.getColumnIndex("kvisible"));
            Mealler.add(m);
            cursor.moveToNext();
        }
        cursor.close();
        return Mealler;
    }

    /**
     * Index headings ordered by Id; Id and FName become the NameIdPair fields.
     */
    public List<NameIdPair> getFihristHeaders() {
        Cursor cursor = database.rawQuery("select * from FihristHeader order by Id ", null);

        cursor.moveToFirst();
        List<NameIdPair> ss = new ArrayList<>();

        while (!cursor.isAfterLast()) {
            NameIdPair s = new NameIdPair();
            Integer Id = cursor.getInt(cursor.getColumnIndex("Id"));
            s.name= cursor.getString(cursor.getColumnIndex("FName"));
            s.id=Id;
            ss.add(s);
            cursor.moveToNext();
        }
        cursor.close();
        return ss;
    }

    /**
     * Lists the verses of one index entry in the text of a single translation: the subquery picks
     * the visible translation with the lowest sort, leaving out ids 5 and 6. If no translation
     * qualifies, the subquery gives NULL and no rows match. FihristDetail rows whose Id equals the
     * entry id are the verses, ordered by surah and then ayah.
     */
    public List<AyahRecord> getFihristDetailVerses(Integer fihristId) {
        Cursor cursor = database.rawQuery("select spf.Id,verses_content.c0sura,spf.AyahId,verses_content.MealId,verses_content.c2text,Mealler.Meal,SureNames.SureName      from FihristDetail spf\n" +
                "INNER JOIN   verses_content ON spf.SurahId = verses_content.c0sura AND\n" +
                "                                       spf.AyahId = verses_content.c1ayah                                  \n" +
                "inner JOIN\n" +
                "                  Mealler ON verses_content.MealId = Mealler.Id\n" +
                "inner  join SureNames on spf.SurahId= SureNames.Id\n" +
                "where spf.Id=" + fihristId +  " and Mealler.Id=(select Id from Mealler  where id not in (5,6) and visible=1 order by sort limit 1)" + "\n" +
                "order by SurahId,AyahId", null);

        cursor.moveToFirst();
        List<AyahRecord> ss = new ArrayList<>();

        while (!cursor.isAfterLast()) {
            AyahRecord s = new AyahRecord();
            s.surahId=cursor.getInt(cursor.getColumnIndex("c0sura"));
            s.ayahId=cursor.getInt(cursor.getColumnIndex("AyahId"));
            s.mealMakerId=cursor.getInt(cursor.getColumnIndex("MealId"));
            s.text=cursor.getString(cursor.getColumnIndex("c2text"));
            s.mealMakerName=cursor.getString(cursor.getColumnIndex("Meal"));
            s.sureName=cursor.getString(cursor.getColumnIndex("SureName"));
            ss.add(s);
            cursor.moveToNext();
        }
        cursor.close();
        return ss;
    }

    /**
     * Reads an asset into a list of raw lines without parsing them. It returns null for an empty
     * name and for a read error, and an empty list for an empty file, so callers have to handle
     * null separately from an empty list.
     */
    public List<String> readAssetLines(String fileName){
        List<String> sqlStatements = new ArrayList<>();
        if (TextUtils.isEmpty(fileName)) {
            Log.d(logTag, "SQL script file name is empty");
            return null;
        }

        Log.d(logTag, "Script found. Executing...");
        AssetManager assetManager = appContext.getAssets();
        BufferedReader reader = null;

        try {
            InputStream is = assetManager.open(fileName);
            InputStreamReader isr = new InputStreamReader(is);
            reader = new BufferedReader(isr);


            for (String line; (line = reader.readLine()) != null; ) {
                sqlStatements.add(line);
            }
            return sqlStatements;
        } catch (IOException e) {
            Log.e(logTag, "IOException:", e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e(logTag, "IOException:", e);
                }
            }
        }
        return null;
    }


    /**
     * Raw bookmark rows without any join, so a bookmark whose verse or category no longer exists
     * is still returned.
     */
    public List<AyahItem> getFavorites() {
        Cursor cursor = database.rawQuery("select * from SavePositionsFavori", null);

        cursor.moveToFirst();
        List<AyahItem> ss = new ArrayList<>();

        while (!cursor.isAfterLast()) {
            AyahItem s = new AyahItem();
            s.id = cursor.getInt(cursor.getColumnIndex("Id"));
            s.mealId = cursor.getInt(cursor.getColumnIndex("MealId"));
            s.surahId = cursor.getInt(cursor.getColumnIndex("SurahId"));
            s.ayahId = cursor.getInt(cursor.getColumnIndex("AyahId"));
            s.ayracId = cursor.getInt(cursor.getColumnIndex("AyracId"));
            s.note = cursor.getString(cursor.getColumnIndex("Note"));
            ss.add(s);
            cursor.moveToNext();
        }
        cursor.close();
        return ss;
    }

    /**
     * All translations of one verse that have kvisible=1, ordered by ksort, so this follows the
     * second reading mode's settings rather than visible/sort. Verses with no visible translation
     * give an empty list.
     */
    public List<AyahRecord> getVerseTranslations(int suraId, int ayahId,Context context) {
        List<AyahRecord> verses = new ArrayList<>();
        Cursor cursor = database.rawQuery("select s.SureName,vc.c0sura,vc.c1ayah,vc.c2text,Mealler.meal,vc.MealId from verses_content vc     \n" +
                "  join SureNames s on s.Id=vc.c0sura join  Mealler on vc.MealId=Mealler.Id \n" +
                "                    where Mealler.kvisible=1 \n" +
                "                     and vc.c0sura=" + suraId + " \n and vc.c1ayah=" + ayahId + " \n" +
                "order by Mealler.ksort", null);

        cursor.moveToFirst();


        while (!cursor.isAfterLast()) {
            AyahRecord v = new AyahRecord();
            v.surahId = cursor.getInt(cursor.getColumnIndex("c0sura"));
            v.ayahId = cursor.getInt(cursor.getColumnIndex("c1ayah"));
            v.mealMakerId = cursor.getInt(cursor.getColumnIndex("MealId"));
            v.text = cursor.getString(cursor.getColumnIndex("c2text"));
            v.mealMakerName = cursor.getString(cursor.getColumnIndex("Meal"));
            v.sureName = cursor.getString(cursor.getColumnIndex("SureName"));
            verses.add(v);
            cursor.moveToNext();
        }
        cursor.close();
        return verses;
    }

    /**
     * ReaderDisplay converts the flat position into a surah and ayah pair. With isAyah the first
     * part is a surah Id; otherwise it is a revelation-order number matched against
     * SureNames.InisSirasi. Either way only translations with visible=1 come back, ordered by
     * sort, with page and rub numbers. A verse missing from KuranPageNo gives no rows because of
     * the inner join.
     */
    public List<AyahRecord> getVersesForPosition(int position, Context context, boolean isAyah) {


        AyahReference savePosition=ReaderDisplay.getInstance(context).toSurahAyah(position,isAyah);
        List<AyahRecord> verses = new ArrayList<>();
        Cursor cursor=null;

        if (isAyah) {
            cursor = database.rawQuery("select vc.c0sura,vc.c1ayah,vc.c2text,Mealler.meal,SureNames.SureName,vc.MealId,kl.rubno,kl.pageno from verses_content vc\n" +
                    "join SureNames on SureNames.Id=vc.c0sura \n" +
                    "join  Mealler on vc.MealId=Mealler.Id \n" +
                    "join KuranPageNo kl on vc.c0sura=kl.c0sura and vc.c1ayah=kl.c1ayah \n" +
                    "where Mealler.visible=1  and  \n" +
                    "vc.c0sura=" + savePosition.surahId + " and vc.c1ayah=" + savePosition.ayahId + " order by Mealler.sort", null);
        }

        else cursor = database.rawQuery("select vc.c0sura,vc.c1ayah,vc.c2text,Mealler.meal,SureNames.SureName,vc.MealId,kl.rubno,kl.pageno from verses_content vc join SureNames on SureNames.Id=vc.c0sura \n" +
                "join  Mealler on vc.MealId=Mealler.Id \n" +
                "join KuranPageNo kl on vc.c0sura=kl.c0sura and vc.c1ayah=kl.c1ayah\n" +
                "where Mealler.visible=1 and SureNames.InisSirasi=" + savePosition.surahId + " \n" +
                "and vc.c1ayah=" + savePosition.ayahId + " \n" +
                "order by Mealler.sort", null);



            cursor.moveToFirst();


        while (!cursor.isAfterLast()) {
            AyahRecord v = new AyahRecord();
            v.surahId = cursor.getInt(cursor.getColumnIndex("c0sura"));
            v.ayahId = cursor.getInt(cursor.getColumnIndex("c1ayah"));
            v.mealMakerId = cursor.getInt(cursor.getColumnIndex("MealId"));
            v.text = cursor.getString(cursor.getColumnIndex("c2text"));
            v.mealMakerName = cursor.getString(cursor.getColumnIndex("Meal"));
            v.sureName = cursor.getString(cursor.getColumnIndex("SureName"));
            v.rubNo=cursor.getInt(cursor.getColumnIndex("rubno"));
            v.pageNumber=cursor.getInt(cursor.getColumnIndex("pageno"));
            verses.add(v);
            cursor.moveToNext();
        }
        cursor.close();
        return verses;
    }

    /**
     * Each space-separated word becomes an AND-ed LIKE term on c2text, and single quotes are
     * doubled so they stay inside the literal: "ab c'd" gives " and c2text like '%ab%' and c2text
     * like '%c''d%'". The result starts with " and", so it has to follow an existing WHERE
     * condition. LIKE's own % and _ are passed through, which searchArabicWords uses for its _
     * wildcards.
     */
    public String buildLikeClause(String searchText) {
        String[] words = searchText.split(" ");
        String result = "";
        for (String s : words) {
            result += " and c2text like '%" + s.replace("'", "''") + "%'";
        }
        return result;
    }


    /**
     * Visible translations come first and then the lowest sort, so a hidden translation is picked
     * only when none is visible. 0 is returned only when Mealler has no rows.
     */
    public Integer getDefaultMealId() {
        Cursor cursor = database.rawQuery("select Id from Mealler  order by visible desc,sort asc   limit 1", null);
        Integer MealId = 0;
        if (cursor.moveToFirst()) {
            MealId = cursor.getInt(cursor.getColumnIndex("Id"));
        }
        cursor.close();
        return MealId;
    }

    /**
     * Works in two passes. The SQL LIKE filter finds candidate verses in the MealId 31 text. Then
     * each query word is rebuilt as a regex in which every mapped letter becomes a character class
     * of its interchangeable forms, and a verse is kept only if every word's regex is found in it.
     * limitToTen caps the candidate rows, not the kept verses, so fewer than ten results may come
     * back.
     */
    public List<MealSelection> searchArabicWords(String query, String surahs, boolean limitToTen) {
        String q = query.trim().toLowerCase();
        // Runs of whitespace are collapsed to one space so the split below gives no empty words.
        // An empty query still gives one empty word, which matches every candidate row.
        q = q.trim().replaceAll("\\s+", " ");
        // Maps a letter to the set of letters it may appear as in the verse, itself included. The
        // keys are exactly the seven characters the LIKE filter turns into _, so the SQL filter
        // and the regex check agree on which letters vary.
        Hashtable<String, String> subs = new Hashtable<String, String>();

        subs.put("\u0627", "\u0622\u0623\u0625\u0627\u0649");
        subs.put("\u0623", "\u0621\u0623\u0624\u0626");
        subs.put("\u0621", "\u0621\u0623\u0624\u0626");
        subs.put("\u062a", "\u062a\u0629");
        subs.put("\u0629", "\u0629\u062a\u0647");
        subs.put("\u0647", "\u0647\u0629");
        subs.put("\u0649", "\u0649\u064a");

        String addOn = "";
        // surahs is a comma-separated list of surah ids; toIdList parses each piece as an integer,
        // so a non-numeric piece throws NumberFormatException.
        if (surahs.length() != 0) {
            addOn = " and c0sura in(" + toIdList(surahs) + ") ";
        }
        List<MealSelection> mealSelections = new ArrayList<>();
        // Letters with several written forms become single-character wildcards in the LIKE filter.
        String query3 = "Select * from verses_content   join SureNames on SureNames.Id=verses_content.c0sura" +
                " where MealId=31 " + addOn + " " +
                buildLikeClause(q.replaceAll("[\u0627\u0623\u0621\u062a\u0629\u0647\u0649]", "_"));


        if (limitToTen) {
            query3 += " LIMIT 10";
        }
        Cursor cursor = database.rawQuery(query3, null);

        cursor.moveToFirst();
        int totalResults = 0;
        while (!cursor.isAfterLast()) {
            AyahRecord v = new AyahRecord();
            String verse = cursor.getString(cursor.getColumnIndex("c2text"));
            // The words and their patterns depend only on the query, but they are rebuilt for each
            // candidate row.
            String[] textStr = q.split(" ");
            String withReplacement="";
            int countWordsFound = 0;
            for (String w : textStr) {
                StringBuilder sb = new StringBuilder();
                for (char letter : w.toCharArray()) {
                    String subStr = subs.get(Character.toString(letter));
                    if (subStr != null) {
                        sb.append("[");
                        sb.append(subStr);
                        sb.append("]");
                    } else sb.append(letter);
                }
                // Characters other than the mapped letters go into the pattern as typed, so regex
                // metacharacters in the query keep their regex meaning.
                Pattern reg = Pattern.compile(sb.toString());
                Matcher match = reg.matcher(verse);

                // Each word's pattern is wrapped in a capture group and added to withReplacement.
                // Words w1 and w2 give " (p1) (p2)", which is the same for every row of the query.
                String group="("+sb.toString()+")";
                withReplacement+=" "+group;
                if (match.find()) {
                    countWordsFound++;
                    String highLight = "<b><font color=\"" + ReaderDisplay.resolveThemeAttr(appContext,R.attr.HighLightColor) + "\">";
                    // $1 puts the matched text back inside the tags. Later words are matched
                    // against text that already carries tags from earlier words.
                    verse = verse.replaceAll(group, highLight + "$1</font></b>");

                }
            }
            // Only verses in which every word matched are kept. Each becomes a MealSelection whose
            // selectedAyah holds the highlighted text, with one entry carrying the pattern string.
            if (countWordsFound == textStr.length) {

                totalResults++;
                v.surahId = cursor.getInt(cursor.getColumnIndex("c0sura"));
                v.ayahId = cursor.getInt(cursor.getColumnIndex("c1ayah"));
                v.mealMakerId = 31;
                v.text = verse;
                v.mealMakerName = "Orijinal Arapça Harekesiz";
                v.sureName = cursor.getString(cursor.getColumnIndex("SureName"));
                MealSelection mealSelection = new MealSelection();
                mealSelection.selectedAyah = v;
                mealSelection.meals = new ArrayList<>();
                AyahRecord v2 = new AyahRecord();
                v2.mealMakerId = 31;
                // The collected patterns travel in the mealMakerName field of the single related entry.
                v2.mealMakerName = withReplacement;
                v2.sureName = cursor.getString(cursor.getColumnIndex("SureName"));
                mealSelection.meals.add(v2);
                mealSelections.add(mealSelection);
            }
            cursor.moveToNext();
        }
        cursor.close();
        // Only the first selection gets the total count; the others keep the default value.
        if (totalResults != 0) {
            MealSelection ms = mealSelections.get(0);
            ms.totalResults = totalResults;
        }


        return mealSelections;
    }


    /**
     * Full-text search over vcsToken. Each word becomes a prefix term, and the joined string is
     * bound to the MATCH of both subqueries. FTS treats space-separated terms as all required, so
     * every word must occur. Rows are ranked by how many matching rows their verse has (numm),
     * then by surah, ayah and translation sort, and grouped into one MealSelection per verse.
     */
    public List<MealSelection> searchVerses(String query, String selectedMealsIdList, String selectedSurahsIdList) {
        String surahWHERE = "";
        String mealsWHERE = "";
        query = query.trim().toLowerCase();
        query = query.trim().replaceAll("\\s+", " ");
        // Both id lists go through toIdList, so only integers reach the IN clauses; an empty list
        // adds no filter.
        if (selectedMealsIdList.length() != 0) {
            mealsWHERE = " and Mealler.Id in(" + toIdList(selectedMealsIdList) + ") ";

        }
        if (selectedSurahsIdList.length() != 0) {
            surahWHERE = " and SureNames.Id in(" + toIdList(selectedSurahsIdList) + ") ";
        }


        List<MealSelection> mealSelections = new ArrayList<>();
        String[] textStr = query.split(" ");
        String searchString = "";
        Boolean first = true;
        ArrayList<String> searchStrs=new ArrayList<>();
        // For "rahmet allah" the loop builds " rahmet*    allah*  "; the extra spaces do not
        // change the MATCH.
        for (String w : textStr) {
            String part;
            if (first) {
                part = w + "* ";
            } else {
                part = " " + w + "* ";
            }
            searchStrs.add(part);
            searchString = searchString + " " + part + " ";
            first = false;
        }

        String[] matchSearch=searchStrs.toArray(new String[searchStrs.size()]);

        // The tag text contains double quotes but no single quotes, so it can sit inside the
        // single-quoted snippet() literals. The remaining snippet arguments are the ellipsis,
        // column index 3 (c2text, by the column order populateSearchIndex fills) and a length of
        // 64 tokens.
        String highLightClr = String.valueOf(ReaderDisplay.resolveThemeAttr(appContext,R.attr.HighLightColor));
        String highLight = "<b><font color=\"" + highLightClr + "\">";
        String truncate = "</font></b>";
        // The LEFT JOIN subquery counts matching rows per verse under the same filters, so numm is
        // the number of selected translations that matched that verse. LIMIT 1030 bounds how many
        // rows are read.
        String longquery ="SELECT qw.*\n" +

                            "  FROM \n" +
                            "       ( " +
                                    "SELECT *,Mealler.sort, " +
                                    "                 snippet(vcsToken,'" + highLight + "','" + truncate + "', '...', 3, 64) snippet\n" +
                                    "                 FROM vcsToken " +
                                    "                 JOIN\n" +
                                    "\t\t                 Mealler ON vcsToken.MealId = Mealler.Id\n" +
                                    "\t\t                 JOIN\n" +
                                    "\t\t                 SureNames ON SureNames.Id = vcsToken.c0sura\n" +
                                    "          WHERE c2text MATCH ? " + mealsWHERE + " " + surahWHERE + "\n" +
                            "       ) " +
                            "       AS qw\n" +
                            "       LEFT JOIN\n" +
                            "       (\n" +
                            "           SELECT count( * ) AS numm,\n" +
                            "\t\t                 c0sura,\n" +
                            "\t\t                 c1ayah\n" +
                            "\t\t            FROM vcsToken\n" +
                            "\t\t                 JOIN\n" +
                            "\t\t                 Mealler ON vcsToken.MealId = Mealler.Id\n" +
                            "\t\t                 JOIN\n" +
                            "\t\t                 SureNames ON SureNames.Id = vcsToken.c0sura\n" +
                            "          WHERE c2text MATCH ? " + mealsWHERE + " " + surahWHERE + "\n" +
                            "          GROUP BY c0sura,\n" +
                            "                   c1ayah\n" +
                            "       )\n" +
                            "       AS asd ON asd.c0sura = qw.c0sura AND \n" +
                            "                 qw.c1ayah = asd.c1ayah\n" +
                            "ORDER BY numm DESC,\n" +
                            "         qw.c0sura,\n" +
                            "         asd.c1ayah,qw.sort Limit 1030;";
        Cursor cursor = database.rawQuery(longquery, new String[]{searchString, searchString});

        cursor.moveToFirst();
        MealSelection m = new MealSelection();
        int totalResults = 0;
        int lastSurah = 0;
        int lastAyah = 0;


        // Rows of one verse share numm, c0sura and c1ayah, so the ORDER BY places them next to
        // each other.
        while (!cursor.isAfterLast()) {
            totalResults++;
            AyahRecord v = new AyahRecord();
            v.surahId = cursor.getInt(cursor.getColumnIndex("c0sura"));
            v.ayahId = cursor.getInt(cursor.getColumnIndex("c1ayah"));
            v.mealMakerId = cursor.getInt(cursor.getColumnIndex("MealId"));
            v.text = cursor.getString(cursor.getColumnIndex("snippet"));
            v.mealMakerName = cursor.getString(cursor.getColumnIndex("Meal"));
            v.sureName = cursor.getString(cursor.getColumnIndex("SureName"));

            // The first row of each verse becomes the selection's verse, and the rows after it
            // become meals. This relies on rows of the same verse being adjacent.
            if (lastSurah == 0 || lastSurah != v.surahId || lastAyah != v.ayahId) {
                // The cap is checked only when a new verse would start, so the verse in progress
                // keeps all its rows. The count then includes the row that caused the stop, which
                // is not added to any selection.
                if (totalResults > 1000) {
                    break;
                }
                lastSurah = v.surahId;
                lastAyah = v.ayahId;
                m = new MealSelection();
                m.selectedAyah = v;
                m.meals = new ArrayList<>();
                mealSelections.add(m);
            } else if (lastSurah == v.surahId && lastAyah == v.ayahId) {


                m.meals.add(v);

            }

            cursor.moveToNext();


        }
        cursor.close();
        // totalResults counts matching rows, one per translation, not distinct verses, and only
        // the first selection gets it.
        if (totalResults != 0) {
            MealSelection ms = mealSelections.get(0);
            ms.totalResults = totalResults;
        }

        return mealSelections;
    }

    /**
     * Turns a comma list into digits only: blank pieces are skipped and each other piece is parsed
     * as an int, so " 3, ,7" becomes "3,7", while "3a" throws NumberFormatException. The result is
     * placed directly inside IN(...) lists.
     */
    private static String toIdList(String idList) {
        StringBuilder sb = new StringBuilder();
        for (String part : idList.split(",")) {
            String p = part.trim();
            if (p.length() == 0) continue;
            if (sb.length() > 0) sb.append(',');
            sb.append(Integer.parseInt(p));
        }
        return sb.toString();
    }

    /**
     * Id and AyracName become SurahItem id and label; the rows come in whatever order SQLite
     * returns.
     */
    public List<SurahItem> getNoteCategories() {
        Cursor cursor = database.rawQuery("select * from NotAyrac", null);

        cursor.moveToFirst();
        List<SurahItem> ayrac = new ArrayList<>();

        while (!cursor.isAfterLast()) {
            SurahItem aa = new SurahItem();
            aa.id = cursor.getInt(cursor.getColumnIndex("Id"));
             aa.label = cursor.getString(cursor.getColumnIndex("AyracName"));

            ayrac.add(aa);
            cursor.moveToNext();
        }
        cursor.close();
        return ayrac;

    }

    /**
     * Joins each bookmark with the bookmarked translation's text. ayracId -1 returns every
     * category. sort 1 orders by surah id and sort 2 by revelation order, with ayah and
     * translation sort breaking ties in both; any other value adds no ORDER BY. SQLite accepts ==
     * as equality in the category filter.
     */
    public List<AyahRecord> getFavoriteVerses(int ayracId, int sort) {

        String query2="SELECT verses_content.*,spf.Note,Mealler.Meal,Mealler.sort,SureNames.SureName\n" +
                "  FROM SavePositionsFavori spf\n" +
                "       INNER JOIN\n" +
                "       verses_content ON spf.SurahId = verses_content.c0sura AND \n" +
                "                         spf.AyahId = verses_content.c1ayah AND \n" +
                "                         spf.MealId = verses_content.MealId\n" +
                "       INNER JOIN\n" +
                "       Mealler ON spf.MealId = Mealler.Id\n" +
                "       join SureNames on SureNames.Id=verses_content.c0sura\n";
        if (ayracId!=-1) {
            query2+=" where spf.Ayracid==" + ayracId;
        }
        if (sort==1) {
                query2 += " order by  SUreNames.Id asc,verses_content.c1ayah asc,Mealler.sort asc ";
        }
        else if (sort==2) {
            query2 += " order by   SureNames.InisSirasi asc,verses_content.c1ayah asc,Mealler.sort asc ";
        }
        Cursor cursor = database.rawQuery(query2, null);


        cursor.moveToFirst();
        List<AyahRecord> Mealler = new ArrayList<>();

        while (!cursor.isAfterLast()) {
            AyahRecord m = new AyahRecord();
            m.surahId = cursor.getInt(cursor.getColumnIndex("c0sura"));
            m.ayahId = cursor.getInt(cursor.getColumnIndex("c1ayah"));
            m.mealMakerId = cursor.getInt(cursor.getColumnIndex("MealId"));
            m.text = cursor.getString(cursor.getColumnIndex("c2text"));
            m.mealMakerName = cursor.getString(cursor.getColumnIndex("Meal"));
            m.sureName = cursor.getString(cursor.getColumnIndex("SureName"));
            m.note = cursor.getString(cursor.getColumnIndex("Note"));

            Mealler.add(m);
            cursor.moveToNext();
        }
        cursor.close();
        return Mealler;
    }

    /**
     * Returns the note and category name of one bookmarked verse and translation, or null when
     * none matches. The inner join also drops a bookmark whose category row is gone. With several
     * matches the last row read wins.
     */
    public StringPair getNote(int sureId, int ayahId, int mealId) {
        List<SurahItem> m = new ArrayList<>();
        String query = "select Note,AyracId,AyracName from savepositionsfavori spf inner join NotAyrac N on N.id=spf.AyracId where spf.MealId=" + mealId + " and spf.AyahId=" + ayahId + " and spf.SurahId=" + sureId;
        Cursor cursor = database.rawQuery(query, null);

        cursor.moveToFirst();
        StringPair s = null;
        while (!cursor.isAfterLast()) {
            s = new StringPair();
            int ayrId = cursor.getInt(cursor.getColumnIndex("AyracId"));

            s.first = cursor.getString(cursor.getColumnIndex("Note"));
            s.second = cursor.getString(cursor.getColumnIndex("AyracName"));

            cursor.moveToNext();
        }
        cursor.close();
        return s;
    }

    /**
     * Hashtable rejects null keys and values, so a Prefs row with a NULL Name or Value makes put
     * throw NullPointerException. Integer values such as the 0 seeded in onUpgrade come back as
     * strings through getString.
     */
    public Dictionary<String, String> getPrefs() {
        Cursor cursor = database.rawQuery("select * from Prefs ", null);
        Dictionary<String, String> prefs = new Hashtable<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            prefs.put(cursor.getString(cursor.getColumnIndex("Name")), cursor.getString(cursor.getColumnIndex("Value")));
            cursor.moveToNext();
        }
        cursor.close();
        return prefs;
    }

    /**
     * Builds a MatrixCursor for the suggestion list with up to four sections. Each section starts
     * with a header row whose last column is 1, and its type column names the section: 0 surahs, 1
     * index headings, 2 full-text verse matches, 3 Arabic matches. Column use differs by type: for
     * surah rows, Meal holds the id, SurahId the name and AyahId the ayah count. synchronized
     * keeps overlapping calls on the helper from interleaving.
     */
    public synchronized Cursor searchSuggestions(String query2) {
        // The cleanup removes quotes, commas, asterisks, hyphens, backslashes, percent signs and
        // the listed keywords before the text is placed inside LIKE and MATCH literals below. The
        // keyword removal also takes those letter runs out of ordinary words.
        query2 = query2.toLowerCase();
        query2 = query2.replaceAll("-", "");
        query2 = query2.replaceAll("\\'", "");
        query2 = query2.replaceAll("\\*", "");
        query2 = query2.replaceAll(",", "");
        query2 = query2.replaceAll("\\*", "");
        query2 = query2.replaceAll("\\'", "");
        query2 = query2.replaceAll("\\\\", "");
        query2 = query2.replaceAll("\\\"", "");
        query2 = query2.replaceAll("select", "");
        query2 = query2.replaceAll("delete", "");
        query2 = query2.replaceAll("update", "");
        query2 = query2.replaceAll("insert", "");
        query2=query2.replaceAll("\\%","");
        String[] columns = {"_id", "sort", "Meal", "SurahId", "AyahId", "snippet", "type", "baslik"};
        MatrixCursor items = new MatrixCursor(columns);

        List<AyahRange> sureNameList = new ArrayList<>();
        int size = 0;
        int arraySize = 0;
        // Scans ReaderDisplay.surahs in list order and keeps at most five whose normalised,
        // lowercased name starts with the query or whose id starts with it. For example, "11"
        // matches ids 11 and 110 to 114, and the first five of those in list order are kept.
        for (AyahRange s : ReaderDisplay.surahs) {
            if (s.surahName.replace("’", "").replace("Â", "A").replace("-", "").toLowerCase().startsWith(
                    query2.replace("’", "").replace("Â", "A").replace("-", "").toLowerCase()) || s.surahId.toString().startsWith(query2)) {


                sureNameList.add(s);
                arraySize++;
                if (arraySize == 5) {
                    break;
                }
            }
        }


        // size gives rows consecutive _id values: the header takes 1 and each surah row the next
        // number.
        if (sureNameList.size() > 0) {
            size = 1;
            items.addRow(new Object[]{size, null, null, null, null, null, 0, 1});
            for (AyahRange s : sureNameList) {
                size++;
                items.addRow(new Object[]{size, null, s.surahId, s.surahName, s.ayahCount, null, 0, 0});
            }
        }


        // An empty query stops after the surah section, which then holds the first five surahs
        // because every name starts with the empty string.
        if (query2.length()==0) return items;
        String colText="";
        // Queries longer than three characters may match anywhere in a heading because of the
        // leading %; shorter ones only match at the start.
        if (query2.length() > 3) {
            colText = "%";
        }
        String collate="relace".replace("relace","replace");
        String query3 = "SELECT * FROM FihristHeader where "+collate+"(Fname,'\u2019','') like '" + colText + query2 + "%' Limit 4";

        Cursor cursor = database.rawQuery(query3, null);
        cursor.moveToFirst();
        Boolean isFirst = true;
        while (!cursor.isAfterLast()) {
            if (isFirst) {
                // The header row is added only once, before the first heading, so no header
                // appears when no heading matches.
                size++;
                items.addRow(new Object[]{size, null, null, null, null, null, 1, 1});
                isFirst = false;
            }
            size++;
            items.addRow(new Object[]{size, null, cursor.getInt(cursor.getColumnIndex("Id")), cursor.getString(cursor.getColumnIndex("FName")), null, null, "1", 0});
            cursor.moveToNext();
        }
        cursor.close();


        // & evaluates both operands. The full-text section runs when ReaderDisplay.containsLetter
        // returns true and the query is longer than three characters; otherwise a query of two or
        // more characters goes to the Arabic search.
        if (ReaderDisplay.getInstance(appContext).containsLetter(query2)&query2.length()>3) {
            String[] textStr = query2.split(" ");
            String searchString = "";
            Boolean first = true;
            ArrayList<String> searchRows=new ArrayList<>();

            for (String w : textStr) {
                String part;
                if (first) {
                    part = w + "* ";
                } else {
                    part = " " + w + "* ";
                }
                searchRows.add(part);
                searchString = searchString + " " + part + " ";
                first = false;
            }
            searchString = searchString.trim();
           String[] matchSearch=searchRows.toArray(new String[searchRows.size()]);
            // The total match count is read first, because it decides whether matching verse rows
            // are listed at all.
            query3 = "select count(*) as num from vcstoken where   c2text MATCH  '" + searchString + "'";

            cursor = database.rawQuery(query3, null);
            cursor.moveToFirst();
            int rescount = 0;
            while (!cursor.isAfterLast()) {
                rescount = cursor.getInt(cursor.getColumnIndex("num"));
                cursor.moveToNext();
            }
            cursor.close();
            // The only % in this text is the %s placeholder, since percent signs were removed from
            // query2 earlier; that keeps the String.format below from reading user text as a
            // format directive. limit -1 lets the inner ORDER BY apply. The outer query groups
            // rows per verse, keeps groups whose sort equals their minimum sort, ranks verses by
            // matching-row count and returns at most 11.
            query3 = "select *,count(*) as num from (select dcid as _id ,sort,Meal,SureNames.Id as SurahId ,c1ayah as AyahId, snippet(vcsToken,'%s','</font></b>','...', 3,40) snippet ";
            query3 = query3 +
                    "from vcsToken " +
                    "join Mealler on vcsToken.MealId=Mealler.Id " +
                    "join SureNames on SureNames.Id=vcsToken.c0sura where  c2text match  '" + searchString + "' order by sort asc limit -1) group by SUrahId,AyahId " +
                    " having sort=min(sort) order by num desc limit 11";

            String rescountstring = "" + rescount;

            // At 300 matches or more no verse rows are listed, and the header carries "99" where
            // it would otherwise hold the number of rows found.
            if (rescount < 300) {
                String highlight = "<b><font color=\"" + ReaderDisplay.resolveThemeAttr(appContext,R.attr.HighLightColor) + "\">";
                query3 = String.format(query3, highlight);
                Cursor cursor2 = database.rawQuery(query3, null);
                items.addRow(new Object[]{size, null, rescountstring, "" + cursor2.getCount(), null, null, 2, 1});
                cursor2.moveToFirst();
                while (!cursor2.isAfterLast()) {
                    size++;
                    items.addRow(new Object[]{size,
                            cursor2.getInt(cursor2.getColumnIndex("sort")),
                            cursor2.getString(cursor2.getColumnIndex("Meal")),
                            cursor2.getInt(cursor2.getColumnIndex("SurahId")),
                            cursor2.getInt(cursor2.getColumnIndex("AyahId")),
                            cursor2.getString(cursor2.getColumnIndex("snippet")),
                            2, 0});

                    cursor2.moveToNext();
                }
                cursor2.close();
            } else {
                items.addRow(new Object[]{size, null, rescountstring, "99", null, null, 2, 1});

            }

        } else if (query2.length()>1) {
            // The Arabic section uses the limited search, so at most ten candidate verses are
            // checked for the suggestion list.
            items.addRow(new Object[]{size,null,null,null,null,null,3,1});
            List<MealSelection> searchRes=searchArabicWords(query2,"",true);
            for (MealSelection ms:searchRes) {
                size++;

                items.addRow(new Object[]{size,null,"",ms.selectedAyah.surahId,ms.selectedAyah.ayahId,ms.selectedAyah.text,3,0});
            }
        }

        return items;
    }







    /**
     * Latin goes into transliteration and English into name. An unknown id returns an empty
     * LocalizedName rather than null.
     */
    public LocalizedName getSureNameInfo(int sureId) {

        Cursor cursor = database.rawQuery("SELECT  * from SureNames Where Id=" + sureId, null);
        LocalizedName localizedName = new LocalizedName();

        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            int Id = cursor.getInt(cursor.getColumnIndex("Id"));
            cursor.getString(cursor.getColumnIndex("Arabic"));
            localizedName.transliteration = cursor.getString(cursor.getColumnIndex("Latin"));
            localizedName.name = cursor.getString(cursor.getColumnIndex("English"));


            cursor.moveToNext();
        }
        cursor.close();
        return localizedName;

    }


    /**
     * 0 returns every surah in table order; any other value returns at most the surah with that
     * Id.
     */
    public List<AyahRange> getSures(int sureId) {

        Cursor cursor;
        if (sureId == 0) {
            cursor = database.rawQuery("SELECT  * from SureNames", null);
        } else {
            cursor = database.rawQuery("SELECT  * from SureNames Where Id=" + sureId, null);
        }


        cursor.moveToFirst();
        List<AyahRange> ayahItems = new ArrayList<>();

        while (!cursor.isAfterLast()) {
            AyahRange s = new AyahRange();
            s.surahId = cursor.getInt(cursor.getColumnIndex("Id"));
            s.surahName = cursor.getString(cursor.getColumnIndex("SureName"));
            s.ayahCount = cursor.getInt(cursor.getColumnIndex("AyahNumber"));
            s.revelationOrder = cursor.getInt(cursor.getColumnIndex("InisSirasi"));
            s.location=  cursor.getInt(cursor.getColumnIndex("Localtion"));
            ayahItems.add(s);

            cursor.moveToNext();
        }
        cursor.close();
        return ayahItems;

    }

    /**
     * 0 returns every surah ordered by revelation order; any other value returns the surahs with
     * that InisSirasi value.
     */
    public List<AyahRange> getSuresByOrder(int revOrd) {

        Cursor cursor;
        if (revOrd == 0) {
            cursor = database.rawQuery("SELECT  * from SureNames order by InisSirasi", null);
        } else {
            cursor = database.rawQuery("SELECT  * from SureNames Where InisSirasi=" + revOrd, null);
        }


        cursor.moveToFirst();
        List<AyahRange> ayahItems = new ArrayList<>();

        while (!cursor.isAfterLast()) {
            AyahRange s = new AyahRange();
            s.surahId = cursor.getInt(cursor.getColumnIndex("Id"));
            s.surahName = cursor.getString(cursor.getColumnIndex("SureName"));
            s.ayahCount = cursor.getInt(cursor.getColumnIndex("AyahNumber"));
            s.revelationOrder = cursor.getInt(cursor.getColumnIndex("InisSirasi"));
            s.location=  cursor.getInt(cursor.getColumnIndex("Localtion"));
            ayahItems.add(s);

            cursor.moveToNext();
        }
        cursor.close();
        return ayahItems;

    }

    /**
     * Whole-surah text of one translation in ayah order, with page and rub numbers. s is a surah
     * Id when isAyah is true and a revelation-order number otherwise; AyahReference only carries
     * it into the SQL. Verses without a KuranPageNo row are dropped by the inner join.
     */
    public List<AyahRecord> getVersesByMeal(int s, int selectedMealId, boolean isAyah) {

        AyahReference savePosition=new AyahReference(s,0);
        String query3="";
        if (isAyah)
            query3  = "select s.SureName,m.Meal,vc.MealId,vc.c0sura,vc.c1ayah,vc.c2text,kl.rubno,kl.pageno from verses_content vc join SureNames s on s.Id=vc.c0sura join  Mealler m on vc.MealId=m.Id " +
                    "    join KuranPageNo kl on vc.c0sura=kl.c0sura and vc.c1ayah=kl.c1ayah where   vc.c0sura=" + savePosition.surahId + " and vc.MealId="+selectedMealId+" order by vc.c1ayah";
        else   query3 = "select s.SureName,m.Meal,vc.MealId,vc.c0sura,vc.c1ayah,vc.c2text,kl.rubno,kl.pageno from verses_content vc join SureNames s on s.Id==vc.c0sura join  Mealler m on vc.MealId=m.Id "
                + "join KuranPageNo kl on vc.c0sura=kl.c0sura and vc.c1ayah=kl.c1ayah where    s.InisSirasi=" + savePosition.surahId + " and vc.MealId="+selectedMealId+" order by vc.c1ayah";


        Cursor cursor = database.rawQuery(query3, null);

        cursor.moveToFirst();


        List<AyahRecord> verses = new ArrayList<>();

        while (!cursor.isAfterLast()) {

            AyahRecord v = new AyahRecord();
            v.surahId = cursor.getInt(cursor.getColumnIndex("c0sura"));
            v.ayahId = cursor.getInt(cursor.getColumnIndex("c1ayah"));
            v.mealMakerId = cursor.getInt(cursor.getColumnIndex("MealId"));
            v.text = cursor.getString(cursor.getColumnIndex("c2text"));
            v.mealMakerName = cursor.getString(cursor.getColumnIndex("Meal"));
            v.sureName = cursor.getString(cursor.getColumnIndex("SureName"));
            v.rubNo=cursor.getInt(cursor.getColumnIndex("rubno"));
            v.pageNumber=cursor.getInt(cursor.getColumnIndex("pageno"));
            verses.add(v);

            cursor.moveToNext();
        }
        cursor.close();
        return verses;

    }

    /**
     * Rows with SylId 2 are kept only when TextTurkish is non-empty, and then English and Turkish
     * get a "2-" prefix. Rows with SylId 1 are kept as they are, and every other SylId is skipped.
     * TextTurkish must not be NULL, because length() is called on it.
     */
    public List<VerseLine> getWordsForAyah(int surahId, int ayahId) {
        String query = "SELECT  TextArabic ,SylId, TextEnglish ,TextTurkish ,TextLatin,LemId,RootId FROM Allwords   where SurahId="
                + surahId + " and AyahId=" + ayahId + ";";
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        List<VerseLine> words = new ArrayList<>();

        while (!cursor.isAfterLast()) {
            VerseLine v = new VerseLine();
            v.arabic = cursor.getString(cursor.getColumnIndex("TextArabic"));
            Boolean isTwo = cursor.getInt(cursor.getColumnIndex("SylId")) == 2;
            Boolean hasTR = cursor.getString(cursor.getColumnIndex("TextTurkish")).length() != 0;
            if (isTwo & hasTR) {

                v.english = "2-" + cursor.getString(cursor.getColumnIndex("TextEnglish"));
                v.turkish = "2-" + cursor.getString(cursor.getColumnIndex("TextTurkish"));
            } else if (cursor.getInt(cursor.getColumnIndex("SylId")) == 1) {
                v.english = cursor.getString(cursor.getColumnIndex("TextEnglish"));
                v.turkish = cursor.getString(cursor.getColumnIndex("TextTurkish"));
            } else {
                // The skip path has to advance the cursor itself, because continue jumps past the
                // moveToNext at the end of the loop.
                cursor.moveToNext();
                continue;
            }
            v.latinText = cursor.getString(cursor.getColumnIndex("TextLatin"));
            v.sylId = cursor.getInt(cursor.getColumnIndex("SylId"));
            v.surahId = surahId;
            v.ayahId = ayahId;
            v.lemId = cursor.getInt(cursor.getColumnIndex("LemId"));
            v.rootId = cursor.getInt(cursor.getColumnIndex("RootId"));
            words.add(v);
            cursor.moveToNext();
        }
        cursor.close();
        return words;
    }


    /**
     * ArabicOrj is TextArabic with each of the eight listed byte sequences removed. The same SylId
     * rule as getWordsForAyah decides which rows are kept.
     */
    public List<VerseLine> getOriginalArabicWords(int surahId, int ayahId) {
        String query = "SELECT  replace(replace(replace(replace(replace( replace( replace(replace(textarabic,x'd990',''),"+
                "x'd991',''),x'd992',''),x'd98e',''),x'd98f',''),x'd98c',''),x'd98b',''),x'd98d','') as ArabicOrj, TextArabic ,SylId ,TextTurkish  FROM Allwords   where SurahId="
                + surahId + " and AyahId=" + ayahId + ";";
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        List<VerseLine> words = new ArrayList<>();

        // Only arabicPlain and turkish are filled; the other VerseLine fields keep their defaults.
        while (!cursor.isAfterLast()) {
            VerseLine v = new VerseLine();
            v.arabicPlain = cursor.getString(cursor.getColumnIndex("ArabicOrj"));
            Boolean isTwo = cursor.getInt(cursor.getColumnIndex("SylId")) == 2;
            Boolean hasTR = cursor.getString(cursor.getColumnIndex("TextTurkish")).length() != 0;
            if (isTwo & hasTR) {

               v.turkish = "2-" + cursor.getString(cursor.getColumnIndex("TextTurkish"));
                words.add(v);
            } else if (cursor.getInt(cursor.getColumnIndex("SylId")) == 1) {
                v.turkish = cursor.getString(cursor.getColumnIndex("TextTurkish"));
                words.add(v);
            }

            cursor.moveToNext();
        }
        cursor.close();
        return words;
    }

    /**
     * Lists every word with the given root across the whole text, grouped by lemma. Rows come
     * ordered by LemId, so a change of LemId starts a new SurahGroup. Word rows are filtered by
     * the same SylId rule as getWordsForAyah.
     */
    public List<SurahGroup> getWordGroupsByRoot(int rootId, int SurahId) {
        List<SurahGroup> surahGroups = new ArrayList<>();
        String query2 = "SELECT Pos,WordId, sn.SureName ,rootId , sp.Meal, aw.AyahId,aw.SurahId,  aw.TextArabic ,aw.SylId, aw.TextEnglish ,TextTurkish ,TextLatin,aw.LemId ,Lem.LemText FROM Allwords as aw" +
                " left join TurkishWordMeal as sp on aw.SurahId=sp.SurahId and aw.AyahId=sp.AyahId" +
                " left join Lem on aw.LemId=Lem.id" +
                " left Join SureNames as sn on aw.SurahId=sn.Id" +
                " where rootId=" + rootId + " order by LemId; ";

        Cursor cursor2 = database.rawQuery(query2, null);

        cursor2.moveToFirst();
        SurahGroup sg = new SurahGroup();
        List<VerseLine> ay = new ArrayList<>();
        int lastlemId = -1;

        while (!cursor2.isAfterLast()) {
            VerseLine v = new VerseLine();

            v.arabic = cursor2.getString(cursor2.getColumnIndex("TextArabic"));

            Boolean isTwo = cursor2.getInt(cursor2.getColumnIndex("SylId")) == 2;
            Boolean hasTR = cursor2.getString(cursor2.getColumnIndex("TextTurkish")).length() != 0;
            if (isTwo & hasTR) {

                v.english = "2-" + cursor2.getString(cursor2.getColumnIndex("TextEnglish"));
                v.turkish = "2-" + cursor2.getString(cursor2.getColumnIndex("TextTurkish"));
            } else if (cursor2.getInt(cursor2.getColumnIndex("SylId")) == 1) {
                v.english = cursor2.getString(cursor2.getColumnIndex("TextEnglish"));
                v.turkish = cursor2.getString(cursor2.getColumnIndex("TextTurkish"));
            } else {
                cursor2.moveToNext();
                continue;
            }
            v.latinText = cursor2.getString(cursor2.getColumnIndex("TextLatin"));
            v.sylId = cursor2.getInt(cursor2.getColumnIndex("SylId"));
            v.sureName = cursor2.getString(cursor2.getColumnIndex("SureName"));
            v.meal = cursor2.getString(cursor2.getColumnIndex("Meal"));
            v.lemText = cursor2.getString(cursor2.getColumnIndex("LemText"));
            v.surahId = cursor2.getInt(cursor2.getColumnIndex("SurahId"));
            v.ayahId = cursor2.getInt(cursor2.getColumnIndex("AyahId"));
            v.lemId = cursor2.getInt(cursor2.getColumnIndex("LemId"));
            v.pos = cursor2.getString(cursor2.getColumnIndex("Pos"));
            int WId = cursor2.getInt(cursor2.getColumnIndex("WordId"));

            ay.add(v);
            // lastlemId starts at -1 so that the first kept row opens the first group.
            if ((lastlemId == -1 || lastlemId != v.lemId)) {
                sg = new SurahGroup();
                sg.lemText = v.lemText;
                sg.firstArabic = v.arabic;
                sg.firstTurkish = v.turkish;

                lastlemId = v.lemId;
                sg.lemId = lastlemId;
                sg.words = new ArrayList<>();
                sg.words.add(v);
                surahGroups.add(sg);

            } else if (lastlemId == v.lemId) {


                // A group keeps up to three distinct Arabic forms and three distinct Turkish
                // meanings, in the order they are met. Forms A, A, B, A, C, D fill first A, second
                // B and third C, and D is dropped. The third slot is filled only after the second
                // is set.
                if (sg.secondArabic == null & !v.arabic.equals(sg.firstArabic)) {
                    sg.secondArabic = v.arabic;
                } else if (sg.thirdArabic == null & (!v.arabic.equals(sg.firstArabic) & !v.arabic.equals(sg.secondArabic))) {
                    sg.thirdArabic = v.arabic;
                }

                if (sg.secondTurkish == null & !v.turkish.equals(sg.firstTurkish)) {
                    sg.secondTurkish = v.turkish;

                } else if (sg.thirdTurkish == null & (!v.turkish.equals(sg.firstTurkish) & !v.turkish.equals(sg.secondTurkish))) {
                    sg.thirdTurkish = v.turkish;
                }

                sg.words.add(v);


            }

            cursor2.moveToNext();
        }
        cursor2.close();

        return surahGroups;
    }


    /**
     * True when the search table has more than 10000 rows.
     */
    public boolean isSearchIndexLarge() {
        int count;
        Cursor cursor = database.rawQuery(" select count(*) as num from vcstoken ", null);
        cursor.moveToFirst();
        count = cursor.getInt(cursor.getColumnIndex("num"));
        cursor.close();
        return count > 10000;
    }

    /**
     * EXISTS gives 1 as soon as one row exists, so this is cheaper than counting the rows.
     */
    public boolean isSearchIndexBuilt() {
        int count;
        Cursor cursor = database.rawQuery(" SELECT EXISTS(SELECT 1 FROM vcstoken  LIMIT 1) as num",null);
        cursor.moveToFirst();
        count = cursor.getInt(cursor.getColumnIndex("num"));
        cursor.close();
        return count==1;
    }


    /**
     * Deletes every category, row 0 included, so bookmarks that point to 0 lose their category
     * until it is inserted again.
     */
    public void clearNoteCategories(){

        database.execSQL("Delete from NotAyrac");
    }
    // Returns the id of the named category, creating it when it does not exist yet.
    private int getNoteAyracId(String ayracName) {
        // Names of length 0 or 1 map to category 0. Other names are upper-cased unless they are
        // exactly Katagorisiz, so "dua" and "DUA" share one category. The lookup is repeated after
        // the insert to read the new id, and -99 remains only if that lookup finds no row.
        if (ayracName.length()>1) {
            if (!ayracName.equals("Katagorisiz")) {
                ayracName=ayracName.toUpperCase();
            }
            String que = "select Id from NotAyrac where AyracName=?";
            String[] args = new String[]{ayracName};
            Cursor cursor = database.rawQuery(que, args);
            cursor.moveToFirst();
            int ayracId = -99;
            while (!cursor.isAfterLast()) {
                ayracId = cursor.getInt(cursor.getColumnIndex("Id"));
                cursor.moveToNext();
            }
            cursor.close();
            if (ayracId == -99) {
                ContentValues cv2 = new ContentValues();
                cv2.put("AyracName", ayracName);
                database.insert("NotAyrac", null, cv2);
                cursor = database.rawQuery(que, args);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ayracId = cursor.getInt(cursor.getColumnIndex("Id"));
                    cursor.moveToNext();
                }
                cursor.close();
            }
            return ayracId;
        }
        else return 0;
    }

    /**
     * Copies one translation's rows into vcsToken and keeps verses_content's docid as dcid, which
     * searchSuggestions returns as _id. Ids 5, 6 and 31 are filtered out even when passed, so
     * those calls insert nothing.
     */
    public void populateSearchIndex(int mealId) {

        String s= "INSERT INTO vcsToken(dcid,c0sura, c1ayah,c2text,MealId)"+
                " SELECT docid,c0sura, c1ayah,c2text,MealId FROM verses_content where Mealid " +
                "not in(5,6,31) and Mealid=  "+mealId;
        database.execSQL(s);
    }

    public void clearMeals() {

        database.execSQL("delete from Mealler");
    }

    /**
     * Values are bound in column order Id, Meal, visible, sort, kvisible, ksort, so kVisible comes
     * before kSort in the array even though the signature lists kSort first.
     */
    public void insertMeal(Integer id, String meal, int visible, int sort, int kSort, int kVisible) {
        database.execSQL("insert into Mealler (Id,Meal,visible,sort,kvisible,ksort) values(?,?,?,?,?,?)",
                new Object[]{id, meal, visible, sort, kVisible, kSort});
    }

    /**
     * Removes every bookmark but leaves the categories in place.
     */
    public void clearFavorites() {
        database.execSQL("Delete from savepositionsfavori");
    }

    /**
     * Takes an explicit Id, so the caller chooses the ids that bookmark AyracId values point to.
     * SQLiteDatabase.insert returns -1 on a conflict instead of throwing.
     */
    public void insertNoteCategory(Integer id,String ayracName) {
        ContentValues cv2 = new ContentValues();
        cv2.put("Id", id);
        cv2.put("AyracName", ayracName);
        database.insert("NotAyrac", null, cv2);

    }

    /**
     * Removes every bookmark row for this verse and translation, then prunes categories that no
     * bookmark references, except category 0. Under SQL's NOT IN rules, a single bookmark with a
     * NULL AyracId makes the prune delete nothing.
     */
    public void deleteFavorite(int SurahId,int AyahId,int MealId) {
        String query="  \n" +
                "DELETE FROM savepositionsfavori\n" +
                "      WHERE SurahId = "+SurahId+" AND \n" +
                "            AyahId ="+AyahId+" AND \n" +
                "            MealId = "+MealId+";\n";
        database.execSQL(query);
        String que="delete from NotAyrac where id not in (select distinct Ayracid from SavePositionsFavori) and id<>0";
        database.execSQL(que);
    }
    /**
     * Resolves or creates the category by name, updates note and category on the matching bookmark
     * rows, then prunes categories that are no longer referenced, except 0.
     */
    public void updateFavorite(int surahId,int ayahId,int mealId,String note,String ayracString) {
        int ayracId=getNoteAyracId(ayracString);
        ContentValues cv = new ContentValues();
        cv.put("Note", note);
        cv.put("AyracId",ayracId);
        database.update("SavePositionsFavori", cv,
                "SurahId =" + surahId + " and AyahId=" + ayahId + " and MealId=" + mealId, null);
        String que="delete from NotAyrac where id not in (select distinct Ayracid from SavePositionsFavori) and id<>0";
        database.execSQL(que);

    }

    /**
     * Inserts with an explicit row Id and category id and does no category lookup, so ayracId must
     * already exist in NotAyrac for getNote's join to find the note.
     */
    public void insertFavoriteWithId(int Id,int surahId, int ayahId, int mealId, String note, int ayracId){
        ContentValues cvf = new ContentValues();
        cvf.put("Id",Id);
        cvf.put("SurahId", surahId);
        cvf.put("AyahId", ayahId);
        cvf.put("MealId", mealId);
        cvf.put("Note", note);
        cvf.put("AyracId", ayracId);

        database.insert("SavePositionsFavori", null, cvf);
    }

    /**
     * Leading asterisks are stripped before the category lookup, so "**Dua" becomes "Dua" and then
     * the category "DUA".
     */
    public void insertFavorite(int surahId, int ayahId, int mealId, String note, String ayracString) {
        while (ayracString.startsWith("*")) {
            ayracString=ayracString.substring(1);
        }
        int ayracId=getNoteAyracId(ayracString);

        ContentValues cvf = new ContentValues();
        cvf.put("SurahId", surahId);
        cvf.put("AyahId", ayahId);
        cvf.put("MealId", mealId);
        cvf.put("Note", note);
        cvf.put("AyracId", ayracId);

        database.insert("SavePositionsFavori", null, cvf);
    }



    /**
     * Writes each item's list position as its new sort value, together with its visible flag, into
     * the column pair chosen by modus as in getMealsSorted. For example, with modus 2, the third
     * item with number 7 and visible 1 gives update mealler set kvisible=1,ksort=2 where id=7.
     */
    public void updateMealOrder(List<Surah> ml,int modus) {
        String sortField = "";
        String visCol="";
        if (modus==1) {
            sortField="sort";
            visCol="visible";
        } else {
            sortField = "ksort";
            visCol="kvisible";
        }

           for (Surah m:ml) {
           String query= String.format("update mealler set %3$s=%5$s,%4$s=%2$s where id=%1$s",Integer.toString(m.number),Integer.toString(ml.indexOf(m)),visCol,sortField,m.visible);
            database.execSQL(query);

        }


    }

    /**
     * Keeps a single stored position: the table is emptied before the insert.
     */
    public void saveSavedPosition(int suraId, int ayahId) {
        String query="delete  from SavedPositions;";
        database.execSQL(query);
        query= "insert into SavedPositions (SurahId,AyahId) VALUES("+suraId+","+ayahId+");";
        database.execSQL(query);
    }

    /**
     * Returns a default AyahReference when no position is stored, and the values of the last row
     * read otherwise.
     */
    public AyahReference getSavedPosition() {
        List<SurahItem> m = new ArrayList<>();
        String query = "select * from SavedPositions";
        Cursor cursor = database.rawQuery(query, null);

        cursor.moveToFirst();
        AyahReference s = new AyahReference();
        while (!cursor.isAfterLast()) {

            s.surahId = cursor.getInt(cursor.getColumnIndex("SurahId"));
            s.ayahId = cursor.getInt(cursor.getColumnIndex("AyahId"));

            cursor.moveToNext();
        }
        cursor.close();
        return s;
    }

    /**
     * Builds a dialog on appContext, so that Context has to be able to host one. On LOLLIPOP and
     * later the custom alert style is applied. The dialog cannot be dismissed without OK, and OK
     * ends the task only for the old-version title used at the start of onUpgrade, casting
     * appContext to ItemListActivity.
     */
    public void showAlert(String title, String message) {
        android.support.v7.app.AlertDialog.Builder alertCreate;
        if (android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
            alertCreate = new  android.support.v7.app.AlertDialog.Builder(appContext,R.style.AlertDialogCustom);
        else  alertCreate = new android.support.v7.app.AlertDialog.Builder(appContext);
        alertCreate.setTitle(title);

        alertCreate.setMessage(message);
        alertCreate.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (title.contains("Eski Sürüm Desteklenmiyor"))
                    ((ItemListActivity)appContext).finishAndRemoveTask();
            }
        });
        alertCreate.setIcon(android.R.drawable.ic_dialog_info);
        alertCreate.setCancelable(false);
        alertCreate.show();
    }

    /**
     * Both ends of the ayah range are inclusive, and a range where AyahIdFrom is greater than
     * AyahIdTo gives an empty list.
     */
    public List<AyahRecord> getVersesInRange(int surahId, int mealId, int AyahIdFrom, int AyahIdTo) {
        String query = "select * from verses_content join SureNames on SureNames.Id=verses_content.c0sura join  Mealler on verses_content.MealId=Mealler.Id where  c0sura=" + surahId + " and Mealler.Id=" + mealId + " and c1ayah<=" + AyahIdTo + " and c1ayah>=" + AyahIdFrom + " order by c1ayah";
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        List<AyahRecord> verses = new ArrayList<>();

        while (!cursor.isAfterLast()) {
            AyahRecord v = new AyahRecord();
            v.surahId = cursor.getInt(cursor.getColumnIndex("c0sura"));
            v.ayahId = cursor.getInt(cursor.getColumnIndex("c1ayah"));
            v.mealMakerId = cursor.getInt(cursor.getColumnIndex("MealId"));
            v.text = cursor.getString(cursor.getColumnIndex("c2text"));
            v.mealMakerName = cursor.getString(cursor.getColumnIndex("Meal"));
            v.sureName = cursor.getString(cursor.getColumnIndex("SureName"));
            verses.add(v);
            cursor.moveToNext();
        }
        cursor.close();
        return verses;
    }


}

/*
 * Shows the words of one ayah, with surah and ayah taken from intent extras, in a RecyclerView
 * through WordByWordAdapter. It registers with EvictableRegistry in onCreate and unregisters in
 * onDestroy; while registered, evict() closes it with finish.
 */
package com.melratra.kurananaliz.kurananaliz;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.melratra.kurananaliz.kurananaliz.y.Evictable;
import com.melratra.kurananaliz.kurananaliz.y.EvictableRegistry;
import com.melratra.kurananaliz.kurananaliz.y.ReaderDisplay;

import java.util.ArrayList;
import java.util.List;

public class WordByWordActivity extends AppCompatActivity implements Evictable {

    private QuranDatabaseHelper databaseHelper;
    private List<VerseLine> verseLines = new ArrayList<>();
    private WordByWordAdapter adapter;


    @Override
    public void evict() {
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before the rest of onCreate runs; onDestroy removes it again.
        EvictableRegistry.getInstance().addEvictable(this);
        super.onCreate(savedInstanceState);
        ReaderDisplay.getInstance(this);
        // The theme is applied before setContentView so the inflated layout uses it.
        if (ReaderDisplay.themeMode==0) { setTheme(R.style.AppTheme_BlueSky_NoActionBar);}
        else if (ReaderDisplay.themeMode==1) { setTheme(R.style.AppTheme_DarkSky_NoActionBar); }
        else { setTheme(R.style.AppTheme_Ocean_NoActionBar);}
        ReaderDisplay.tintIcons(null);
        setContentView(R.layout.activity_word_by_word);
        // Both extras default to 1 when absent, so a bare intent shows surah 1, ayah 1.
        int surah=getIntent().getIntExtra("SurahId",1);
        int  ayah = getIntent().getIntExtra("AyahId",1);
        databaseHelper = QuranDatabaseHelper.getInstance(this);
        this.verseLines = databaseHelper.getWordsForAyah(surah,ayah);

        // Create and set the adapter
        this.adapter = new WordByWordAdapter(verseLines);
        RecyclerView recyclerView = findViewById(R.id.recycler_view_word);
        // Tells the RecyclerView that its own size does not depend on the adapter's contents, so
        // content changes do not re-measure it.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EvictableRegistry.getInstance().removeEvictable(this);
    }
}

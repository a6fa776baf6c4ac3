/*
 * Shows the word groups for one root and lemma, taken from intent extras, in an ExpandableListView
 * through AdvancedSearchAdapter. It registers with EvictableRegistry in onCreate and unregisters
 * in onDestroy; while registered, evict() closes it with finish.
 */
package com.melratra.kurananaliz.kurananaliz;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.melratra.kurananaliz.kurananaliz.y.Evictable;
import com.melratra.kurananaliz.kurananaliz.y.EvictableRegistry;
import com.melratra.kurananaliz.kurananaliz.y.ReaderDisplay;

import java.util.ArrayList;
import java.util.List;

public class QuranWordListGroup extends AppCompatActivity implements Evictable {

    private QuranDatabaseHelper databaseHelper;
    private List<SurahGroup> groups = new ArrayList<>();

    private ExpandableListAdapter adapter;


    @Override
    public void evict() {
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ReaderDisplay.getInstance(this);
        EvictableRegistry.getInstance().addEvictable(this);
        // The theme is set before super.onCreate and setContentView so the window and layout use
        // it.
        if (ReaderDisplay.themeMode==0) { setTheme(R.style.AppTheme_BlueSky_NoActionBar);}
        else if (ReaderDisplay.themeMode==1) { setTheme(R.style.AppTheme_DarkSky_NoActionBar); }
        else { setTheme(R.style.AppTheme_Ocean_NoActionBar); }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quran_word_list_group);
        // Each extra defaults to 1 when absent. Only RootId and LemId feed the query, and lemid is
        // also given to the adapter.
        int ayahid = getIntent().getIntExtra("AyahId",1);
        int surah = getIntent().getIntExtra("SurahId",1);
        int rootid = getIntent().getIntExtra("RootId",1);
        int lemid = getIntent().getIntExtra("LemId",1);
        databaseHelper = QuranDatabaseHelper.getInstance(this);
        this.groups = databaseHelper.getWordGroupsByRoot(rootid, lemid);

// Create and set the adapter
         this.adapter = new AdvancedSearchAdapter(this, groups, lemid);
     ExpandableListView expandableListView = findViewById(R.id.recycler_view_word_group);
        expandableListView.setAdapter(adapter);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EvictableRegistry.getInstance().removeEvictable(this);
    }
}

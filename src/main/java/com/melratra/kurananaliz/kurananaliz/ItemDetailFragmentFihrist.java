/*
 * Lists the verses of one index entry, whose id arrives as the GID string extra and whose word
 * arrives as GName. onCreate applies the theme from ReaderDisplay, sets up the toolbar with a
 * fixed title, and loads the verses with getFihristDetailVerses. It then binds them, together with
 * the word, to an AyahListAdapter2 in a vertical list.
 */
package com.melratra.kurananaliz.kurananaliz;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import com.melratra.kurananaliz.kurananaliz.y.AppBarStateListener;
import com.melratra.kurananaliz.kurananaliz.y.ReaderDisplay;

/**
 * Shows the verses of a single index (fihrist) entry in a list.
 */

public class ItemDetailFragmentFihrist extends AppCompatActivity {

    /**
     * The database helper.
     */
    private QuranDatabaseHelper database;


    /**
     * Replaced in onCreate by the database result for the entry.
     */
    private List<AyahRecord> groups = new ArrayList<>();

    private AyahListAdapter2 groupAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies to the window and layout created
        // afterwards; 0 is BlueSky, 1 is DarkSky and anything else is Ocean.
        int theme = ReaderDisplay.getInstance(this).themeMode;
        setTheme(theme == 0 ? R.style.AppTheme_BlueSky_NoActionBar:
                theme == 1 ? R.style.AppTheme_DarkSky_NoActionBar:
                        R.style.AppTheme_Ocean_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_screen_slide_page);
        // GID must be a numeric string, because Integer.parseInt below throws
        // NumberFormatException when it is missing or not a number.
        String num = getIntent().getStringExtra("GID");
        String kelime = getIntent().getStringExtra("GName");

        Toolbar toolbar = (Toolbar) findViewById(R.id.detail_toolbar);
        setSupportActionBar(toolbar);

        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        // The title is shown by the action bar, not by the collapsing layout.
        collapsingToolbar.setTitleEnabled(false);

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        getSupportActionBar().setTitle("Kuran Analiz Fihrist");
        // Only logs each app bar state; both branches do nothing.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                Log.d("STATE", state.name());
                if(state == State.COLLAPSED) {
                    //collapsed
                } else {
                    //expanded
                }
            }
        });

        database = QuranDatabaseHelper.getInstance(this);
        groups = database.getFihristDetailVerses(Integer.parseInt(num));
        groupAdapter = new AyahListAdapter2(groups, kelime);
        RecyclerView rv = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        rv.setLayoutManager(llm);
        // Theme 2, Ocean, gets no dividers and no item animator.
        if(ReaderDisplay.themeMode != 2) {
            rv.addItemDecoration(new DividerItemDecoration(rv.getContext(), llm.getOrientation()));
            rv.setItemAnimator(new DefaultItemAnimator());
        }
        rv.setAdapter(groupAdapter);
        groupAdapter.notifyDataSetChanged();

    }
}

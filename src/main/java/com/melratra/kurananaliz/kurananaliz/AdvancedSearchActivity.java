/*
 * Shows search results for a query on a one-page ViewPager. onCreate applies a theme chosen from
 * ReaderDisplay.themeMode, reads the "Query" extra and passes it to QueryPagerAdapter. That
 * adapter builds one AdvancedSearchFragment whose arguments combine the query with the launching
 * intent's "MealList", "SurahList" and "isTurkish" extras. As a SelectionListener, onSelected
 * closes this instance and starts a fresh one with the same extras, so the results are built
 * again.
 */
package com.melratra.kurananaliz.kurananaliz;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.melratra.kurananaliz.kurananaliz.y.ReaderDisplay;

public class AdvancedSearchActivity extends AppCompatActivity implements SelectionListener{

    private String query;
    private ViewPager viewPager;


    @Override
    public void onSelected(String key) {

        // Reopens this same screen with the current query, the original surah and meal filters and
        // the original language. The key argument is not used.
        Intent intent = new Intent(AdvancedSearchActivity.this, AdvancedSearchActivity.class);
        // Needs a non-null query, which is the "Query" extra read in onCreate.
        intent.putExtra("Query", query.trim());
        intent.putExtra("SurahList", getIntent().getStringExtra("SurahList"));
        intent.putExtra("MealList", getIntent().getStringExtra("MealList"));
        intent.putExtra("isTurkish", getIntent().getBooleanExtra("isTurkish", true));
        // finish only schedules the close and does not stop this method, so the startActivity call
        // below still runs and the new instance replaces this one.
        finish();
        startActivity(intent);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView inflates any views. A themeMode of 0 gives
        // BlueSky, 1 gives DarkSky and any other value gives Ocean.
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

        ReaderDisplay.getInstance(this);
        ReaderDisplay.tintIcons(null);

        setContentView(R.layout.activity_advanced_search);
        query = getIntent().getStringExtra("Query");

        Toolbar toolbar = findViewById(R.id.detail_toolbar2);
        setSupportActionBar(toolbar);

        // Uses the same themeMode mapping as the activity theme above, so toolbar menus match the
        // screen.
        switch (ReaderDisplay.themeMode) {
            case 0:
                toolbar.setPopupTheme(R.style.AppTheme_BlueSky_Popup);
                break;
            case 1:
                toolbar.setPopupTheme(R.style.AppTheme_DarkSky_Popup);
                break;
            default:
                toolbar.setPopupTheme(R.style.AppTheme_Ocean_Popup);
        }


        viewPager = findViewById(R.id.item_detail_container2);
        // Create an adapter that knows which fragment should be shown on each page
        QueryPagerAdapter adapter = new QueryPagerAdapter(getSupportFragmentManager(), query);
        // Set the adapter onto the view pager
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);

    }


    private class QueryPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

        private String query;
        /**
         * Keeps the query reference it was given at construction and does not read the activity's
         * field again.
         */
        public QueryPagerAdapter(FragmentManager fm, String query) {
            super(fm);
            this.query = query;
        }

        @Override
        public int getCount() {

            // Only one page exists, so getItem is only asked for position 0 and the
            // setCurrentItem(0) call selects that page.
            return 1;
        }

        @Override
        public Fragment getItem(int position) {

            Fragment fragment;

            Bundle args = new Bundle();
            args.putInt("position", position);
            args.putString("Query", query);
            // These extras are read from the activity's intent each time a fragment is built.
            // isTurkish falls back to true when absent, which is the case for intents from
            // AdvancedSearchScreen because it does not set that extra.
            String meallist = getIntent().getStringExtra("MealList");
            String surahlist = getIntent().getStringExtra("SurahList");
            boolean isTurkish = getIntent().getBooleanExtra("isTurkish", true);
            args.putString("MealList", meallist);
            args.putString("SurahList", surahlist);
            args.putBoolean("isTurkish", isTurkish);

            fragment = new AdvancedSearchFragment();
            fragment.setArguments(args);

            return fragment;
        }

    }
}

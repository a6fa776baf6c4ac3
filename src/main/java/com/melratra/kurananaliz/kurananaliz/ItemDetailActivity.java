/*
 * Pages through the Quran either one ayah per page (6236 pages) or one surah per page (114 pages),
 * using the comparison mode from the launching intent or from ReaderDisplay. onCreate reads the
 * intent extras, picks a theme, wires the floating previous/next buttons and their labels, builds
 * SurahPagerAdapter and jumps to the requested page. After that, each page change recomputes the
 * neighbour labels through updateNeighborLabels. When ReaderDisplay.spenRemoteEnabled is set, a
 * pen remote connection is made in onCreate and onResume and dropped in onPause, and its button
 * presses turn the page or scroll the current page's list. The activity stays in EvictableRegistry
 * from onCreate to onDestroy, and onDataChanged restarts the app at ItemListActivity.
 */
package com.melratra.kurananaliz.kurananaliz;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import com.melratra.kurananaliz.kurananaliz.y.Evictable;
import com.melratra.kurananaliz.kurananaliz.y.EvictableRegistry;
import com.melratra.kurananaliz.kurananaliz.y.ReaderDisplay;
import com.samsung.android.sdk.penremote.ButtonEvent;
import com.samsung.android.sdk.penremote.SpenEvent;
import com.samsung.android.sdk.penremote.SpenEventListener;
import com.samsung.android.sdk.penremote.SpenRemote;
import com.samsung.android.sdk.penremote.SpenUnit;
import com.samsung.android.sdk.penremote.SpenUnitManager;

/**
 * An activity representing a single Item detail screen.
 */
public class ItemDetailActivity extends AppCompatActivity implements OnDataChangedListener, Evictable {

    /**
     * Set only when the pen remote connection succeeds; until then it stays null.
     */
    private SpenUnitManager spenUnitManager;
    /**
     * Wall-clock time in milliseconds of the last pen button press; the release handler subtracts
     * it to measure how long the button was held.
     */
    private long lastTapTime;

    /**
     * The database manager.
     */
    private QuranDatabaseHelper database;

    /**
     * Taken from the launching intent in onCreate; surahId defaults to 1 and mealMakerId to 0.
     */
    private int surahId;
    private int ayahId;
    private int mealMakerId;

    /**
     * Page mode from the intent extra, falling back to defaultMealMode; 1 gives one ayah per page
     * and any other value one surah per page. The initial 1 is overwritten in onCreate.
     */
    private int mealCompareMode = 1;
    private int defaultMealMode;
    private ViewPager pager;
    private TextView leftLabel;
    private TextView rightLabel;
    private FloatingActionButton fabRight;
    private FloatingActionButton fabLeft;
    /**
     * Global ayah index of the requested surah and ayah; in ayah mode the start page is this value
     * minus one.
     */
    private int currentAyahIndex=0;
    private RelativeLayout fabLayout;


    /**
     * On success it keeps the unit manager and registers spenEventListener on unit 0, so button
     * events only arrive after a successful connect; a failure is only logged.
     */
    private SpenRemote.ConnectionResultCallback spenConnectionListener = new SpenRemote.ConnectionResultCallback(){
        @Override
        public void onSuccess(SpenUnitManager spenDevice){
            Log.d("SpenRemoteSample", "onConnected");
            spenUnitManager = spenDevice;
            SpenUnit channel = spenUnitManager.getUnit(0);
            spenUnitManager.registerSpenEventListener(spenEventListener, channel);
        }
        @Override
        public void onFailure(int errorCode){
            Log.d("SpenRemoteSample", "onFailure");
        }
    };

    private SpenEventListener spenEventListener = new SpenEventListener() {
        @Override
        public void onEvent(SpenEvent event) {
            // Action 0 is handled as the button press and action 1 as its release; other actions
            // are ignored.
            ButtonEvent eventReader = new ButtonEvent(event);
            if(eventReader.getAction() == 0){
                lastTapTime = System.currentTimeMillis();
            }else if(eventReader.getAction() == 1){
                // Work that touches the pager and the list views is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        // The hold time picks the direction: a release 150 ms after the press is
                        // under 290 ms and moves forward, while a 400 ms hold moves back.
                        long timeDelta = System.currentTimeMillis() - lastTapTime;
                        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
                        ScreenSlidePageFragment currentFragment = null;
                        // Finds the fragment the pager shows by matching its pagerPosition to the
                        // current item; every fragment held by the fragment manager must be a
                        // ScreenSlidePageFragment, or the cast throws ClassCastException.
                        for(Fragment frag : fragmentList){
                            ScreenSlidePageFragment candidate = (ScreenSlidePageFragment)frag;
                            if(candidate.pagerPosition != pager.getCurrentItem())
                                continue;
                            currentFragment = candidate;
                            break;
                        }
                        // When the shown fragment's comparisonMode is 1 the button flips pages;
                        // otherwise it scrolls that fragment's list by one item.
                        if(currentFragment.comparisonMode == 1) {
                            if (timeDelta < 290L)
                                pager.setCurrentItem(pager.getCurrentItem() + 1);
                            else
                                pager.setCurrentItem(pager.getCurrentItem() - 1);
                        } else{
                            RecyclerView rv = currentFragment.recyclerView;
                            final int spd = 5;
                            RecyclerView.SmoothScroller spr = new LinearSmoothScroller(rv.getContext()) {
                                @Override
                                public PointF computeScrollVectorForPosition(int i) {return super.computeScrollVectorForPosition(i);}
                                @Override
                                protected float calculateSpeedPerPixel(DisplayMetrics d) {return (float) spd/d.densityDpi;}
                            };
                            // The list jumps without animation so that the item after (short hold)
                            // or before (long hold) the first visible one sits at the top. With
                            // item 7 first visible, a short hold puts item 8 at offset 0.
                            int curPos = (((LinearLayoutManager)rv.getLayoutManager()).findFirstVisibleItemPosition());
                            spr.setTargetPosition(curPos+spd);
                            ((LinearLayoutManager)rv.getLayoutManager()).scrollToPositionWithOffset(
                                    timeDelta < 290L ?
                                            ((LinearLayoutManager)rv.getLayoutManager()).findFirstVisibleItemPosition()+1 :
                                            ((LinearLayoutManager)rv.getLayoutManager()).findFirstVisibleItemPosition()-1,
                                    0);
                        }

                    }
                });
            }
        }
    };

    /**
     * Connects with spenConnectionListener as the result callback even when already connected. Any
     * exception from the SDK is swallowed, so a failed connect leaves spenUnitManager as it was.
     */
    private void connectSpenRemote(){
        try{
            SpenRemote mSpenRemoteMgr = SpenRemote.getInstance();
            if(mSpenRemoteMgr.isConnected()){
                Log.d("SpenRemoteSample", "Already Connected!");
            }
            Log.d("SpenRemoteSample", "connectToSpenRemote");
            // Can monitor connection or disconnection state.
            mSpenRemoteMgr.setConnectionStateChangeListener(new SpenRemote.ConnectionStateChangeListener() {
                @Override
                public void onChange(int i) {

                }
            });
            mSpenRemoteMgr.connect(this, spenConnectionListener);
        } catch(Exception e) {

        }
    }

    /**
     * Does nothing until ReaderDisplay.spenRemoteEnabled is set. Exceptions are dropped.
     */
    private void disconnectSpenRemote(){
        try {
            if(!ReaderDisplay.spenRemoteEnabled){
                return;
            }
            SpenRemote mSpenRemoteMgr = SpenRemote.getInstance();
            mSpenRemoteMgr.disconnect(this);
        } catch(Exception e){

        }
    }

    /**
     * Updates the previous and next ayah labels in right and left floating action buttons.
     *
     * @param fragmentPosition the fragment position that describes the current fragment.
     */
    public void updateNeighborLabels(int fragmentPosition){
        // The mode is told apart by the adapter's page count rather than by mealCompareMode. Any
        // NullPointerException raised while building the labels hides both buttons and both
        // labels.
        try {
            ReaderDisplay rd = ReaderDisplay.getInstance(getBaseContext());
            // Both references start empty, so the label can still read an ayahId on the first or
            // last page, where no lookup replaces them.
            AyahReference prevRef = new AyahReference();
            AyahReference nextRef = new AyahReference();

            String prevText = null, nextText = null;
            // Take care of Ayah mode in here------------------------------------------------------------
            if (pager.getAdapter().getCount() == 6236) {
                // Page 0 has no previous ayah and page 6235, the last of 6236, has no next one;
                // those sides get the "NoEntry" marker.
                if (fragmentPosition != 0) {
                    // Neighbour pages are mapped back to surah and ayah in the current ordering;
                    // with mushaf order off, the surah name is looked up by revelation order.
                    prevRef = rd.toSurahAyah(fragmentPosition - 1, ReaderDisplay.mushafOrder);

                    prevText = ReaderDisplay.mushafOrder ?
                            rd.findSurahById(prevRef.surahId).surahName :
                            rd.findSurahByRevelationOrder(prevRef.surahId).surahName;
                } else prevText = "NoEntry";
                if (fragmentPosition != 6235) {
                    nextRef = rd.toSurahAyah(fragmentPosition + 1,  ReaderDisplay.mushafOrder);
                    nextText = ReaderDisplay.mushafOrder ?
                            rd.findSurahById(nextRef.surahId).surahName :
                            rd.findSurahByRevelationOrder(nextRef.surahId).surahName;
                } else nextText = "NoEntry";
                // Each label reads as surah name, ayah number and "Ayet"; on page 10 the left
                // label describes page 9.
                this.setLabels(prevText + " " + prevRef.ayahId + ". Ayet",
                        nextText + " " + nextRef.ayahId + ". Ayet");
                // ------------------------------------------------------------------------------------ other wise it's coming from Surah Mode
            } else {
                // In surah mode page p shows surah p+1, so the previous surah is id p and the next
                // is p+2. Page 0 has no previous and page 113 no next; for example, page 4 (surah
                // 5) labels surahs 4 and 6.
                if (fragmentPosition != 0)
                    prevText = ReaderDisplay.mushafOrder ?
                            rd.findSurahById(fragmentPosition).surahName :
                            rd.findSurahByRevelationOrder(fragmentPosition).surahName;
                else prevText = "NoEntry";
                if (fragmentPosition != 113)
                    nextText = ReaderDisplay.mushafOrder ?
                            rd.findSurahById(fragmentPosition + 2).surahName :
                            rd.findSurahByRevelationOrder(fragmentPosition + 2).surahName;
                else nextText = "NoEntry";
                setLabels(prevText + " Suresi", nextText + " Suresi");
            }
            // The "NoEntry" marker hides that side's button and label; otherwise both are shown
            // again, because an earlier page may have hidden them.
            if(prevText == "NoEntry"){
                fabLeft.hide();
                leftLabel.setVisibility(View.GONE);
            } else {
                fabLeft.show();
                leftLabel.setVisibility(View.VISIBLE);
            }
            if(nextText == "NoEntry"){
                fabRight.hide();
                rightLabel.setVisibility(View.GONE);
            } else {
                fabRight.show();
                rightLabel.setVisibility(View.VISIBLE);
            }
        } catch (NullPointerException npe){
            fabRight.hide();
            rightLabel.setVisibility(View.GONE);
            fabLeft.hide();
            leftLabel.setVisibility(View.GONE);
        }

    }

    /**
     * The left label shows the previous neighbour and the right label the next one.
     */
    public void setLabels(String prevText, String nextText){
        leftLabel.setText(prevText);
        rightLabel.setText(nextText);
    }

    /**
     * Slides the button bar up from 500 pixels below its place over 300 ms. It is made visible
     * first so the slide can be seen, and the call does nothing if the bar is already showing.
     */
    public void showFabLayout(){
        if(fabLayout.getVisibility() == View.GONE){
            fabLayout.setVisibility(View.VISIBLE);
            TranslateAnimation animate = new TranslateAnimation(
                    0,                 // fromXDelta
                    0,                 // toXDelta
                    500,  // fromYDelta
                    0);                // toYDelta
            animate.setDuration(300);
            animate.setFillAfter(true);
            fabLayout.startAnimation(animate);
        }

    }

    /**
     * Plays the reverse slide, 500 pixels down over 300 ms; the view is set to GONE right after
     * the animation starts, and the call does nothing while the bar is already hidden.
     */
    public void hideFabLayout(){
        if(fabLayout.getVisibility() == View.VISIBLE){
            TranslateAnimation animate = new TranslateAnimation(
                    0,                 // fromXDelta
                    0,                 // toXDelta
                    0,                 // fromYDelta
                    500);                // toYDelta
            animate.setDuration(300);
            animate.setFillAfter(true);
            fabLayout.startAnimation(animate);
            fabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reached through EvictableRegistry, which this activity joins in onCreate and leaves in
     * onDestroy.
     */
    @Override
    public void evict() { finish(); }

    /**
     * Shows the message, closes this activity and those below it with the same affinity, then
     * starts a fresh ItemListActivity.
     */
    @Override
    public void onDataChanged(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        finishAffinity();
        startActivity(new Intent(this, ItemListActivity.class));
    }

    /**
     * The adapter used for displaying Surahs
     */
    private SurahPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EvictableRegistry.getInstance().addEvictable(this);

        database = QuranDatabaseHelper.getInstance(this);
        database.openWritableDatabase();

        // Theme 0 is BlueSky, 1 is DarkSky and anything else is Ocean; it is applied before
        // setContentView so the inflated layout uses it.
        int theme = ReaderDisplay.themeMode;
        setTheme(theme == 0 ? R.style.AppTheme_BlueSky_NoActionBar :
                theme == 1 ? R.style.AppTheme_DarkSky_NoActionBar :
                        R.style.AppTheme_Ocean_NoActionBar);
        database = QuranDatabaseHelper.getInstance(this);

        setContentView(R.layout.activity_item_detail);
        // Keeps the screen on while this screen is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Get the requested Surah and Ayah ids,  as well as the number of
        // ayat in the surah. (The last number is not used.)
        surahId = this.getIntent().getIntExtra("SurahId", 1);
        ayahId = this.getIntent().getIntExtra("AyahId", 1);
        int surahNumOfAyat = this.getIntent().getIntExtra("SurahLength", 0);
        // A missing MealMakerId gives 0, and a missing mode extra falls back to
        // ReaderDisplay.mealComparisonMode.
        mealMakerId = this.getIntent().getIntExtra("MealMakerId", 0);
        ReaderDisplay readerDisplay = ReaderDisplay.getInstance(this);
        defaultMealMode = ReaderDisplay.mealComparisonMode;
        mealCompareMode = this.getIntent().getIntExtra("MealKarsilastirmaMod", defaultMealMode);
        String surahName = this.getIntent().getStringExtra("SurahName");
        // Initialize the floating action buttons.
        fabLayout = (RelativeLayout) findViewById(R.id.lfabRlayout);
        // The labels live inside the button bar layout, which showFabLayout and hideFabLayout
        // slide in and out.
        rightLabel = (TextView) fabLayout.findViewById(R.id.textfabright);
        leftLabel = (TextView) fabLayout.findViewById(R.id.textfableft);

        pager = (ViewPager) findViewById(R.id.item_detail_container2);

        // Remote-pen setup happens only when ReaderDisplay.spenRemoteEnabled is set. onPause and onResume
        // use the same check to disconnect and reconnect.
        if(ReaderDisplay.spenRemoteEnabled) {
            SpenRemote mSpenRemoteMgr = SpenRemote.getInstance();
            // Each connection state change is shown as a toast with its numeric value.
            mSpenRemoteMgr.setConnectionStateChangeListener(new SpenRemote.ConnectionStateChangeListener() {
                @Override
                public void onChange(int i) {
                    Toast.makeText(ItemDetailActivity.this, "Connection State = " + i, Toast.LENGTH_SHORT).show();
                }
            });
            connectSpenRemote();
        }

        fabRight = (FloatingActionButton) findViewById(R.id.fabRight);
        // ViewPager clamps the requested index to the page range, and updateNeighborLabels hides
        // each button on its end page.
        fabRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // get current index of the pager
                // add one to the current index of the pager
                int nextIndex = pager.getCurrentItem() + 1;
                pager.setCurrentItem(nextIndex);
            }
        });
        fabLeft = (FloatingActionButton) findViewById(R.id.fabLeft);
        fabLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // get current index of the pager
                // subtract one to the current index of the pager
                int nextIndex = pager.getCurrentItem() - 1;
                pager.setCurrentItem(nextIndex);
            }
        });

        // Create the new fragment with the appropriate arguments
        Bundle arguments = new Bundle();
        arguments.putInt("SurahId", surahId - 1);
        new ScreenSlidePageFragment().setArguments(arguments);

        // Index of the requested ayah in the current ordering; only ayah mode uses it to pick the
        // start page.
        currentAyahIndex = readerDisplay.toGlobalAyahIndex(surahId, ayahId, ReaderDisplay.mushafOrder);
        // Initiate the adapter.
        this.pagerAdapter = new SurahPagerAdapter(this.getSupportFragmentManager(), this);
        this.pager.setAdapter(this.pagerAdapter);

        // Add a listener to track page changes. This is to update the
        // floating action buttons properly
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageScrollStateChanged(int state) { }

            @Override
            public void onPageSelected(int position) {

                long tick = System.currentTimeMillis();
                // The label update is timed, and its duration in milliseconds is logged under
                // "elapsed".
                updateNeighborLabels(position);
                Log.i("elapsed", Double.toString(System.currentTimeMillis() - tick));
            }
        });
        pager.getAdapter().getCount();

        // Check what mode we came from
        int dMod = this.getIntent().getIntExtra("AyahId", defaultMealMode);
        // Start page is the global index minus one in ayah mode, otherwise surahId - 1, so surah 1
        // opens page 0; labels are set directly for that start page.
        if (mealCompareMode == 1) {
            updateNeighborLabels(currentAyahIndex - 1);
            pager.setCurrentItem(currentAyahIndex - 1);
        } else {
            updateNeighborLabels(surahId - 1);
            pager.setCurrentItem(surahId - 1);

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EvictableRegistry.getInstance().removeEvictable(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_advanced_search_screen) {
            new AdvancedSearchScreen();
            Intent searchScreenIntent = new Intent(this, AdvancedSearchScreen.class);
            startActivity(searchScreenIntent);
            return true;
        } else if (id == R.id.action_other) {
            Intent intent = new Intent(this, OtherSettingsActivity.class);
            startActivity(intent);
            return true;
        } else if (id == R.id.action_return_position) {
            Toast.makeText(this, "Kalınan Yere Dönüldü", Toast.LENGTH_SHORT).show();
            // Finishes any activity this one started with request code 99, then opens a new
            // ItemDetailActivity at the saved position.
            this.finishActivity(99);

            // The saved position is mapped with ordering forced on. The SurahId extra then depends
            // on ReaderDisplay.mushafOrder. Toggled is true so the first page built uses it.
            int position = database.getSavedPosition().surahId;
            QuranDatabaseHelper database = QuranDatabaseHelper.getInstance(this);
            ReaderDisplay readerDisplay = ReaderDisplay.getInstance(this);
            AyahReference returnRef = readerDisplay.toSurahAyah(position, true);
            Intent returnIntent = new Intent(this, ItemDetailActivity.class);
            // The SurahId extra is the mushaf number or, with mushaf order off, that surah's
            // revelation order, matching how onCreate passes it to toGlobalAyahIndex.
            if(ReaderDisplay.mushafOrder) returnIntent.putExtra("SurahId", returnRef.surahId);
            else returnIntent.putExtra("SurahId", readerDisplay.findSurahById(returnRef.surahId).revelationOrder);
            returnIntent.putExtra("AyahId", returnRef.ayahId);
            returnIntent.putExtra("Toggled", true);
            this.startActivity(returnIntent);

            return true;
        } else if (id == R.id.action_qible_finder) {
            // Opens the web qibla finder in whatever app handles the URL.
            Intent qiblaFinderIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://qiblafinder.withgoogle.com"));
            startActivity(qiblaFinderIntent);
            return true;

        } else if (id == R.id.action_help) {

            AlertDialog.Builder dialogBuilder;
            // Only theme 1, the dark theme, gets the dark dialog; the other themes get the light
            // one.
            if(ReaderDisplay.themeMode == 1) dialogBuilder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_NoActionBar);
            else dialogBuilder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);

            // The title carries the version number of the open database.
            dialogBuilder.setTitle("Kuran Mealleri Analiz Versiyon 6.7-" + database.database.getVersion());
            dialogBuilder.setMessage("Kuran okuyalım, öğrenelim, yayalım. Programın size faydalı olması dileğiyle.\n");
            dialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            dialogBuilder.setNeutralButton("Puan Ver", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {

                    // Opens the app's store page through the market scheme; startActivity throws
                    // ActivityNotFoundException if no installed app handles it.
                    String url = "market://details?id=com.melratra.kurananaliz.kurananaliz";
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                    dialog.dismiss();
                }
            });
            // Shares the store link as plain text through any app that accepts ACTION_SEND.
            dialogBuilder.setPositiveButton("Paylaş", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.melratra.kurananaliz.kurananaliz");
                    sendIntent.setType("text/plain");
                    startActivityForResult(sendIntent,111);
                    dialog.dismiss();
                }

            });

            dialogBuilder.setIcon(android.R.drawable.ic_dialog_info);
            dialogBuilder.show();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Disconnecting on pause and reconnecting on resume ties the pen connection to the
        // foreground.
        if(ReaderDisplay.spenRemoteEnabled){
            disconnectSpenRemote();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if(ReaderDisplay.spenRemoteEnabled){
            connectSpenRemote();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Supplies one ScreenSlidePageFragment per page. As a FragmentStatePagerAdapter it builds
     * fragments on demand, so getItem runs again for pages that were dropped and later revisited.
     */
    private class SurahPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
        private int totalSize, totalSizePrevious;

        private int mealMode;

        public SurahPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            // The mode is read from the intent once here and read again on every getItem call.
            this.mealMode = getIntent().getIntExtra("MealKarsilastirmaMod", defaultMealMode);
        }

        @Override
        public int getCount() {
            // Change total number of pages based on the chosen Meal.
            // If the meal comparison mode is ayah view, then number is 6236.
            // Otherwise, it is 114.
            return mealMode == 1 ? 6236 : 114;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "den";
        }

        @Override
        public Fragment getItem(int position) {
            // If accessing in ayah mode, then send the mode to be ayah mode and the position as an extra.
            // add the adjusted surah number, the set the extras.

            // check this parameters----------------------
            int surahId = getIntent().getIntExtra("SurahId", 1);
            int ayahId = getIntent().getIntExtra("AyahId", 1);
            // Toggled defaults to true and is then written back into the intent as false. Only the
            // first fragment built after launch gets true, and every later or rebuilt page gets
            // false.
            boolean Toggled = getIntent().getBooleanExtra("Toggled", true);
            getIntent().putExtra("Toggled",false);
            mealMode = getIntent().getIntExtra("MealKarsilastirmaMod", defaultMealMode);
            //-------------------------------------------
            // Create the new fragment with the appropriate arguments
            Bundle arguments = new Bundle();
            arguments.putInt("SurahId", surahId);
            arguments.putInt("AyahId", ayahId);
            Fragment newFragment = new ScreenSlidePageFragment();

            // Ayah mode passes the page as pagenum alongside the start surah and ayah; surah mode
            // replaces SurahId with position + 1, so page 0 shows surah 1.
            if (mealMode == 1) {
                arguments.putInt("pagenum", position);
            } else {
                arguments.putInt("SurahId", position + 1);
            }
            arguments.putInt("totalSize", totalSize);
            arguments.putInt("totalSizePrevious", totalSizePrevious);
            arguments.putInt("MealKarsilastirmaMod", mealMode);
            // Each fragment also gets its page index, the mode and the MealMakerId read in
            // onCreate.
            arguments.putInt("pagerPos", position);
            arguments.putInt("MealMakerId", mealMakerId);
            arguments.putBoolean("Toggled", Toggled);
            newFragment.setArguments(arguments);
            return newFragment;
        }
    }
}

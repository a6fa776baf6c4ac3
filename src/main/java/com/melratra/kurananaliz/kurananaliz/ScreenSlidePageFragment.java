/*
 * Shows one page of verses in a RecyclerView inside a collapsing-toolbar layout. onCreate applies
 * one of three themes and reads the page number, meal id, comparison mode, toggle flag, surah and
 * ayah from the fragment arguments. onCreateView builds the toolbar and menu, registers with
 * ChangeNotifier, fills the items list through loadItems and wraps that same list in an
 * AyahListAdapter. Later reloads clear and refill the list in place, so refreshData only has to
 * call notifyDataSetChanged. onChange reloads the list in modes 1 and 3, and onDestroyView
 * unregisters the fragment.
 */
package com.melratra.kurananaliz.kurananaliz;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.melratra.kurananaliz.kurananaliz.y.AppBarStateListener;
import com.melratra.kurananaliz.kurananaliz.s0.AyahRange;
import com.melratra.kurananaliz.kurananaliz.y.ChangeListener;
import com.melratra.kurananaliz.kurananaliz.y.ChangeNotifier;
import com.melratra.kurananaliz.kurananaliz.y.ReaderDisplay;

import java.util.ArrayList;
import java.util.List;

public class ScreenSlidePageFragment extends android.support.v4.app.Fragment implements OnDataChangedListener,ChangeListener {
    /**
     * The adapter holds this same list instance, so loadItems clears and refills it rather than
     * replacing it; assigning a new list would leave the adapter showing the old rows.
     */
    private List<AyahRecord> items = new ArrayList<>();
    private AyahListAdapter adapter;
    /**
     * Defaults to 1 and is replaced by the "pagenum" argument. In mode 1 it picks the verses to
     * load, and the menu actions convert it with toSurahAyah.
     */
    public int pageNum = 1;
    public int pagerPosition;
    /**
     * Mode 1 loads verses by page position and shows the save-position item. Other values load one
     * surah for one meal. Mode 3 also keeps the scroll position when a change is announced.
     */
    public int comparisonMode;
     /**
      * 0 means no meal was given; loadItems then stores the default meal id here, so later reloads
      * reuse it.
      */
     private int mealMakerId;
    private int surahId;
    private int ayahId;
    private int theme;
    /**
     * When true outside mode 1, loadItems scrolls the list so that ayahId is at the top.
     */
    private boolean toggled;
    public RecyclerView recyclerView ;

    /**
     * Refills items from the database, by page in mode 1 or by surah and meal otherwise. It casts
     * recyclerView's layout manager, so recyclerView must already be assigned, as onCreateView
     * does before calling it. Example: toggled with ayahId 5 scrolls to list position 4 at offset
     * 0.
     */
    private void loadItems(){
        ItemDetailActivity fAct = (ItemDetailActivity) getActivity();
        QuranDatabaseHelper quranDB = QuranDatabaseHelper.getInstance(getContext());
        items.clear();

        if ( comparisonMode == 1) {
            // Only the page query is timed, and the time is written to the log.
            long startTime = System.currentTimeMillis();
            items.addAll(quranDB.getVersesForPosition(pageNum,getContext(), ReaderDisplay.mushafOrder));
            long elapsedTime = System.currentTimeMillis() - startTime;
            Log.i("elapsed database",Double.toString(elapsedTime));
        }
        else {
            if  (this.mealMakerId==0){
                mealMakerId = quranDB.getDefaultMealId();
            }
            items.addAll(quranDB.getVersesByMeal(surahId, mealMakerId, ReaderDisplay.mushafOrder));
        }

        // The scroll uses the 1-based ayahId as a 0-based list position, hence the minus one.
        if (!(comparisonMode == 1) & toggled){
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(ayahId - 1,0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is copied once, so the popup theme chosen in onCreateView matches this one. 0
        // is BlueSky, 1 is DarkSky and any other value is Ocean.
        theme = ReaderDisplay.themeMode;

        if (theme == 0){
            getContext().setTheme(R.style.AppTheme_BlueSky_NoActionBar);
        }
        else if (theme == 1){
            getContext().setTheme(R.style.AppTheme_DarkSky_NoActionBar);
        }
        else {
            getContext().setTheme(R.style.AppTheme_Ocean_NoActionBar);
        }

        //noinspection ConstantConditions
        setHasOptionsMenu(true);
        // getArguments() must not be null here. Each read falls back to its default when the key
        // is missing.
        pageNum = getArguments().getInt("pagenum", 1 /* Default */);
        getArguments().getInt("totalSize", 0 /* Default */);
        pagerPosition = getArguments().getInt("pagerPos", 0/*Default*/);
        getArguments().getInt("totalSizePrevious", 0/*Default*/);

        mealMakerId = getArguments().getInt("MealMakerId",0/*Default*/);

        // Without the "MealKarsilastirmaMod" argument, the mode comes from the global
        // ReaderDisplay.mealComparisonMode.
        comparisonMode = getArguments().getInt("MealKarsilastirmaMod", ReaderDisplay.mealComparisonMode/*Default*/);
        toggled = getArguments().getBoolean("Toggled",false);
        // Without "SurahId", surahId stays 0.
        if (getArguments().containsKey("SurahId")){
            surahId = getArguments().getInt("SurahId");
            getArguments().getString("SurahName");
        }

        // AyahId defaults to 0 when it is absent.
        ayahId = getArguments().getInt("AyahId");
    }

    /**
     * Modes other than 1 and 3 ignore the notification.
     */
    @Override
    public void onChange() {
        if (comparisonMode == 1){
            refreshData();
        }

        // The first visible position is read before the reload and restored after it, so the list
        // does not jump back to the top.
        if (comparisonMode == 3){
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
            refreshData();
            linearLayoutManager.scrollToPosition(firstVisible);
        }
    }

    /**
     * Setting the same adapter again makes the RecyclerView rebind all of its rows.
     */
    @Override
    public void onDataChanged(String series) {
        ReaderDisplay.tintIcons(null);
       recyclerView.setAdapter(adapter);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu items for use in the action bar
        inflater.inflate(R.menu.fragmenttoolbar, menu);


    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the page layout containing the toolbar and the verse list.
        final ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_screen_slide_page, container, false);
        // Assigned before loadItems runs, because loadItems reads its layout manager.
        recyclerView = rootView.findViewById(R.id.recycler_view);

        Toolbar toolbar= rootView.findViewById(R.id.detail_toolbar);
        // This registration is undone in onDestroyView. Until the adapter exists, refreshData does nothing.
        ChangeNotifier.getInstance().addListener(this);

        // Resolved from a theme attribute, so it follows the theme that onCreate applied.
        toolbar.setBackgroundColor(ReaderDisplay.resolveThemeAttr(getContext(),R.attr.ToolBarBackgroundColor));
        getActivity().getIntent().getStringExtra("SurahName");

        // Same three-way choice as in onCreate: 0, 1, or any other value.
        int themeResId = theme == 0
                ? R.style.AppTheme_BlueSky_Popup : theme == 1 ?
                R.style.AppTheme_DarkSky_Popup : R.style.AppTheme_Ocean_Popup;
        toolbar.setPopupTheme(themeResId);

        ReaderDisplay.getInstance(getContext());
        ReaderDisplay.tintIcons(null);
        toolbar.inflateMenu(R.menu.fragmenttoolbar);
        Menu optionsMenu = toolbar.getMenu();
        MenuItem savePosMenuItem = optionsMenu.findItem(R.id.action_save_position);
        // The save-position item is shown only in mode 1. onPrepareOptionsMenu applies the same rule.
        if (comparisonMode != 1) {
            savePosMenuItem.setVisible(false);
        }
        else {
            savePosMenuItem.setVisible(true);
        }

        new LinearLayoutManager(getActivity());

        ((ItemDetailActivity)getActivity()).setSupportActionBar(toolbar);
        setHasOptionsMenu(true);

        // With the collapsing title off, the title comes from the support action bar set below.
        CollapsingToolbarLayout collapsingToolbarLayout = rootView.findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitleEnabled(false);

        AppBarLayout appBarLayout=rootView.findViewById(R.id.appbar);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        // Replaces the app bar's CoordinatorLayout behavior with FixAppBarLayoutBehavior.
        params.setBehavior(new FixAppBarLayoutBehavior());

        ((ItemDetailActivity)getActivity()).getSupportActionBar().setTitle("Kuran Mealleri Analiz");
        // Hide or show the activity's FAB layout as the app bar collapses or expands
        appBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            // The activity is captured once, when the listener is created.
            ItemDetailActivity activity = (ItemDetailActivity)getActivity();
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                Log.d("STATE", state.name());

                // Only COLLAPSED and EXPANDED act; IDLE leaves the FAB layout as it is.
                if (state == State.COLLAPSED) {
                    activity.hideFabLayout();
                } else if (state == State.EXPANDED) {
                    activity.showFabLayout();
                }
            }

        });

        // In mushaf order, surahId is already the surah number to highlight. Otherwise it is
        // passed through findSurahByRevelationOrder, and the surahId of the result is used. The
        // time is logged.
        long startTime = System.currentTimeMillis();
        // Surah number of the surah
        int highlightSurah = ReaderDisplay.mushafOrder ? surahId :   ReaderDisplay.getInstance(getContext()).findSurahByRevelationOrder(surahId).surahId;
        long elapsedTime = System.currentTimeMillis() - startTime;
        Log.i("elapsed isnuzul-fragment",Double.toString(elapsedTime));

        // Runs before the adapter is built, so the adapter starts with the loaded rows.
        // refreshData does nothing until the adapter exists.
        loadItems();

        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        adapter = new AyahListAdapter(getActivity(),items, comparisonMode, toggled,highlightSurah,ayahId);
        // Theme 2 gets no divider lines.
        if (ReaderDisplay.themeMode != 2) {
            android.support.v7.widget.DividerItemDecoration dividerDecoration = new android.support.v7.widget.DividerItemDecoration(getActivity(),
                    layoutManager.getOrientation());
            recyclerView.addItemDecoration(dividerDecoration);
        }
        recyclerView.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, notifyListeners no longer reaches this fragment, whose recyclerView belongs
        // to the view being destroyed.
        ChangeNotifier.getInstance().removeListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        AyahReference posSurahAyah;
        final ReaderDisplay instance = ReaderDisplay.getInstance(getContext());
        // Computed with true before the switch. Only the go-to dialog in mushaf order and mode 1
        // reads this value; the other branches compute their own.
        posSurahAyah = instance.toSurahAyah(pageNum,true);

        switch (item.getItemId()) {
            case R.id.action_settings: {
                Toast.makeText(getActivity(), "Meal Ayarları seçildi",
                        Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getActivity(),MealOrderListActivity.class);
                // Request code 98. onActivityResult only passes the result to super.
                startActivityForResult(intent, 98);
                return true;
            }
            case R.id.action_go_to_ayah_dialog:{
                    GoToAyahFragment dialog = new GoToAyahFragment();
                    int SurahHintId;
                    // Surah hint for the go-to dialog. In mushaf order, it is the surah of
                    // the current page in mode 1, or this fragment's surah otherwise. Without
                    // mushaf order, it is that surah's number.
                    if (ReaderDisplay.mushafOrder){
                        if (comparisonMode == 1){
                            SurahHintId = posSurahAyah.surahId;
                        }
                        else {
                            SurahHintId = surahId;
                        }
                    }
                    else {
                        // Without mushaf order, mode 1 converts the page with the false flag, and
                        // other modes use surahId. The go-to dialog then receives the surahId of
                        // the findSurahByRevelationOrder result.
                        AyahRange ayahRange  = instance.findSurahByRevelationOrder(comparisonMode == 1 ?
                                instance.toSurahAyah(pageNum,false).surahId
                                : surahId);
                        SurahHintId = ayahRange.surahId;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("fromMain", 0);
                    bundle.putInt("surahHintId", SurahHintId);

                    dialog.setArguments(bundle);
                    dialog.show(getFragmentManager(),"Ayete git");
                    return true;
                }
            case R.id.action_save_position:{
                    Toast.makeText(getContext(), "Kaldığınız Yer Kaydedildi",
                            Toast.LENGTH_SHORT).show();
                    QuranDatabaseHelper quranDB = QuranDatabaseHelper.getInstance(getContext());
                    int position;
                    // In mushaf order, the page number is stored as is. Otherwise it becomes
                    // a global ayah index made 0-based, so index 8 is stored as 7.
                    if (ReaderDisplay.mushafOrder){
                        position = pageNum;
                    } else {
                        posSurahAyah = instance.toSurahAyah(pageNum, false);
                        // The surah from toSurahAyah is replaced by the surahId that
                        // findSurahByRevelationOrder returns, before the global index is computed.
                        posSurahAyah.surahId = instance.findSurahByRevelationOrder(posSurahAyah.surahId).surahId;
                        position = instance.toGlobalAyahIndex(posSurahAyah.surahId, posSurahAyah.ayahId, true) - 1;
                    }

                    // The second argument is always 0 here.
                    quranDB.saveSavedPosition(position,0);
                    return true;
                }
            case R.id.action_font:{
                    FontSettingsFragment dialog = new FontSettingsFragment();
                    // Not cancelable, so a back press or a tap outside does not dismiss the
                    // dialog.
                    dialog.setCancelable(false);
                    dialog.show(getFragmentManager(),"Font Ayarları");
                    return true;
                }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Does nothing before onCreateView has built the adapter. Afterwards it reloads the shared
     * list and tells the adapter to redraw.
     */
    public void refreshData() {
        if (adapter != null) {
            loadItems(); // reload from your database helper
            adapter.notifyDataSetChanged();
            Log.i("visibletouseronResume", "dataupdated");
        }
    }


    /**
     * Called each time the menu is prepared, so a mode change is reflected the next time the menu
     * opens.
     */
    @Override public void onPrepareOptionsMenu(Menu menu) {
        MenuItem savePosMenuItem = menu.findItem(R.id.action_save_position);
        if (comparisonMode == 1) {
            savePosMenuItem.setVisible(true);
        }
        else {
            savePosMenuItem.setVisible(false);
        }


    }
}

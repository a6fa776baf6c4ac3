/*
 * Lists favorite verse records for one note category in a RecyclerView, with a spinner to pick the
 * category and a popup to change the sort order. A spinner selection, a popup choice,
 * onDataChanged or the page becoming visible all lead to filterByCategory. That method has
 * loadRecords refill ayahRecords from QuranDatabaseHelper, then notifies the adapter, and
 * onFinished sets the empty-state text. Two lists are shared with adapters and must be refilled in
 * place rather than reassigned: ayahRecords with FavoriteAyahAdapter and categories with
 * categoryAdapter. filterByCategory does nothing until onCreateView has created the adapter.
 */
package com.melratra.kurananaliz.kurananaliz;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.melratra.kurananaliz.kurananaliz.y.ReaderDisplay;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows favorite ayahs and notes for the category chosen in categorySpinner, sorted by sortMode.
 */
public class FavoritesFragment extends Fragment implements OnDataChangedListener,
    ActionCallback {

    private Spinner categorySpinner;
    private RecyclerView recyclerView;
    private TextView emptyText;
    private ImageView orderButton;
    /**
     * Created in onCreateView; filterByCategory checks it for null, so reloads asked for before
     * the view exists are skipped.
     */
    private FavoriteAyahAdapter adapter;

    private ArrayAdapter<SurahItem> categoryAdapter;
    /**
     * loadRecords clears and refills this one list object; it is the list handed to
     * FavoriteAyahAdapter, so it is never replaced by a new list.
     */
    private List<AyahRecord> ayahRecords = new ArrayList<>();

    private List<SurahItem>categories;
    private final Context context=getActivity();
    /**
     * Passed to getFavoriteVerses as the sort order. The popup sets 2 for the Nuzul item, 0 for
     * the added-order item and 1 for the Mushaf item; it starts at 1 and is kept across category
     * changes.
     */
    private int sortMode=1;
    private void loadCategorySpinner() {
        // Replaces both the list and the adapter. refreshCategories keeps both and updates in
        // place instead.
        categories = QuranDatabaseHelper.getInstance(getContext()).getNoteCategories();
        categoryAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, categories);
        categorySpinner.setAdapter(categoryAdapter);
    }
    /**
     * Fills ayahRecords for categoryId using the current sortMode and updates the empty text, but
     * does not notify the adapter; filterByCategory and onCreateView do that after calling it.
     */
    private void loadRecords(int categoryId) {
        QuranDatabaseHelper dbHelper = QuranDatabaseHelper.getInstance(getContext());
        ayahRecords.clear();
        ayahRecords.addAll(dbHelper.getFavoriteVerses(categoryId,sortMode));

       onFinished();
    }

    /**
     * With an ArrayAdapter, getSelectedItemId returns the selected position, so the test is on
     * spinner position 0, not on SurahItem.id. For example, an empty list with the second entry
     * selected gives position 1 and the "category emptied" message. An empty list at position 0
     * gives the how-to-add instructions, and any records clear the text.
     */
    @Override
    public void onFinished() {
        if (ayahRecords.size()==0 && categorySpinner.getSelectedItemId()!=0) {
            emptyText.setText("Bu Katagoride Başka ayet kalmadı.Katagori boş kalırsa otomatik olarak silinecektir." );
        }
        else if (ayahRecords.size()==0 && categorySpinner.getSelectedItemId()==0) {
            emptyText.setText("Bu Katagoride Favori Ayet ve Not Bulunmamaktadır." +
                    "Ayet seçeneklerinden  Katagori(Bölüm) seçerek(ve ya yeni ekleyerek)" +
                    " Favori ayet ve " +
                    " Notunuzu ekleyebilirsiniz.");
        }
        else if (ayahRecords.size()>0)
        {
           emptyText.setText("");
        }
    }


    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }
    /**
     * Picks the theme from ReaderDisplay.themeMode (0 BlueSky, 1 DarkSky, any other value Ocean)
     * and applies it to the host context before onCreateView inflates the layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ReaderDisplay.themeMode==0) { getContext().setTheme(R.style.AppTheme_BlueSky_NoActionBar);}
        else if (ReaderDisplay.themeMode==1) { getContext().setTheme(R.style.AppTheme_DarkSky_NoActionBar); }
        else { getContext().setTheme(R.style.AppTheme_Ocean_NoActionBar); }
    }
    @Override
    public void onDataChanged(String key)
    {
        ReaderDisplay.tintIcons(null);
        // Any key resets the filter to category id 0, whatever was selected before.
        filterByCategory(0);
    }
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {




        // Inflated with attachToRoot false; the fragment manager adds the returned view to the
        // container itself.
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.activity_item_favori, container, false
        );

        this.recyclerView = rootView.findViewById(R.id.recycler_view);
        this.emptyText = rootView.findViewById(R.id.NoFavori);
        this.categorySpinner = rootView.findViewById(R.id.Aspinner);
        this.orderButton = rootView.findViewById(R.id.img_order_favori);
        // Must run here because it creates categories and categoryAdapter, which refreshCategories
        // later updates in place.
        loadCategorySpinner();
        orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReaderDisplay reader_display=ReaderDisplay.getInstance(v.getContext());
                // Uses the same themeMode mapping as onCreate, but with the action-bar styles, so
                // the sort popup takes the reader's theme.
                ContextThemeWrapper wrapper = null;
                if (ReaderDisplay.themeMode==0) { wrapper = new ContextThemeWrapper(v.getContext(), R.style
                        .AppTheme_BlueSky);}
                else if (ReaderDisplay.themeMode==1) { wrapper = new ContextThemeWrapper(v.getContext(), R
                        .style.AppTheme_DarkSky); }
                else { wrapper = new ContextThemeWrapper(v.getContext(), R.style.AppTheme_Ocean); }

                PopupMenu popup = new PopupMenu(wrapper, orderButton);
                popup.inflate(R.menu.order_favori);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Activity activity = (Activity) v.getContext();
                        switch (item.getItemId()) {
                            case R.id.orderByNuzul:
                                sortMode=2;
                                break;
                            case R.id.orderbyAdded:
                                sortMode=0;
                                break;
                            case R.id.orderbyMushaf:
                               sortMode=1;
                               break;
                        }
                        // Reloads the selected category by its id. An unmatched menu id
                        // leaves sortMode unchanged but still reloads. A selection is required; if
                        // getSelectedItem returns null, this line throws.
                        SurahItem lastSelectedItem=(SurahItem) categorySpinner.getSelectedItem();
                        filterByCategory(lastSelectedItem.id);
                        return true;
                    }
                });
                popup.show();
            }
        });


        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SurahItem selectedItem = (SurahItem) parent.getItemAtPosition(position);
                // Filters by the item's id, not by its spinner position.
                filterByCategory(selectedItem.id);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ReaderDisplay.getInstance(this.context);
        ReaderDisplay.tintIcons(null);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
            adapter = new FavoriteAyahAdapter(ayahRecords, this.context,this);
            recyclerView.setLayoutManager(layoutManager);
        // A divider is added only when themeMode is not 2, so the Ocean theme shows rows without
        // separators.
        if (ReaderDisplay.themeMode != 2) {
                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration
                        (recyclerView.getContext(),
                                layoutManager.getOrientation());
                recyclerView.addItemDecoration(dividerItemDecoration);

            }
            DefaultItemAnimator defaultAnimator = new DefaultItemAnimator();
            recyclerView.setItemAnimator(defaultAnimator);
            recyclerView.setAdapter(adapter);

        // The first load uses category id 0 before any spinner callback. The Spinner also
        // reports its initial selection later, which loads the list again.
        loadRecords(0);
        // Tells the adapter that the first load refilled ayahRecords.
        adapter.notifyDataSetChanged();
        return rootView;
    }



    /**
     * Called when a pager shows or hides this page. On show, it refreshes the category list and
     * then reloads the category that was selected before.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if ( visible ) {
            ReaderDisplay.tintIcons(null);
            // Taken before the refresh so the previous choice can be reloaded. If
            // refreshCategories throws, the spinner is rebuilt from scratch. If nothing was
            // selected, the filter call throws and is ignored.
            SurahItem lastSelectedItem=(SurahItem) categorySpinner.getSelectedItem();
            try {
                refreshCategories();
            }
            catch (Exception e)
            {
                loadCategorySpinner();
            }
           try
           {
               filterByCategory(lastSelectedItem.id);
           }
           catch (Exception ignored)
           {
           }

        }
    }
    @Override
    public void onResume()
    {
        super.onResume();
        ReaderDisplay.tintIcons(null);
    }

    /**
     * The order matters: records are reloaded first, so that re-setting and notifying the adapter
     * draws the new rows, and the empty text is then set to match them.
     */
    public void filterByCategory(int categoryId) {
        if (adapter != null) {
           loadRecords(categoryId);
            refreshRecyclerAdapter();
            adapter.notifyDataSetChanged();
           onFinished();
            Log.i("visibletouseronResume","dataupdated");
        }
    }
    /**
     * Setting the same adapter again makes the RecyclerView drop its current item views and bind
     * them again from the adapter.
     */
    public  void refreshRecyclerAdapter()
    {
        recyclerView.setAdapter(adapter);
    }
    /**
     * Reads the categories from the database again and copies them into the existing list, so the
     * spinner keeps the same adapter.
     */
    private void refreshCategories()
    {
        List<SurahItem> ListNow=QuranDatabaseHelper.getInstance(getContext()).getNoteCategories();
        // Updated in place because categoryAdapter works on this list. This throws if
        // loadCategorySpinner has not run yet; the caller in setUserVisibleHint catches that.
        categories.clear();
        categories.addAll(ListNow);
        categoryAdapter.notifyDataSetChanged();
    }
}

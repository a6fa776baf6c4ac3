/*
 * Shows the index headers from QuranDatabaseHelper in a fast-scroll recycler list and reloads them
 * when told the data changed. onCreate applies the theme chosen by ReaderDisplay.themeMode.
 * onCreateView fills the headers list and builds a FihristAdapter on it. refreshList, also reached
 * through onDataChanged, refills that same list and notifies the adapter, but does nothing until
 * onCreateView has created the adapter.
 */
package com.melratra.kurananaliz.kurananaliz;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import com.melratra.kurananaliz.kurananaliz.y.ReaderDisplay;

import java.util.ArrayList;
import java.util.List;

public class SurahIndexFragment extends Fragment implements OnDataChangedListener {
    private IndexFastScrollRecyclerView recyclerView;
    private FihristAdapter fihristAdapter;
    private List<NameIdPair> headers = new ArrayList<>();
    
    /**
     * Refills headers in place with the headers read from the database helper, so the adapter
     * built from it sees each reload.
     */
    private void loadHeaders() {
        headers.clear();
        headers.addAll(QuranDatabaseHelper.getInstance(getContext()).getFihristHeaders());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before onCreateView inflates the layout; themeMode values other than 0 and 1 use the
        // Ocean theme.
        if (ReaderDisplay.themeMode == 0)
            getContext().setTheme(R.style.AppTheme_BlueSky_NoActionBar);
        else if (ReaderDisplay.themeMode == 1)
            getContext().setTheme(R.style.AppTheme_DarkSky_NoActionBar);
        else
            getContext().setTheme(R.style.AppTheme_Ocean_NoActionBar);
    }

    @Override
    // Reloads the list when the underlying data has changed
    public void onDataChanged(String databaseName) {
        // Icons are re-tinted even when the list has not been built yet; only refreshList checks
        // for that.
        ReaderDisplay.tintIcons(null);
        refreshList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_fihrist_main, container, false);
        recyclerView = (IndexFastScrollRecyclerView) rootView.findViewById(R.id.recycler_view);
        ReaderDisplay.getInstance(getContext());
        ReaderDisplay.tintIcons(null);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Must run before the adapter is created, since the adapter is built from headers.
        loadHeaders();

        fihristAdapter = new FihristAdapter(headers);
        // set a LinearLayoutManager to handle Android
        // RecyclerView behavior
        recyclerView.setLayoutManager(layoutManager);
        // Divider orientation follows the layout manager's, which is vertical for a
        // LinearLayoutManager built with only a context.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                layoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // set the adapter object to the RecyclerView
        recyclerView.setAdapter(fihristAdapter);

        fihristAdapter.notifyDataSetChanged();

        return rootView;
    }

    public void refreshList() {
        // Null until onCreateView runs, so a change notice that arrives earlier is ignored; the
        // headers are loaded fresh when the view is created.
        if (fihristAdapter != null) {
            loadHeaders();
            fihristAdapter.notifyDataSetChanged();
            Log.i("visibletouseronResume", "dataupdated");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-tints on each resume; the list itself is reloaded only through refreshList.
        ReaderDisplay.tintIcons(null);
    }
}

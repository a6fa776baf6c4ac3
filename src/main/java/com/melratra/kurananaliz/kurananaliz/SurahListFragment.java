/*
 * Lists every surah in a RecyclerView and opens ItemDetailActivity for the tapped one.
 * setupAdapter reads the isNuzul preference into the static ReaderDisplay.mushafOrder flag. It
 * then loads AyahRange rows from QuranDatabaseHelper, in mushaf or in revelation order, and
 * installs a SurahAdapter. It needs the RecyclerView, so onCreateView calls it only after
 * inflating. onResume, setUserVisibleHint and onDataChanged set the same adapter again so rows are
 * rebound with current ReaderDisplay sizes and colours.
 */
package com.melratra.kurananaliz.kurananaliz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melratra.kurananaliz.kurananaliz.s0.AyahRange;
import com.melratra.kurananaliz.kurananaliz.y.ReaderDisplay;

import java.util.ArrayList;
import java.util.List;

public class SurahListFragment extends Fragment implements OnDataChangedListener {

    /**
     * Filled by setupAdapter; the adapter keeps this same list object, not a copy.
     */
    private List<AyahRange> items = new ArrayList<AyahRange>();
    private RecyclerView recyclerView;
    private SurahAdapter adapter;

    private void setupAdapter() {
        ReaderDisplay.getInstance(getContext());
        Context context = getContext();
        QuranDatabaseHelper database = QuranDatabaseHelper.getInstance(context);

        ReaderDisplay.getInstance(context).reloadSettings();
        ReaderDisplay.tintIcons(null);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        prefs.edit();

        // The preference defaults to true, so mushaf order is used until it is set otherwise.
        if (prefs.getBoolean("isNuzul", true)) {
            // mushafOrder is static, so this also decides which SurahId the search suggestions
            // send on a tap.
            ReaderDisplay.mushafOrder = true;
        } else {
            ReaderDisplay.mushafOrder = false;
        }

        // getSures(0) is used in mushaf order and getSuresByOrder(0) otherwise; the same flag
        // later decides which id a row tap sends.
        this.items = ReaderDisplay.mushafOrder ? database.getSures(0) : database.getSuresByOrder(0);
        this.adapter = new SurahAdapter(this.items);
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public void onDataChanged(String key) {
        if (this.adapter != null) {
            // Setting the adapter again makes the RecyclerView drop and rebind its rows, so
            // display changes show without reloading data. Before onCreateView has run, the
            // adapter is null and nothing happens.
            this.recyclerView.setAdapter(this.adapter);
            Log.i("visibletouser","dataupdated");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // themeMode 2 uses the card layouts without dividers. themeMode 1 gets both the default
        // divider and the linedivider drawable. Any other value gets only the default divider.
        int layoutId = (ReaderDisplay.themeMode == 2) ? R.layout.fragment_sure_list_main_cardview : R.layout.fragment_sure_list_main;
        ViewGroup itemListView = (ViewGroup) inflater.inflate(layoutId, container, false);
        this.recyclerView = itemListView.findViewById(R.id.item_list);

        if (ReaderDisplay.themeMode != 2) {
            this.recyclerView.addItemDecoration(new DividerItemDecoration(this.recyclerView.getContext(), DividerItemDecoration.VERTICAL));
        }

        if (ReaderDisplay.themeMode == 1) {
            DividerItemDecoration divider_line = new DividerItemDecoration(this.recyclerView.getContext(), DividerItemDecoration.VERTICAL);
            divider_line.setDrawable(ContextCompat.getDrawable(this.recyclerView.getContext(), R.drawable.linedivider));
            this.recyclerView.addItemDecoration(divider_line);
        }

        // Must follow the recyclerView assignment because setupAdapter installs the adapter on it.
        this.setupAdapter();
        return itemListView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Acts only once the view and adapter exist, since the visibility hint can arrive before
        // onCreateView.
        if (isVisibleToUser & this.recyclerView != null & this.adapter != null) {
            ReaderDisplay.tintIcons(null);
            this.recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ReaderDisplay.tintIcons(null);
        // Reattaches the adapter so every row is rebound with the current display settings when
        // the fragment resumes.
        this.recyclerView.setAdapter(this.adapter);
    }

    /**
     * Holds a row's five text views; placeView and orderView show the revelation place and order
     * lines.
     */
    class SurahViewHolder extends RecyclerView.ViewHolder {
        final TextView idView;
        final TextView contentView;
        final TextView lengthView;
        TextView placeView;
        TextView orderView;

        SurahViewHolder(View view) {
            super(view);
            this.placeView = view.findViewById(R.id.TextInisYer);
            this.orderView = view.findViewById(R.id.TextInisSira);
            this.idView = view.findViewById(R.id.id_text);
            this.contentView = view.findViewById(R.id.content);
            this.lengthView = view.findViewById(R.id.SuraLength);
        }
    }

    public class SurahAdapter extends RecyclerView.Adapter<SurahViewHolder> {
        private final List<AyahRange> data;

        /**
         * One listener serves every row and finds the row's AyahRange through the view tag set in
         * onBindViewHolder.
         */
        private final View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AyahRange ayahRange = (AyahRange) view.getTag();
                Context context = view.getContext();

                Intent intent = new Intent(context, ItemDetailActivity.class);

                // Same rule as the search suggestions: the surah number in mushaf order,
                // revelationOrder otherwise.
                intent.putExtra("SurahId", ReaderDisplay.mushafOrder ? ayahRange.surahId : ayahRange.revelationOrder);
                // The name and ayah count travel with the id. The context must be an
                // ItemListActivity, which receives the result under request code 99.
                intent.putExtra("SurahName", ayahRange.surahName);
                intent.putExtra("SurahLength", ayahRange.ayahCount);

                ((ItemListActivity) context).startActivityForResult(intent, 99);
            }
        };

        SurahAdapter(List<AyahRange> items) {
            this.data = items;
        }

        @Override
        public SurahViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layoutId = (ReaderDisplay.themeMode == 2) ? R.layout.item_list_content_cardview : R.layout.item_list_content;
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(layoutId, parent, false);
            return new SurahViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(SurahViewHolder holder, int position) {
            holder.idView.setText(Integer.toString(this.data.get(position).surahId));
            holder.contentView.setText(this.data.get(position).surahName);
            holder.lengthView.setText(this.data.get(position).ayahCount.toString() + " Ayet");

            // The tag ties the view to the AyahRange now bound at this position, so the shared
            // listener opens the right surah after recycling.
            holder.itemView.setTag(this.data.get(position));
            // location 1 shows Mekke; every other value shows Medine.
            String inisYer = (this.data.get(position).location == 1) ? "İniş Yeri: Mekke" : "İniş Yeri: Medine";
            holder.placeView.setText(inisYer);

            // For example, location 1 with revelationOrder 5 shows "İniş Yeri: Mekke" and "İniş
            // Sırası: 5".
            String inisSira = "İniş Sırası: " + this.data.get(position).revelationOrder;
            holder.orderView.setText(inisSira);

            holder.itemView.setOnClickListener(this.itemClickListener);

            // Sizes and colours are reapplied on every bind, which the fragment's adapter
            // reattachments rely on to show display changes.
            ReaderDisplay display = ReaderDisplay.getInstance(holder.idView.getContext());
            display.setMealTextSize(holder.idView, 0);
            display.setMealTextSize(holder.contentView, 0);
            display.setMealTextSize(holder.lengthView, 0);
            display.setMealTextSize(holder.orderView, -5);
            display.setMealTextSize(holder.placeView, -5);
            display.setTextColorAdaptive(holder.placeView, -5);
            display.setTextColorAdaptive(holder.orderView, -5);
            display.setTextColorAdaptive(holder.idView, 0);
            display.setTextColorAdaptive(holder.contentView, 0);
            display.setTextColorAdaptive(holder.lengthView, 0);
        }

        @Override
        public int getItemCount() {
            return this.data.size();
        }
    }
}

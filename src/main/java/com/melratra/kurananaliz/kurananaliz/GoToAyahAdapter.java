/*
 * Backs the surah field's drop-down with AyahRange rows and a custom filter. The constructor keeps
 * a private copy of the full list for matching. The list handed to the ArrayAdapter superclass is
 * the one shown: publishResults empties and refills it through clear() and add(), and getCount,
 * getItem and getView read it through the items field. Each filtering pass builds a fresh result
 * list from the full copy, so one filter never narrows the next.
 */
package com.melratra.kurananaliz.kurananaliz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.melratra.kurananaliz.kurananaliz.s0.AyahRange;

import java.util.ArrayList;
import java.util.List;

public class GoToAyahAdapter extends ArrayAdapter<AyahRange> {
    /**
     * Snapshot taken at construction; performFiltering scans only this, never the shown list.
     */
    private List<AyahRange> originalItems;
    private List<AyahRange> filteredItems;
    /**
     * Same list object given to super, so the clear() and add() calls in publishResults change
     * what this field returns.
     */
    private List<AyahRange> items;
    private int itemLayoutId;

    public GoToAyahAdapter(Context context, int resourceId, List<AyahRange> items) {
        super(context, resourceId, items);
        this.items = items;
        this.itemLayoutId = resourceId;
        this.originalItems =  new ArrayList(items);
        this.filteredItems = new ArrayList();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AyahRange getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position in the current filtered list, so the same surah gets a
        // different id after the filter changes.
        return position;
    }

    private Filter filter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            AyahRange resultCut = (AyahRange) resultValue;
            // Text put into the field on selection: surahId 2 with name X gives "02.X"; the
            // "0" is always added, so 12 gives "012.X".
            return "0" + String.valueOf(resultCut.surahId)+ "." + resultCut.surahName;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null constraint falls through to an empty FilterResults with count 0, which
            // publishResults treats as no match.
            if (constraint != null) {
                String letters = constraint.toString();
                filteredItems = new ArrayList<>();
                for (AyahRange surahData : originalItems) {
                    // A surah matches when its name, with ’ and - removed, Â turned into A and
                    // lower-cased, starts with the typed text treated the same way, or when
                    // "0"+id+"."+name or id+"."+name starts with the raw typed text. Example:
                    // "ali" matches a name "Âl-i..."; "2." matches only id 2, through the plain
                    // numbered form; "2" matches every id whose digits begin with 2.
                    if (surahData.surahName.replace("’","").replace("Â","A").replace("-","").toLowerCase().startsWith(letters.replace("’","").replace("Â","A").replace("-","").toLowerCase())| ("0"+String.valueOf(surahData.surahId)+"."+surahData.surahName).startsWith(letters) || (String.valueOf(surahData.surahId)+"."+surahData.surahName).startsWith(letters))
                        filteredItems.add(surahData);
                }
                FilterResults results = new FilterResults();
                results.values = filteredItems;
                results.count = filteredItems.size();
                return results;
            }
            return new FilterResults();
        }

        @SuppressWarnings("unchecked")@Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results != null && results.count > 0) {
                // Works on a copy of results.values. Each filtering pass fills a new list, so
                // this one does not change while it is read here.
                ArrayList<AyahRange> filterList = (ArrayList<AyahRange>) ((ArrayList<AyahRange>) results.values).clone();
                clear();
                for (AyahRange surahSuggested : filterList) {
                    add(surahSuggested);
                }
            } else {
                // No match, including the null-constraint case, empties the shown list rather than
                // restoring the full one.
                clear();
            }
            notifyDataSetChanged();
        }
    };



    @Override public Filter getFilter() {
        return filter;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent view; a recycled row is reused as is and only its three
            // texts are reset below.
            view = layoutInflater.inflate(itemLayoutId, null);
        }

        // Reads the filtered list, so position refers to the current drop-down contents.
        AyahRange item = items.get(position);

        TextView txt1 = (TextView) view.findViewById(R.id.id_text);
        TextView txt2 = (TextView) view.findViewById(R.id.SurahName);
        TextView txt3 = (TextView) view.findViewById(R.id.SuraLength);

        // The id is shown with a leading "0" and a dot, like the text convertResultToString puts
        // in the field: 7 shows as "07." and 114 as "0114.".
        String nO = "0"+String.valueOf(item.surahId);
        txt1.setText(nO+".");
        txt2.setText(item.surahName);
        txt3.setText(String.valueOf(item.ayahCount)+" Ayet");

        return view;
    }

}

package com.melratra.kurananaliz.kurananaliz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Matches note category labels by prefix, ignoring the query's case, a circumflex on Â and hyphens. Labels
 * are compared as stored, so only upper-case labels can match.
 */
public class SurahFilterAdapter extends ArrayAdapter<SurahItem> {
    private Filter filter;
    private List<SurahItem> allItems;
    private List<SurahItem> filteredItems;
    private List<SurahItem> items;
    private int layoutResId;

    public SurahFilterAdapter(Context context, int layoutResId, List<SurahItem> items) {
        super(context, layoutResId, items);
        this.filter = new Filter() {
            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return ((SurahItem)resultValue).label;
            }

            @Override
            protected FilterResults performFiltering(CharSequence query) {
                // Runs on a Filter worker thread. Each call fills a new filteredItems list, so a
                // list already handed to publishResults is never changed.
                if (query != null) {
                    SurahFilterAdapter.this.filteredItems = new ArrayList<SurahItem>();
                    // Example: "mâ-de" becomes "MÂ-DE", then "MA-DE", then "MADE". toUpperCase
                    // uses the device locale, so under Turkish 'i' becomes 'İ'.
                    String querystring = query.toString().toUpperCase();
                    String querywo_fatha = querystring.replace("Â", "A");
                    String querytrim = querywo_fatha.replace("-", "");
                    String querytrim_forfatha = querytrim.toUpperCase();

                    for (SurahItem c : SurahFilterAdapter.this.allItems) {
                        // A query starting with "*" keeps every category.
                        if (querystring.startsWith("*") ||
                                c.label.startsWith(querytrim_forfatha) ||
                                c.label.startsWith(querystring) ||
                                c.label.startsWith(querystring)) {
                            SurahFilterAdapter.this.filteredItems.add(c);
                        }
                    }

                    FilterResults filterResults = new FilterResults();
                    filterResults.values = SurahFilterAdapter.this.filteredItems;
                    filterResults.count = SurahFilterAdapter.this.filteredItems.size();
                    return filterResults;
                } else {
                    return new FilterResults();
                }
            }

            @Override
            protected void publishResults(CharSequence contraint, FilterResults results) {
                if (results != null && results.count > 0) {
                    // A copy of results.values. Each filtering pass fills a new list, so this one
                    // does not change while it is read here.
                    ArrayList<SurahItem> coughtList = (ArrayList<SurahItem>) ((ArrayList<SurahItem>) results.values).clone();
                    // clear() and add() change the list given to the constructor, which items,
                    // getCount and getView read. allItems keeps the full set.
                    SurahFilterAdapter.this.clear();

                    for (SurahItem i : coughtList) {
                        SurahFilterAdapter.this.add(i);
                    }
                } else {
                    SurahFilterAdapter.this.clear();
                }

                SurahFilterAdapter.this.notifyDataSetChanged();
            }
        };

        this.items = items;
        this.layoutResId = layoutResId;
        // A copy, so filtering can shrink the shown list without losing entries.
        this.allItems = new ArrayList<SurahItem>(items);
        this.filteredItems = new ArrayList<SurahItem>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SurahItem getItem(int pos) {
        return this.items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with a null parent drops the root's layout params.
            LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(this.layoutResId, null);
        }

        SurahItem si = this.items.get(position);
        TextView idText = convertView.findViewById(R.id.id_text);
        TextView mainText = convertView.findViewById(R.id.SurahName);
        mainText.setText(si.label);
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return this.filter;
    }
}

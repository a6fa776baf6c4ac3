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
 * items is the list ArrayAdapter itself mutates on clear and add. allItems is a fixed copy, so
 * every filter starts from the full surah set.
 */
public class SurahArrayAdapter extends ArrayAdapter<Surah> {
    private List<Surah> items,allItems,filteredItems;
    private int layoutRes;


    /**
     * Constructor
     *
     * @param context  The current context.
     * @param resource The resource ID for a layout file containing a TextView to use when instantiating views.
     * @param items    The objects to represent in the ListView.
     */
    public SurahArrayAdapter(Context context, int resource, List <Surah> items) {
        super(context, resource, items);
        this.items=items;
        this.layoutRes = resource;


        // The copy is taken before any filter can clear items.
        this.allItems = new ArrayList<>(items);
        this.filteredItems=new ArrayList<>();

    }

    @Override
    public Surah getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            convertView= inflater.inflate(layoutRes, null);
        }
        Surah item = items.get(pos);
        TextView id_text = (TextView) convertView.findViewById(R.id.id_text);
        TextView name_text = (TextView) convertView.findViewById(R.id.MealMakerName);
        // The number always gets a "0" prefix, so 2 shows as "02.".
        id_text.setText("0"+item.number+".");
        name_text.setText(item.name);

        return convertView;
    }

    private Filter filter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            Surah surah = (Surah) resultValue;
            // Must match the row text, so a picked suggestion reads "02.name".
            String number = "0"+surah.number+".";
            return number+surah.name;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                // A new filteredItems list is made for each call on the filtering thread, so a
                // list already handed to publishResults is never changed.
                filteredItems = new ArrayList<>();
                for (Surah surah : allItems) {
                    // Name matching ignores case, "’" and "-", and treats "Â" as "A" on both
                    // sides. Typed "02." or "2." prefixes also match.
                    if (surah.name.replace("’","").replace("Â","A").replace("-","").toLowerCase().startsWith(constraint.toString().replace("’","").replace("Â","A").replace("-","").toLowerCase())
                            ||("0"+surah.number+"."+surah.name).startsWith(constraint.toString())
                            ||(surah.number+"."+surah.name).startsWith(constraint.toString())) {
                        filteredItems.add(surah);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredItems;
                filterResults.count = filteredItems.size();
                return filterResults;
            } else {
                // A null constraint yields count 0, which empties the list instead of restoring
                // it.
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence arg0, FilterResults filterResults) {
            if (filterResults != null && filterResults.count > 0) {
                // A copy of filterResults.values. Each filtering run fills a new list, so this
                // one does not change while this UI-thread loop iterates.
                ArrayList <Surah> filteredList = (ArrayList <Surah>) ((ArrayList <Surah>) filterResults.values).clone();
                SurahArrayAdapter.this.clear();
                for (Surah s : filteredList) {
                    SurahArrayAdapter.this.add(s);
                }
            } else {
                SurahArrayAdapter.this.clear();
            }
            SurahArrayAdapter.this.notifyDataSetChanged();
        }
    };

    @Override
    public Filter getFilter() {
        return filter;
    }

}

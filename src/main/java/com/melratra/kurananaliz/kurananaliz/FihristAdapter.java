/*
 * Lists name and id pairs in a RecyclerView and opens the detail screen for a tapped name. As a
 * SectionIndexer, it groups entries by the upper-cased first letter of each name. getSections
 * builds both the letter list and sectionStarts, so it must run before getPositionForSection reads
 * them. Each tap sends the row's displayed id and name to ItemDetailFragmentFihrist through
 * ItemListActivity and waits for a result.
 */
package com.melratra.kurananaliz.kurananaliz;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.melratra.kurananaliz.kurananaliz.y.ReaderDisplay;

import java.util.ArrayList;
import java.util.List;

public class FihristAdapter extends RecyclerView.Adapter<FihristAdapter.FihristViewHolder>  implements SectionIndexer {
    private List<NameIdPair> entries;
    /**
     * Position of the first entry in each section; only getSections fills it.
     */
    private ArrayList<Integer> sectionStarts;
    public class FihristViewHolder extends  RecyclerView.ViewHolder {
        public TextView idText;
        public TextView nameText;

        /**
         * Only idText and nameText are kept from the row layout.
         */
        public FihristViewHolder(View view) {
            super(view);
            idText = view.findViewById(R.id.FihristHeaderId);
            nameText = view.findViewById(R.id.Meal);
            LinearLayout contentLayout = view.findViewById(R.id.Icerik);
            Context context = view.getContext();
        }
    }
    public FihristAdapter(List<NameIdPair> list) {
        this.entries = list;
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @Override
    public int getPositionForSection(int section) {
        // For names Ahiret, Allah and Bereket, the sections are A and B with starts 0 and 2, so
        // section 1 maps to position 2.
        return sectionStarts.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position reports section 0, whatever its letter.
        return 0;
    }

    @Override
    public Object[] getSections() {
        List<String> sections = new ArrayList<>();
        sectionStarts = new ArrayList<>();
        int size=entries.size();
        // A letter that appears again later does not start a new section, so sections follow the
        // order of first appearance. Every name needs at least one character for charAt(0).
        for (int i = 0; i < size; i++) {
            // Section display name will always be the first letter of the sentence.
            String section = String.valueOf(entries.get(i).name.charAt(0)).toUpperCase();
            if (!sections.contains(section)) {
                sections.add(section);
                sectionStarts.add(i);
            }
        }
        return sections.toArray(new String[0]);
    }

    @Override
    public void onBindViewHolder(final FihristViewHolder holder, int position) {
        NameIdPair item = entries.get(position);
        final ReaderDisplay display;
        display = ReaderDisplay.getInstance(null);
        holder.nameText.setText(item.name);
        // The id is shown as text, which is also where the click handler reads it back.
        holder.idText.setText(""+item.id);
        display.setTextColorAdaptive(holder.nameText, 0);
        display.setMealTextSize(holder.nameText, 0);

        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = view.getContext();
                Intent detailIntent = new Intent(context, ItemDetailFragmentFihrist.class);
                // Both extras are the CharSequence texts currently on the holder's views, so the
                // tap uses the row's present binding. The context must be an ItemListActivity, and
                // the result returns with request code 99.
                detailIntent.putExtra("GID", holder.idText.getText());
                detailIntent.putExtra("GName", holder.nameText.getText());
                ((ItemListActivity)context).startActivityForResult(detailIntent, 99);

            }
        });

    }

    @Override
    public FihristViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // themeMode 2 gives the card row, and any other value gives the plain row.
        int contentId= ReaderDisplay.themeMode==2?
                R.layout.fihrist_list_row_cardview: R.layout.fihrist_list_row;
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(contentId, parent, false);
        return new FihristViewHolder(itemView);
    }
}

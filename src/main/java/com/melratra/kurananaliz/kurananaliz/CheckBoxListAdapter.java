/*
 * Backs a reorderable, dismissable list of Surah entries, each row showing a title, a drag handle
 * and a visibility check box. The adapter works on its own list built from the constructor
 * argument. Check box clicks write the state back into those entries, while moves and dismissals
 * reached through ItemTouchHandler reorder or shrink the list, so getItems reflects the user's
 * edits. Pressing a row's handle asks the ItemDragStarter to start dragging that holder, and rows
 * are inflated under a theme chosen from ReaderDisplay.themeMode.
 */
package com.melratra.kurananaliz.kurananaliz;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.melratra.kurananaliz.kurananaliz.y.ItemDragStarter;
import com.melratra.kurananaliz.kurananaliz.y.ItemTouchHandler;
import com.melratra.kurananaliz.kurananaliz.y.ReaderDisplay;
import com.melratra.kurananaliz.kurananaliz.y.TouchableViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CheckBoxListAdapter
        extends RecyclerView.Adapter<CheckBoxListAdapter.ItemViewHolder>
        implements ItemTouchHandler {

    private final ItemDragStarter dragStartListener;
    /**
     * Filled once in the constructor; swaps and removals change this list, not the list the caller
     * passed in.
     */
    private final List<Surah> items = new ArrayList<>();

    public CheckBoxListAdapter(Context context, ItemDragStarter dragStartListener, List<Surah> list) {
        this.dragStartListener = dragStartListener;
        items.addAll(list);
    }


    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        holder.titleView.setText(items.get(position).name);
        // The tag carries the item's number so the click handler can find the item again.
        holder.visibleCheckBox.setTag(items.get(position).number);
        // visible holds the check state: 1 means checked, 0 unchecked.
        holder.visibleCheckBox.setChecked(items.get(position).visible == 1);
        holder.visibleCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                // Finding the item by its number rather than by a bound position keeps the click
                // tied to the right entry after rows have been moved; every entry with that number
                // is updated.
                int number = (int) v.getTag();
                for (Surah item : items) {
                    if (item.number == number) {
                        item.visible = cb.isChecked() ? 1 : 0;
                    }
                }
            }
        });
        holder.handleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the initial press starts a drag, and returning false leaves the event
                // unconsumed for other handling.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    dragStartListener.onStartDrag(holder);
                }
                return false;
            }
        });
    }
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ReaderDisplay display = ReaderDisplay.getInstance(parent.getContext());
        Context context;
        // Mode 0 gives BlueSky, 1 gives DarkSky and any other value gives Ocean, so theme
        // attributes inside the inflated row resolve against the chosen theme.
        switch (ReaderDisplay.themeMode) {
            case 0:
                context = new ContextThemeWrapper(parent.getContext(), R.style.AppTheme_BlueSky);
                break;

            case 1:
                context = new ContextThemeWrapper(parent.getContext(), R.style.AppTheme_DarkSky);
                break;

            default:
                context = new ContextThemeWrapper(parent.getContext(), R.style.AppTheme_Ocean);

        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_main, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onItemDismiss(int position) {
        // The position must lie inside the list, or remove throws IndexOutOfBoundsException before
        // any notification is sent.
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Collections.swap exchanges only the two entries, so swapping 1 and 2 in [A,B,C] gives
        // [A,C,B]; returning true reports the move as done.
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);

        return true;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the adapter's own list rather than a copy, so the caller sees the current order and
     * check states.
     */
    public List<Surah> getItems() {
        return items;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder
            implements TouchableViewHolder {

        public final TextView titleView;
        public final ImageView handleView;
        public final CheckBox visibleCheckBox;

        public ItemViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.text);
            ReaderDisplay display = ReaderDisplay.getInstance(itemView.getContext());
            // Text color and size are set once, when the holder is created, not on each bind.
            display.setTextColorAdaptive(titleView, 0);
            display.setMealTextSize(titleView, -3);
            handleView = itemView.findViewById(R.id.handle);
            visibleCheckBox = itemView.findViewById(R.id.checkBoxVisible);
        }

        @Override
        public void onSelected() {
            // Uses the holder's themed context, so the highlight color follows the theme chosen in
            // onCreateViewHolder; onClear switches back to AyetBaslikColor.
            int color = ReaderDisplay.resolveThemeAttr(titleView.getContext(), R.attr.IcerikBaslikColor);
            itemView.setBackgroundColor(color);
        }

        @Override
        public void onClear() {
            int color = ReaderDisplay.resolveThemeAttr(titleView.getContext(), R.attr.AyetBaslikColor);
            itemView.setBackgroundColor(color);
        }
    }
}

/*
 * Adapts ItemTouchHelper events for a RecyclerView. A drag between two items of the same view type
 * becomes onItemMove on the ItemTouchHandler, and a swipe becomes onItemDismiss. View holders that
 * implement TouchableViewHolder are told when they are picked up and released. The movement flags
 * allow vertical dragging and set no swipe directions, even though isItemViewSwipeEnabled returns
 * true. A long press starts a drag.
 */
package com.melratra.kurananaliz.kurananaliz.y;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class SwipeTouchCallback extends android.support.v7.widget.helper.ItemTouchHelper.Callback {
    /**
     * Gets both the reordering and the dismissal callbacks.
     */
    private final ItemTouchHandler listener;

    public SwipeTouchCallback(ItemTouchHandler listener) {
        this.listener = listener;
    }

    /**
     * onSelected fires only when an item enters a drag or swipe state. The idle state is answered
     * in clearView instead.
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // We only want the active item (0 is the idle state)
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof TouchableViewHolder) {
                TouchableViewHolder itemViewHolder = (TouchableViewHolder) viewHolder;
                itemViewHolder.onSelected();
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        listener.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Restores full opacity, since onChildDraw fades the row while it is swiped.
        viewHolder.itemView.setAlpha(1.0f);

        if (viewHolder instanceof TouchableViewHolder) {
            TouchableViewHolder itemViewHolder = (TouchableViewHolder) viewHolder;
            itemViewHolder.onClear();
        }
    }

    /**
     * The swipe flags are 0, so ItemTouchHelper starts no swipe from these flags.
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int dragFlags;
        final int swipeFlags;
        // Both branches allow only vertical dragging (up | down) and no swiping, whatever the
        // layout manager.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            swipeFlags = 0;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            swipeFlags = 0;
        }
        return android.support.v7.widget.helper.ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // A long press starts a drag directly, without going through ItemDragStarter.
        return true;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // We only want the active item to change (1 is the swipe state)
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Opacity falls with horizontal distance. Example: a row 400 px wide swiped by dX =
            // -100 gets alpha 1 - 100/400 = 0.75, and at 400 px it reaches 0.
            final float alpha = 1.0f - Math.abs(dX) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Returns false when source.getItemViewType() and target.getItemViewType() differ, so no move is reported to the
        // listener.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // The result of onItemMove is ignored. Returning true tells ItemTouchHelper the move
        // happened.
        listener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

}

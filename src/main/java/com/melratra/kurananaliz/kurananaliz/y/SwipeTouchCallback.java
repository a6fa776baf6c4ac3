package com.melratra.kurananaliz.kurananaliz.y;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Forwards row moves and swipe dismissals to an ItemTouchHandler.
 */
public class SwipeTouchCallback extends android.support.v7.widget.v1.a_2.f {
    private final ItemTouchHandler listener;

    public SwipeTouchCallback(ItemTouchHandler listener) {
        this.listener = listener;
    }

    @Override
    public void A(RecyclerView.d0 viewHolder, int actionState) {
        // We only want the active item (0 is the idle state)
        if (actionState != 0) {
            // Rows not implementing TouchableViewHolder still reach the superclass, but without
            // the onSelected hook.
            if (viewHolder instanceof TouchableViewHolder) {
                TouchableViewHolder itemViewHolder = (TouchableViewHolder) viewHolder;
                itemViewHolder.onSelected();
            }
        }

        super.A(viewHolder, actionState);
    }

    @Override
    public void B(RecyclerView.d0 viewHolder, int direction) {
        listener.onItemDismiss(viewHolder.l());
    }

    @Override
    public void c(RecyclerView recyclerView, RecyclerView.d0 viewHolder) {
        super.c(recyclerView, viewHolder);
        // The swipe drawing fades the row. Without this reset, a row could stay translucent after
        // the interaction ends.
        viewHolder.a.setAlpha(1.0f);

        if (viewHolder instanceof TouchableViewHolder) {
            TouchableViewHolder itemViewHolder = (TouchableViewHolder) viewHolder;
            itemViewHolder.onClear();
        }
    }

    @Override
    public int k(RecyclerView recyclerView, RecyclerView.d0 viewHolder) {
        final int dragFlags;
        final int swipeFlags;
        // Both branches allow only vertical dragging (3 = up | down) and no swiping, whatever the
        // layout manager.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = 3; // up | down
            swipeFlags = 0;
        } else {
            dragFlags = 3; // up | down
            swipeFlags = 0;
        }
        return android.support.v7.widget.v1.a_2.f.t(dragFlags, swipeFlags);
    }

    @Override
    public boolean q() {
        return true;
    }

    @Override
    public boolean r() {
        return true;
    }

    @Override
    public void u(Canvas c, RecyclerView recyclerView, RecyclerView.d0 viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // We only want the active item to change (1 is the swipe state)
        if (actionState == 1) {
            // Fades with swipe distance: dX of half the row width gives alpha 0.5, and a full
            // width gives 0.
            final float alpha = 1.0f - Math.abs(dX) / viewHolder.a.getWidth();
            viewHolder.a.setAlpha(alpha);
            viewHolder.a.setTranslationX(dX);
        } else {
            super.u(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public boolean y(RecyclerView recyclerView, RecyclerView.d0 source, RecyclerView.d0 target) {
        // Returns false when source.n() and target.n() differ, so no move is reported to the
        // listener.
        if (source.n() != target.n()) {
            return false;
        }
        listener.onItemMove(source.l(), target.l());
        return true;
    }

}

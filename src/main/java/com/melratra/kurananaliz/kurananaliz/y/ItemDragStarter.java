package com.melratra.kurananaliz.kurananaliz.y;

import android.support.v7.widget.RecyclerView;

/**
 * Interface for starting dragging an item on the RecyclerView.
 */
public interface ItemDragStarter {

    /**
     * Receives the row holder whose drag should begin.
     */
    public void onStartDrag(RecyclerView.ViewHolder viewHolder);

}

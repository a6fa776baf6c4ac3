/*
 * Receives the moves and dismissals that SwipeTouchCallback reports, by adapter position.
 */
package com.melratra.kurananaliz.kurananaliz.y;

public interface ItemTouchHandler {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}

/*
 * Implemented by view holders that SwipeTouchCallback notifies when they are picked up and when
 * they are released.
 */
package com.melratra.kurananaliz.kurananaliz.y;

public interface TouchableViewHolder {
    void onSelected();

    void onClear();
}

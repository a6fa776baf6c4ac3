/*
 * Callback that receives a single selection as a String.
 */
package com.melratra.kurananaliz.kurananaliz;

public interface SelectionListener {
    void onSelected(String selected);
}

// Stands in for the Samsung S Pen Remote SDK's event listener (SpenEventListener): onEvent(event)
// receives a unit's event.
package com.samsung.android.sdk.penremote;

public interface SpenEventListener {
    void onEvent(SpenEvent event);
}

// Stands in for the Samsung S Pen Remote SDK's event (SpenEvent): here a button event carrying its
// action, read through ButtonEvent.
package com.samsung.android.sdk.penremote;

public final class SpenEvent {
    final int action;

    SpenEvent(int action) {
        this.action = action;
    }
}

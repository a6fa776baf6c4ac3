// Stands in for the Samsung S Pen Remote SDK's unit (SpenUnit): one part of the pen, such as its
// button, whose events a listener can be registered for through SpenUnitManager.
package com.samsung.android.sdk.penremote;

public final class SpenUnit {
    static final int TYPE_BUTTON = 0;

    SpenEventListener listener;

    SpenUnit() {
    }
}

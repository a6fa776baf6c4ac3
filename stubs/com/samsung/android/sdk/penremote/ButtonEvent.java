// Stands in for the Samsung S Pen Remote SDK's button event reader (ButtonEvent): new
// ButtonEvent(event), getAction() the button action, 0 down and 1 up.
package com.samsung.android.sdk.penremote;

public final class ButtonEvent {
    static final int ACTION_DOWN = 0;
    static final int ACTION_UP = 1;

    private final SpenEvent event;

    public ButtonEvent(SpenEvent event) {
        this.event = event;
    }

    public int getAction() {
        return event.action;
    }
}

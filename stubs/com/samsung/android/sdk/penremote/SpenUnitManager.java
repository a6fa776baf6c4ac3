// Stands in for the Samsung S Pen Remote SDK's unit manager (SpenUnitManager): getUnit(type) the
// pen's unit of a type, registerSpenEventListener(listener, unit) an event listener for a unit.
// One is handed out per connection by SpenRemote.
package com.samsung.android.sdk.penremote;

public final class SpenUnitManager {
    private final SpenUnit button = new SpenUnit();

    SpenUnitManager() {
    }

    /** The pen's unit of that type (0 = button), or null: the pen has no other unit. */
    public SpenUnit getUnit(int type) {
        return type == SpenUnit.TYPE_BUTTON ? button : null;
    }

    /** The listener gets the unit's events; it replaces one registered before for that unit. */
    public void registerSpenEventListener(SpenEventListener listener, SpenUnit unit) {
        unit.listener = listener;
    }

    void deliverButton(int action) {
        SpenEventListener listener = button.listener;
        if (listener != null) {
            listener.onEvent(new SpenEvent(action));
        }
    }
}

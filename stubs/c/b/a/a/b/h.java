// Stands in for the Samsung S Pen Remote SDK's unit manager (SpenUnitManager), under the short
// names the app calls: d(int) unit of a type, e(e, g) register an event listener for a unit. One is
// handed out per connection by the f stand-in.
package c.b.a.a.b;

public final class h {
    private final g button = new g();

    h() {
    }

    /** The pen's unit of that type (0 = button), or null: the pen has no other unit. */
    public g d(int type) {
        return type == g.TYPE_BUTTON ? button : null;
    }

    /** The listener gets the unit's events; it replaces one registered before for that unit. */
    public void e(e listener, g unit) {
        unit.listener = listener;
    }

    void deliverButton(int action) {
        e listener = button.listener;
        if (listener != null) {
            listener.J(new d(action));
        }
    }
}

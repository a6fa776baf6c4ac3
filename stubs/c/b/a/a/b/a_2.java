// Stands in for the Samsung S Pen Remote SDK's button event reader (ButtonEvent), under the short
// names the app calls: new a_2(event), a() the button action, 0 down and 1 up.
package c.b.a.a.b;

public final class a_2 {
    static final int ACTION_DOWN = 0;
    static final int ACTION_UP = 1;

    private final d event;

    public a_2(d event) {
        this.event = event;
    }

    public int a() {
        return event.action;
    }
}

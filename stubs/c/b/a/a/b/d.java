// Stands in for the Samsung S Pen Remote SDK's event (SpenEvent): here a button event carrying its
// action, read through the a_2 stand-in.
package c.b.a.a.b;

public final class d {
    final int action;

    d(int action) {
        this.action = action;
    }
}

// Stands in for the Samsung S Pen Remote SDK's event listener (SpenEventListener), under the short
// name the app implements: J(d) receives a unit's event.
package c.b.a.a.b;

public interface e {
    void J(d event);
}

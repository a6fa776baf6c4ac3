// Stands in for the Samsung S Pen Remote SDK's unit (SpenUnit): one part of the pen, such as its
// button, whose events a listener can be registered for through the h stand-in.
package c.b.a.a.b;

public final class g {
    static final int TYPE_BUTTON = 0;

    e listener;

    g() {
    }
}

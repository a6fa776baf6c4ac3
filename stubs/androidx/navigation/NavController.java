// Stands in for the Navigation component's NavController, as NavHostFragment.findNavController
// (fragment) hands it out: navigate(actionId).
// The graph is the app's res/xml/nav_graph.xml, found by name: a <navigation> of
// <fragment android:id android:name="class"> destinations, each holding
// <action android:id destination="@+id/..."> (an action directly under <navigation> is global).
// navigate(actionId) replaces the fragment in its container by the action's destination, on the back stack.
package androidx.navigation;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class NavController {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    private final Fragment fragment;

    public NavController(Fragment fragment) {
        this.fragment = fragment;
    }

    /** Runs the action of the fragment's destination (or a global action) with this id. */
    public void navigate(int actionId) {
        Context context = fragment.getContext();
        String target = destinationOf(context, actionId, fragment.getClass().getName());
        FragmentManager manager = fragment.getFragmentManager();
        if (manager == null || fragment.getId() == 0) {
            throw new IllegalStateException(fragment + " is not in a container");
        }
        // Each call adds a plain replace to the back stack and ignores the action's popUpTo and
        // launchSingleTop, which the real NavController applies.
        manager.beginTransaction()
                .replace(fragment.getId(), Fragment.instantiate(context, target))
                .addToBackStack(null)
                .commit();
    }

    private static String destinationOf(Context context, int actionId, String currentClass) {
        int graph = context.getResources().getIdentifier("nav_graph", "xml", context.getPackageName());
        if (graph == 0) {
            throw new IllegalStateException("no navigation graph res/xml/nav_graph.xml");
        }
        Map<Integer, String> classes = new HashMap<>();
        int ownTarget = 0;
        int globalTarget = 0;
        String inClass = null;
        XmlResourceParser parser = context.getResources().getXml(graph);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.END_TAG && parser.getName().equals("fragment")) {
                    inClass = null;
                }
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if (parser.getName().equals("fragment")) {
                    inClass = parser.getAttributeValue(ANDROID, "name");
                    classes.put(parser.getAttributeResourceValue(ANDROID, "id", 0), inClass);
                } else if (parser.getName().equals("action")
                        && parser.getAttributeResourceValue(ANDROID, "id", 0) == actionId) {
                    int destination = parser.getAttributeResourceValue(null, "destination", 0);
                    if (inClass == null) {
                        globalTarget = destination;
                    } else if (inClass.equals(currentClass)) {
                        ownTarget = destination;
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalStateException("unreadable navigation graph", e);
        } finally {
            parser.close();
        }
        String target = classes.get(ownTarget != 0 ? ownTarget : globalTarget);
        if (target == null) {
            throw new IllegalArgumentException("navigation action "
                    + context.getResources().getResourceName(actionId) + " is unknown from " + currentClass);
        }
        return target;
    }
}

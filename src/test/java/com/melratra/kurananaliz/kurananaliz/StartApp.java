/*
 * Starts the app the way a device launcher would and shows the result. The launcher activity is
 * found by asking the package manager, not by naming a class. Robolectric only records the
 * activity that the splash screen starts, so the test builds that recorded intent by hand as the
 * visible main screen. The main looper is then drained before any view is read. The file's output
 * is only what it prints and the PNG it writes, since nothing here asserts.
 */
package com.melratra.kurananaliz.kurananaliz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host: resolves the manifest's launcher activity, starts it, follows the
 * activity it starts, prints what the main screen shows and writes target/screenshot.png.
 * Not a test (the plain test run skips it): run it with `mvn -B test -Dtest=StartApp`.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first match. The manifest must declare a launcher activity for this
        // package, or this throws IndexOutOfBoundsException.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        Class<? extends Activity> first = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(first, launch).setup().get();
        // The splash screen must have called startActivity by the end of setup(). Otherwise next
        // is null and the next line throws.
        Intent next = shadowOf(splash).getNextStartedActivity();
        // visible() attaches the window so the decor view gets laid out and has a size for the
        // bitmap below.
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().visible().get();
        // Runs the tasks posted during setup, so the toolbar, tabs and list are filled before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();

        View decor = main.getWindow().getDecorView();

        System.out.println("Started " + launcher.activityInfo.name + " -> " + main.getClass().getName());
        System.out.println("Toolbar: " + ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab " + i + ": " + tabs.getTabAt(i).getText());
        }
        RecyclerView list = main.findViewById(R.id.item_list);
        // Prints at most five rows. getChildCount counts only rows the RecyclerView has laid out,
        // so a short list prints fewer.
        for (int i = 0; i < Math.min(5, list.getChildCount()); i++) {
            View row = list.getChildAt(i);
            // shown turns an id that is missing from the row layout into empty text instead of a
            // NullPointerException.
            System.out.println(shown(row, R.id.id_text) + ". " + shown(row, R.id.content) + " | " + shown(row, R.id.SuraLength)
                    + " | " + shown(row, R.id.TextInisYer) + " | " + shown(row, R.id.TextInisSira));
        }

        // The size comes from the qualifiers: 360dp at xxhdpi's factor of 3 gives a window about
        // 1080 px wide.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, so the target folder must
        // exist or the stream constructor throws.
        File png = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so Android ignores the quality argument of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static CharSequence shown(View row, int id) {
        TextView view = row.findViewById(id);
        return view == null ? "" : view.getText();
    }
}

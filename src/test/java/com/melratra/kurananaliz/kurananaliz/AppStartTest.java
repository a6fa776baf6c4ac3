/*
 * Checks the launch path: setting up the splash screen starts the main list screen, and that
 * screen, built from the very intent the splash sent, shows a tab layout with three tabs whose
 * labels are asserted in order.
 */
package com.melratra.kurananaliz.kurananaliz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AppStartTest extends AppTestBase {

    @Test
    public void launcherStartsMainScreenWithThreeTabs() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Robolectric records a started activity instead of running it, so the intent is read back
        // here and the next screen is built from it by hand.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ItemListActivity.class.getName(), next.getComponent().getClassName());

        ItemListActivity main = Robolectric.buildActivity(ItemListActivity.class, next).setup().get();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Sureler", tabs.getTabAt(0).getText().toString());
        assertEquals("Fihrist", tabs.getTabAt(1).getText().toString());
        assertEquals("Favoriler", tabs.getTabAt(2).getText().toString());
    }
}

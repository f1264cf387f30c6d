/*
 * disable and enable pass the TabLayout straight to the inherited disableTabs and enableTabs.
 */
package ftc.com.findtaxisystem.util;

import com.google.android.material.tabs.TabLayout;

import app.helpers.TabLayoutHelper;

/**
 * TabLayoutHelper under the name the taxi screens use.
 */
public abstract class ServiceTabsHelper extends TabLayoutHelper {

    public static void disable(TabLayout tabLayout) {
        disableTabs(tabLayout);
    }

    public static void enable(TabLayout tabLayout) {
        enableTabs(tabLayout);
    }
}

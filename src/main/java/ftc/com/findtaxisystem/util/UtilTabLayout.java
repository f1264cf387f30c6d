/*
 * Turns touch handling on or off for every tab in a TabLayout by reaching into its first child,
 * the strip that holds the tab views.
 */
package ftc.com.findtaxisystem.util;

import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

public class UtilTabLayout {
    /**
     * Assumes that first child is a LinearLayout; if the layout differs, the cast throws, the
     * catch swallows it, and nothing changes. Each tab's clickable flag is set to true here and to
     * false in disableTabLayout.
     */
    public static void enableTabLayout(TabLayout tabLayout) {
        try {
            LinearLayout tabStrip = ((LinearLayout) tabLayout.getChildAt(0));
            tabStrip.setEnabled(false);
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                tabStrip.getChildAt(i).setClickable(true);
            }
        } catch (Exception ex) {

        }
    }

    public static void disableTabLayout(TabLayout tabLayout) {
        try {
            LinearLayout tabStrip = ((LinearLayout) tabLayout.getChildAt(0));
            tabStrip.setEnabled(false);
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                tabStrip.getChildAt(i).setClickable(false);
            }
        } catch (Exception ex) {

        }
    }

}

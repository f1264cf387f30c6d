package app.helpers;

import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

public abstract class TabLayoutHelper {
   public static void disableTabs(TabLayout tabLayout) {
      try {
         // Relies on the first child being a LinearLayout holding one view per tab; any failure is
         // swallowed.
         LinearLayout tabStrip = (LinearLayout)tabLayout.getChildAt(0);
         tabStrip.setEnabled(false);

         for (int index = 0; index < tabStrip.getChildCount(); index++) {
            tabStrip.getChildAt(index).setClickable(false);
         }
      } catch (Exception ignored) {
      }
   }

   public static void enableTabs(TabLayout tabLayout) {
      try {
         LinearLayout tabStrip = (LinearLayout)tabLayout.getChildAt(0);
         tabStrip.setEnabled(false);

         for (int index = 0; index < tabStrip.getChildCount(); index++) {
            tabStrip.getChildAt(index).setClickable(true);
         }
      } catch (Exception ignored) {
      }
   }

   /**
    * Selects the tab at index; the tab listener then runs. Returns true when the tab was already
    * selected, so the listener does not run and the caller does its work itself.
    */
   public static boolean selectTab(TabLayout tabLayout, int index) {
      TabLayout.Tab tab = tabLayout.getTabAt(index);
      if (tab.isSelected()) {
         return true;
      }
      tab.select();
      return false;
   }
}

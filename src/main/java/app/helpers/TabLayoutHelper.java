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
}

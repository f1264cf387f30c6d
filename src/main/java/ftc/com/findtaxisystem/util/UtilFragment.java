/*
 * Thin wrappers over FragmentManager transactions that swap the fragment shown in a container
 * view, with or without a tag or a back stack entry.
 */
package ftc.com.findtaxisystem.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class UtilFragment {

    public static final String KEY_FRAGMENT = "KEY_FRAGMENT_FRAGMENT ";

    /**
     * replace removes whatever fragments sit in the container resID and adds the new one. commit
     * runs asynchronously and throws if called after the host has saved its state.
     */
    public static void changeFragment(FragmentManager manager, Fragment fragment, int resID) {
        manager.beginTransaction().replace(resID, fragment).commit();
    }

    public static void changeFragment(FragmentManager manager, Fragment fragment, int resID, String tag) {
        manager.beginTransaction().replace(resID, fragment, tag).commit();
    }

      /**
       * Same replace, but recorded on the back stack, so a Back press restores the previous
       * fragment instead of leaving the screen.
       */
      public static void addNewFragment(FragmentManager manager, Fragment fragment, int resID) {
        manager.beginTransaction().replace(resID, fragment).addToBackStack(null).commit();
    }
}

/*
 * Only forwards calls. The three replacing names all call UtilFragment.changeFragment with the
 * same arguments and can be used interchangeably, while addFragment alone goes to addNewFragment.
 */
package ftc.com.findtaxisystem.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * UtilFragment's fragment changes under the names the service screens use: showFragment,
 * replace and replaceFragment put the fragment in place of the container's one (changeFragment);
 * addFragment does the same and keeps the old one on the back stack (addNewFragment).
 */
public class FragmentNavigator {

    public static void showFragment(FragmentManager manager, Fragment fragment, int resID) {
        UtilFragment.changeFragment(manager, fragment, resID);
    }

    /**
     * The tag is passed on to changeFragment together with the fragment and the container id.
     */
    public static void showFragment(FragmentManager manager, Fragment fragment, int resID, String tag) {
        UtilFragment.changeFragment(manager, fragment, resID, tag);
    }

    public static void replace(FragmentManager manager, Fragment fragment, int resID) {
        UtilFragment.changeFragment(manager, fragment, resID);
    }

    public static void replaceFragment(FragmentManager manager, Fragment fragment, int resID) {
        UtilFragment.changeFragment(manager, fragment, resID);
    }

    public static void addFragment(FragmentManager manager, Fragment fragment, int resID) {
        UtilFragment.addNewFragment(manager, fragment, resID);
    }
}

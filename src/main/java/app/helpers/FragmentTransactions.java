package app.helpers;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public abstract class FragmentTransactions {
    /**
     * Same chain as replaceFragment plus the addToBackStack(null) step. Keep the two in step when changing
     * either.
     */
    public static void addFragmentToBackStack(FragmentManager fragmentManager, Fragment fragment, int layout) {
        fragmentManager.beginTransaction()
                .replace(layout, fragment)
                .addToBackStack(null)
                .commit();
    }

    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment, int layout) {
        fragmentManager.beginTransaction()
                .replace(layout, fragment)
                .commit();
    }

    /**
     * Same chain shape as replaceFragment, but replace also receives tag.
     */
    public static void replaceFragmentWithTag(FragmentManager fragmentManager, Fragment fragment, int layout, String tag) {
        fragmentManager.beginTransaction()
                .replace(layout, fragment, tag)
                .commit();
    }
}

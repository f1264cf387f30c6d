package app.helpers;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public abstract class FragmentTransactions {
    /**
     * Same chain as replaceFragment plus the f(null) step. Keep the two in step when changing
     * either.
     */
    public static void addFragmentToBackStack(FragmentManager fragmentManager, Fragment fragment, int layout) {
        fragmentManager.p()
                .n(layout, fragment)
                .f(null)
                .g();
    }

    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment, int layout) {
        fragmentManager.p()
                .n(layout, fragment)
                .g();
    }

    /**
     * Same chain shape as replaceFragment, but o also receives tag.
     */
    public static void replaceFragmentWithTag(FragmentManager fragmentManager, Fragment fragment, int layout, String tag) {
        fragmentManager.p()
                .o(layout, fragment, tag)
                .g();
    }
}

/*
 * Singleton that swaps the arguments before compareTo so larger values sort first; for example,
 * comparing 1 with 2 evaluates 2.compareTo(1), which is positive. Nulls are rejected, and reversed
 * returns NaturalOrderComparator.INSTANCE.
 */
package app.sort;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

final class ReverseOrderComparator implements Comparator {
    public static final ReverseOrderComparator INSTANCE = new ReverseOrderComparator();

    @Override
    public final Comparator reversed() {
        return NaturalOrderComparator.INSTANCE;
    }

    public int compareItems(Comparable firstItem, Comparable secondItem) {
        Intrinsics.checkNotNullParameter(firstItem, "a");
        Intrinsics.checkNotNullParameter(secondItem, "b");
        return secondItem.compareTo(firstItem);
    }

    @Override
    public int compare(Object first, Object second) {
        return compareItems((Comparable) first, (Comparable) second);
    }

    private ReverseOrderComparator() {}
}

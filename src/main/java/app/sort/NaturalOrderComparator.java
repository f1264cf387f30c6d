/*
 * Singleton comparator that orders Comparable values by their own compareTo and rejects null
 * arguments through Kotlin checks named a and b. reversed returns the ReverseOrderComparator
 * singleton, whose reversed in turn returns this one.
 */
package app.sort;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

final class NaturalOrderComparator implements Comparator {
    public static final NaturalOrderComparator INSTANCE = new NaturalOrderComparator();

    @Override
    public final Comparator reversed() {
        return ReverseOrderComparator.INSTANCE;
    }

    public int compareItems(Comparable firstItem, Comparable secondItem) {
        Intrinsics.checkNotNullParameter(firstItem, "a");
        Intrinsics.checkNotNullParameter(secondItem, "b");
        return firstItem.compareTo(secondItem);
    }

    @Override
    public int compare(Object first, Object second) {
        return compareItems((Comparable) first, (Comparable) second);
    }

    private NaturalOrderComparator() {}
}

package app.collections;

import java.util.Map;

import kotlin.collections.AbstractMutableSet;
import kotlin.jvm.internal.Intrinsics;

public abstract class AbstractEntrySet extends AbstractMutableSet<Map.Entry<Object, Object>> {

    /**
     * Returns `true` if the provided entry is contained in this set, `false` otherwise.
     */
    public abstract boolean isEntryContained(Map.Entry<?, ?> entry);

    /**
     * Removes the provided entry from this set, if found.
     * @return `true` if the entry was removed.
     */
    public abstract boolean removeEntry(Map.Entry<?, ?> entry);

    /**
     * Non-entries, including null, return false before the typed check, so isEntryContained only
     * ever receives a Map.Entry.
     */
    @Override
    public final boolean contains(Object element) {
        if (!(element instanceof Map.Entry) ) return false;
        return containsEntry((Map.Entry<?,?>)element);
    }

    public final boolean containsEntry(Map.Entry<?,?> element) {
        Intrinsics.checkNotNullParameter(element,"element");
        return isEntryContained(element);
    }

    /**
     * Final, so subclasses customise removal only through removeEntry. Non-entries are never
     * removed.
     */
    @Override
    public final boolean remove(Object element) {
        if (!(element instanceof Map.Entry) ) return false;
        return removeEntry((Map.Entry<?,?>)element);
    }
}

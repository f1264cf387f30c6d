/*
 * ArrayList whose overridden adds, removes, sets, retains and clear each call checkMutable before
 * delegating to ArrayList. This lets a subclass refuse changes by throwing from that hook. Because
 * the check runs first, a throw leaves the contents unchanged. Reads such as get and size are not
 * routed through the hook.
 */
package app.net;

import java.util.ArrayList;
import java.util.Collection;

public abstract class GuardedArrayList extends ArrayList {
    public GuardedArrayList(int capacity) {
        super(capacity);
    }

    // Called before every change to the list's contents
    public abstract void checkMutable();

    @Override
    public void add(int i, Object object) {
        checkMutable();
        super.add(i, object);
    }

    @Override
    public boolean addAll(int i, Collection collection) {
        checkMutable();
        return super.addAll(i, collection);
    }

    @Override
    public void clear() {
        checkMutable();
        super.clear();
    }

    @Override
    public Object remove(int i) {
        checkMutable();
        return super.remove(i);
    }

    @Override
    public boolean removeAll(Collection collection) {
        checkMutable();
        // The hook runs even when nothing would be removed, so a refusing subclass throws on a
        // no-op call too.
        return super.removeAll(collection);
    }

    @Override
    protected void removeRange(int i, int toIndex) {
        checkMutable();
        super.removeRange(i, toIndex);
    }

    @Override
    public boolean retainAll(Collection collection) {
        checkMutable();
        return super.retainAll(collection);
    }

    @Override
    public Object set(int i, Object object) {
        checkMutable();
        return super.set(i, object);
    }

    @Override
    public boolean add(Object e) {
        checkMutable();
        // Plain appends are checked as well, not just indexed inserts.
        return super.add(e);
    }

    @Override
    public boolean addAll(Collection collection) {
        checkMutable();
        return super.addAll(collection);
    }

    @Override
    public boolean remove(Object o) {
        checkMutable();
        return super.remove(o);
    }
}

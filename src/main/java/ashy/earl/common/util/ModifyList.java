/*
 * Every call goes straight to one CopyOnWriteArrayList, so each add or remove copies the whole
 * backing array while size and iteration read it without copying.
 */
package ashy.earl.common.util;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A listener list that may be changed while it is iterated: every iterator walks the snapshot
 * taken when it was created. Adding an element already in the list does nothing.
 */
public class ModifyList<T> implements Iterable<T> {
    private final CopyOnWriteArrayList<T> mElements = new CopyOnWriteArrayList<>();

    public ModifyList() {
    }

    public void add(T t) {
        // Equality is by equals, and the check and insert happen as one step under the list's own
        // lock, so two threads adding an equal element still leave one entry.
        mElements.addIfAbsent(t);
    }

    public void remove(T t) {
        mElements.remove(t);
    }

    public int size() {
        return mElements.size();
    }

    @Override
    public Iterator<T> iterator() {
        return mElements.iterator();
    }
}

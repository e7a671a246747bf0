package ashy.earl.common.util;

import java.util.Arrays;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Objects;

/**
 * A listener list that may be changed while it is iterated: every iterator walks the snapshot
 * taken when it was created, and add/remove write a new copy. Adding an element already in the
 * list does nothing.
 */
public class ModifyList<T> implements Iterable<T> {
    private static final Object[] EMPTY = new Object[0];

    private volatile Object[] mElements = EMPTY;

    public ModifyList() {
    }

    public synchronized void add(T t) {
        Object[] elements = mElements;
        if (indexOf(elements, t) >= 0) {
            return;
        }
        Object[] newElements = Arrays.copyOf(elements, elements.length + 1);
        newElements[elements.length] = t;
        mElements = newElements;
    }

    public synchronized void remove(T t) {
        Object[] elements = mElements;
        int index = indexOf(elements, t);
        if (index < 0) {
            return;
        }
        Object[] newElements = new Object[elements.length - 1];
        System.arraycopy(elements, 0, newElements, 0, index);
        System.arraycopy(elements, index + 1, newElements, index, elements.length - index - 1);
        mElements = newElements;
    }

    public int size() {
        return mElements.length;
    }

    private static int indexOf(Object[] elements, Object t) {
        for (int i = 0; i < elements.length; i++) {
            if (Objects.equals(elements[i], t)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Iterator<T> iterator() {
        final Object[] elements = mElements;
        return new Iterator<T>() {
            private int mIndex = 0;

            @Override
            public boolean hasNext() {
                return mIndex < elements.length;
            }

            @SuppressWarnings("unchecked")
            @Override
            public T next() {
                if (mIndex >= elements.length) {
                    throw new NoSuchElementException();
                }
                return (T) elements[mIndex++];
            }
        };
    }
}

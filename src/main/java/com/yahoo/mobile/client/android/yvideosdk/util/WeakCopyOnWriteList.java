package com.yahoo.mobile.client.android.yvideosdk.util;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A copy-on-write list that permits weak references to be held. Note that {@code iterator()}, {@code iterator(int)},
 * and {@code listIterator()} return an iterator over weak references. {@code iteratorStrong()} is provided in addition
 * to return an iterator over the strong referents.
 * @param <T> the referent type
 */
public class WeakCopyOnWriteList<T> extends CopyOnWriteArrayList<WeakReference<T>> {

    public class StrongIterator<T> implements Iterator<T> {

        Iterator<WeakReference<T>> weakIterator;

        T nextItem;

        WeakReference<T> lastReferencedItem;

        public StrongIterator(Iterator<WeakReference<T>> weakIterator) {
            this.weakIterator = weakIterator;
        }

        @Override
        public boolean hasNext() {
            // Skips cleared references and removes them from the list as they are found. Calling
            // hasNext repeatedly does not advance the iterator, because nextItem stays set until
            // next() takes it.
            while ((nextItem == null) && weakIterator.hasNext()) {
                lastReferencedItem = weakIterator.next();
                nextItem = lastReferencedItem.get();
                if (nextItem == null) {
                    // Safe during iteration because the underlying iterator works on a snapshot of
                    // the copy-on-write list.
                    WeakCopyOnWriteList.this.remove(lastReferencedItem);
                    lastReferencedItem = null;
                }
            }
            return nextItem != null;
        }

        @Override
        public T next() {
            if (!hasNext()) {
                // Returns null at the end instead of throwing NoSuchElementException.
                return null;
            }
            T returnItem = nextItem;
            nextItem = null;
            return returnItem;
        }

        @Override
        public void remove() {
            // Removes the reference whose referent was returned last; does nothing before the
            // first item is found.
            if (lastReferencedItem != null) {
                WeakCopyOnWriteList.this.remove(lastReferencedItem);
            }
        }
    }

    /**
     * Adds the referent as a weak reference in this list
     */
    public void addStrong(T referent) {
        add(new WeakReference<T>(referent));
    }

    /**
     * Returns an iterator over the strong references. Strong references are obtained in a copy-on-write fashion to
     * prevent modifications blocking iteration.
     * @return an iterator over strong references to the referents
     */
    public Iterable<T> iteratorStrong() {
        return new Iterable<T>() {
            @Override
            public Iterator<T> iterator() {
                return new StrongIterator<>(weakIterator());
            }
        };
    }

    /**
     * A naive implementation of removing a strong reference. Only the first occurrence is removed.
     * @return {@code true} if any item was removed, {@code false} otherwise
     */
    public boolean removeStrong(T referent) {
        Iterator<WeakReference<T>> iter = this.iterator();
        while (iter.hasNext()) {
            WeakReference<T> next = iter.next();
            // Compares referents by identity. Passing null matches the first reference whose
            // referent has already been cleared.
            if (next.get() == referent) {
                this.remove(next);
                return true;
            }
        }
        return false;
    }

    /**
     * @see CopyOnWriteArrayList#iterator()
     * @return the iterator over the weak references
     */
    public Iterator<WeakReference<T>> weakIterator() {
        return this.iterator();
    }
}

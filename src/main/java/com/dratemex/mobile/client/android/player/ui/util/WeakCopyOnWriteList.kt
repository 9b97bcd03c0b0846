package com.dratemex.mobile.client.android.player.ui.util

import com.dratemex.mobile.client.android.InternalApi

import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

@InternalApi
class WeakCopyOnWriteList<T> : CopyOnWriteArrayList<WeakReference<T>>() {
    override val size: Int
        get() {
            return super.size
        }

    /**
     * These overrides pass straight to the list, so matching uses the
     * references themselves and not the objects they hold.
     */
    override operator fun contains(element: WeakReference<T>): Boolean {
        return super.contains(element)
    }

    /**
     * A new StrongIterator is made on each iteration, so every loop gets a fresh snapshot of the
     * list.
     */
    fun iteratorStrong(): Iterable<T?> {
        return object : Iterable<T?> {
            override fun iterator(): Iterator<T?> {
                return StrongIterator(weakIterator())
            }
        }
    }

    fun weakIterator(): MutableIterator<WeakReference<T>> {
        return super.iterator()
    }

    override fun indexOf(element: WeakReference<T>): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: WeakReference<T>): Int {
        return super.lastIndexOf(element)
    }

    override fun removeAt(index: Int): WeakReference<T> {
        return super.removeAt(index)
    }

    override fun remove(element: WeakReference<T>): Boolean {
        return super.remove(element)
    }

    fun addStrong(element: T) {
        add(WeakReference(element))
    }

    /**
     * Matching is by identity of the referent. Only the first match is removed, and the list's
     * iterator is a snapshot, so removing during the loop is allowed.
     */
    fun removeStrong(element: T): Boolean {
        val it = iterator()
        while (it.hasNext()) {
            val ref = it.next()
            if (ref.get() === element) {
                remove(ref)
                return true
            }
        }
        return false
    }

    /**
     * [Iterator] which contains all the non-[null] references obtained from the [WeakReference]
     * links.
     */
    inner class StrongIterator(
            /**
             * The [WeakReference]-[Iterator]
             */
            private val weakIterator: Iterator<WeakReference<T>>) :
            MutableIterator<T?> {

        /**
         * The next item
         */
        internal var item: T? = null

        /**
         * The [WeakReference] on [item]
         */
        internal var ref: WeakReference<T>? = null

        /**
         * @inherited
         */
        override fun hasNext(): Boolean {
            // If no item available, retrieve the next one
            while (item == null) {
                // If the [weakIterator] has a next value available
                if (this.weakIterator.hasNext()) {
                    // The CopyOnWriteArrayList iterator is a snapshot, so removals made while
                    // iterating do not upset this walk.
                    ref = this.weakIterator.next()

                    // Try to resolve the value
                    item = ref?.get()

                    // Collected entries are removed as they are found, so iterating also cleans up
                    // the list.
                    if (item == null) {
                        // Weak reference is not valid anymore, clean up this entry since it is
                        // not needed anymore
                        this@WeakCopyOnWriteList.remove(ref)
                        ref = null
                    }

                    // Validate the item is resolved or the iterator is moved to the end
                    continue
                }

                // No more available values
                break
            }

            // This is true only when a live item is held; calling it again without next() returns
            // the same item.
            return item != null
        }

        /**
         * @inherited
         */
        override fun next(): T? {
            // Retrieve next value if not available already
            if (hasNext()) {
                // Store item reference and set invalid
                val n = item
                // Clearing item makes the next hasNext() move forward and not return the same
                // element twice.
                item = null
                return n
            }

            // No more available values
            return null
        }

        /**
         * @inherited
         */
        override fun remove() {
            // Check if a value has already been retrieved
            if (ref != null) {
                // Remove it from the underlying weak references container
                this@WeakCopyOnWriteList.remove(ref)
            }
        }
    }
}

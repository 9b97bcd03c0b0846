package com.yahoo.canvass.stream.ui.view.adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * Base adapter over a mutable list; mutators serialize on a private lock, but reads and the list
 * setter do not take it, and no mutator notifies RecyclerView, so callers must send the notify
 * calls.
 */
abstract class CanvassAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    private val lock = Any()

    /**
     * Replacing this list bypasses the lock; nulls are allowed as items.
     */
    var objects: MutableList<T?> = ArrayList()

    fun clear() {
        synchronized(lock) {
            objects.clear()
        }
    }

    override fun getItemCount(): Int {
        return objects.size
    }

    fun add(item: T?) {
        synchronized(lock) {
            objects.add(item)
        }
    }

    /**
     * add the list [items] to the adapter's list
     */
    fun addAll(items: Collection<T?>) {
        synchronized(lock) {
            objects.addAll(items)
        }
    }

    /**
     * add an item at [index]. [item] will be added at the first if the [index] is less than 0 or
     * item will be added to the end if the [index] is larger than the current size.
     */
    fun add(index: Int, item: T?) {
        synchronized(lock) {
            when {
                index < 0 -> objects.add(0, item)
                // Out-of-range indexes are clamped, so with size 3 an index of 7 appends at
                // position 3 instead of throwing.
                index > objects.size -> objects.add(objects.size, item)
                else -> objects.add(index, item)
            }
        }
    }

    fun addAll(vararg items: T?) {
        synchronized(lock) {
            objects.addAll(items)
        }
    }

    /**
     * Inserts [item] into the adapter's list at [index]; does nothing if [index] is past the end.
     *
     * @param item The item to be inserted.
     * @param index The specified index at which the item should be inserted into the list.
     */
    fun insert(item: T?, index: Int) {
        // The size check runs outside the lock; a negative index is not rejected and throws from
        // add.
        if (index > objects.size) {
            return
        }

        synchronized(lock) {
            objects.add(index, item)
        }
    }

    /**
     * check if the object is already in the list
     * @param item object to check
     */
    fun isItemInTheList(item: T?) = objects.contains(item)

    fun remove(item: T?): Boolean {
        synchronized(lock) {
            return objects.remove(item)
        }
    }

    fun removeAt(index: Int) {
        synchronized(lock) {
            objects.removeAt(index)
        }
    }

    fun getItem(position: Int): T? {
        return objects[position]
    }

    /**
     * A null item always reports -1, even if the list holds a null entry.
     */
    fun getIndexOfItem(item: T?) : Int {
        if (item == null) {
            return -1
        } else {
            return objects.indexOf(item)
        }
    }
}

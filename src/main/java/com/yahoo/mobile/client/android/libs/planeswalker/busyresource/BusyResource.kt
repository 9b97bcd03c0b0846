package com.yahoo.mobile.client.android.libs.planeswalker.busyresource

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData

/**
 * A busy resource connected to LiveData to consider whether the resource is busy or not.
 *
 * The resourceName of this object will be used to distinguish the busy resources with the same name
 * by using the hashcode of the LiveData as the suffix.
 *
 * Use BusyResourceBuilder to construct a BusyResource.
 */
class BusyResource internal constructor(private val resourceName: String) {

    /**
     * Make the [data] tracked as a busy resource when its value matches the [value].
     */
    fun <T> busyOn(data: LiveData<T>, value: T) {
        // Captured under another name because the matcher's parameter is also called value and
        // would shadow the argument.
        val expectedValue = value
        val matcher = object : BusyResourceConfig.Matcher<T> {
            override fun isBusy(value: T): Boolean = value == expectedValue
        }
        busyOn(data, matcher)
    }

    /**
     * Make the [data] tracked as a busy resource when the [matcher] checks it to be busy.
     */
    @SuppressLint("VisibleForTests")
    fun <T> busyOn(data: LiveData<T>, matcher: BusyResourceConfig.Matcher<T>) {
        // The hash code suffix keeps two LiveData objects registered under the same name apart in
        // the tracker.
        val fullResourceName = "$resourceName@${data.hashCode()}"
        // The observer is never removed, so the data stays tracked for the life of the process;
        // every emitted value, including the current one on attach, either acquires or releases.
        data.observeForever { value ->
            if (matcher.isBusy(value)) {
                BusyResourceRegistry.acquire(fullResourceName)
            } else {
                BusyResourceRegistry.release(fullResourceName)
            }
        }
    }
}

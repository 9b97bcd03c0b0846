/*
 * Narrows the base adapter to a generic view holder and wraps observer registration and removal.
 * Any Throwable from the superclass is logged with its stack trace instead of propagating.
 */
package com.yahoo.mobile.client.android.tripledots.utils

import android.util.Log
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.AdapterDataObserver
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString

abstract class ListAdapterCompat<T>(diffCallback: DiffUtil.ItemCallback<T>) : ListAdapterBaseCompat<T, RecyclerView.ViewHolder?>(diffCallback) {

    override fun registerAdapterDataObserver(observer: AdapterDataObserver) {
        // When registration fails, the observer stays unattached and the only trace is a log
        // entry.
        try {
            super.registerAdapterDataObserver(observer)
        } catch (t: Throwable) {
            Log.e("ListAdapterCompat", t.getStackTraceString())
        }
    }

    override fun unregisterAdapterDataObserver(observer: AdapterDataObserver) {
        try {
            super.unregisterAdapterDataObserver(observer)
        } catch (t: Throwable) {
            Log.e("ListAdapterCompat", t.getStackTraceString())
        }
    }
}

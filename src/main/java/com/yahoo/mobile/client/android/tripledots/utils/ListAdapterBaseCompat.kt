/*
 * Sets up a ListAdapter whose diffing runs on AsyncTask's shared thread pool during functional
 * tests. It also offers positional reads of the current list that either throw or return null when
 * the position is out of range.
 */
package com.yahoo.mobile.client.android.tripledots.utils

import android.os.AsyncTask
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.tripledots.Constants

/**
 * A null executor leaves AsyncDifferConfig to choose its own default background executor.
 */
abstract class ListAdapterBaseCompat<T, R : RecyclerView.ViewHolder?>(
    diffCallback: DiffUtil.ItemCallback<T>
) : ListAdapter<T, R>(
    AsyncDifferConfig.Builder(diffCallback)
        .setBackgroundThreadExecutor(
            if (Constants.isFunctionalTest()) AsyncTask.THREAD_POOL_EXECUTOR else null
        ).build()
) {

    /**
     * An accessor for immutable list
     */
    fun getItemAt(position: Int): T = currentList[position]

    /**
     * A safe accessor for immutable list
     */
    fun getItemAtOrNull(position: Int): T? = currentList.getOrNull(position)
}

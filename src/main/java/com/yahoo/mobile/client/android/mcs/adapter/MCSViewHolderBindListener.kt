/*
 * Callback told when an adapter has finished binding a view holder.
 */
package com.yahoo.mobile.client.android.mcs.adapter

import androidx.recyclerview.widget.RecyclerView

interface MCSViewHolderBindListener {
    fun onBound(holder: RecyclerView.ViewHolder)
}

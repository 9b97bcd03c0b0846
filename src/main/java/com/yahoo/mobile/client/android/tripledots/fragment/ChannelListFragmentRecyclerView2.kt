/*
 * Detaches the adapter from the given RecyclerView when invoked as a (RecyclerView) -> Unit
 * function value.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import androidx.recyclerview.widget.RecyclerView

@Suppress("LocalVariableName")
internal object ChannelListFragmentRecyclerView2 : (RecyclerView) -> Unit {
    override fun invoke(view: RecyclerView) {
        view.adapter = null
    }
}

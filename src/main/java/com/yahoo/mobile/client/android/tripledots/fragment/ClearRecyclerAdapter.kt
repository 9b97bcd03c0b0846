/*
 * Detaches a RecyclerView's adapter by setting it to null when invoked.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import androidx.recyclerview.widget.RecyclerView

    private object ClearRecyclerAdapter : (RecyclerView) -> Unit {
        override fun invoke(it: RecyclerView) {
            it.adapter = null
        }
    }

/*
 * Gives every tab item a view type taken from the adapter's enum.
 */
package com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.data

import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.MyTabAdapter

interface MyTabAdapterItem {

    fun getAdapterViewType(): MyTabAdapter.ViewType

    /**
     * Uses the enum ordinal as the integer view type, so reordering ViewType constants changes
     * these numbers.
     */
    fun getViewType(): Int =
            getAdapterViewType().ordinal
}

/*
 * Stateless comparator for sorting channel actions: the lower ordinal comes first, and two
 * identical actions compare as equal (zero).
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.model.TDSChannelAction

private object ChannelActionOrdinalComparator : Comparator<TDSChannelAction> {
    override fun compare(first: TDSChannelAction, second: TDSChannelAction): Int {
        // Orders channel actions by their declaration order
        return compareValues(first.ordinal, second.ordinal)
    }
}

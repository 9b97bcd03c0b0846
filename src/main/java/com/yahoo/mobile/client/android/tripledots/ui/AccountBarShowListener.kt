/*
 * On each scroll, tells the callback whether the account bar should show. The answer is true
 * unless a BizConnectViewHolder is among the rows currently visible in a LinearLayoutManager list.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.tripledots.holder.BizConnectViewHolder

class AccountBarShowListener(private val onAccountInfoShowed: (Boolean) -> Unit):
    RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // With any other layout manager, the callback is not called at all.
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return

        var isAccountInfoShow = true
        // Stops at the first BizConnectViewHolder found; a position that has no holder counts as
        // not matching.
        for (pos in layoutManager.findFirstVisibleItemPosition()..layoutManager.findLastVisibleItemPosition()) {
            if (recyclerView.findViewHolderForAdapterPosition(pos) is BizConnectViewHolder) {
                isAccountInfoShow = false
                break
            }
        }

        onAccountInfoShowed(isAccountInfoShow)
    }
}

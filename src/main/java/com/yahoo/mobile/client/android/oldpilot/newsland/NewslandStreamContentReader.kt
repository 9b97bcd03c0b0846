/*
 * Keeps a set of stream content ids that have been read and pushes that state into RecyclerView
 * adapter items. markReadStateAndRefreshUi records one tapped item's id and rebinds only that row
 * with a payload. updateReadStateAndRefreshUiIfNeed re-checks every row against the set.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland

import android.os.Bundle
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.oldpilot.ApplicationSession
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamContent

object NewslandStreamContentReader {
    /**
     * The set is fetched once, when the object is first initialized, and every lookup and insert
     * goes to it, so adding the same id twice leaves a single entry.
     */
    private val alreadyReadUuid: HashSet<String> = ApplicationSession.newslandStreamContentAlreadyReadUuid

    private fun addRead(uuid: String) {
        alreadyReadUuid.add(uuid)
    }

    fun hasRead(uuid: String): Boolean {
        return alreadyReadUuid.contains(uuid)
    }

    fun markReadStateAndRefreshUi(
        adapter: ListAdapter<StreamAdapterItem, RecyclerView.ViewHolder>,
        targetAdapterItem: StreamAdapterItem,
        targetStreamContent: StreamContent
    ) {
        addRead(targetStreamContent.id)
        // The match is by identity, so an equal but distinct item is not found. A missing item
        // (index -1) skips the refresh, but its id stays recorded.
        adapter.currentList.indexOfFirst { it === targetAdapterItem }.takeIf { it >= 0 }?.let { index ->
            (targetAdapterItem as? StreamAdapterItem.ReadStateItem)?.let { readStateItem ->
                if (readStateItem.updateIsReadIfNeed(targetStreamContent.id, hasRead(targetStreamContent.id))) {
                    targetStreamContent.isRead = true
                    // The bundle goes to notifyItemChanged as the change payload and carries the
                    // content id for a partial rebind.
                    val bundle = Bundle().apply {
                        putString(
                            "key_need_partial_refresh_content_id",
                            targetStreamContent.id
                        )
                    }
                    adapter.notifyItemChanged(index, bundle)
                }
            }
        }
    }

    fun updateReadStateAndRefreshUiIfNeed(adapter: ListAdapter<StreamAdapterItem, RecyclerView.ViewHolder>) {
        adapter.currentList.forEachIndexed { index, adapterItem ->
            if (adapterItem is StreamAdapterItem.ReadStateItem
                && adapterItem.checkAndUpdateIsReadIfNeed { id -> hasRead(id) }) {
                // With no payload, each changed row gets a full rebind.
                adapter.notifyItemChanged(index)
            }
        }
    }
}

/*
 * Routes LiveData changes to one of two screens, picked by the type given at construction. Type 0
 * treats the target as a follow helper and passes a changed follow record to its listener only
 * when the record's id matches the helper's item. Any other type treats the target as a discover
 * page and the value as an error. It then ends the page's refresh and loading states and shows the
 * empty view unless real content is already listed.
 */
package com.valsatec.android.podcast.follow.view

import android.view.View
import androidx.lifecycle.Observer
import com.valsatec.android.podcast.core.model.PCTError
import com.valsatec.android.podcast.follow.db.FollowDbItem
import com.valsatec.android.podcast.ui.discover.fragment.DiscoverPageFragment
import com.valsatec.android.podcast.ui.discover.uimodel.DiscoverEmptyItemUiModel

class UiChangeObserver(
    val target: Any,
    val type: Int
) : Observer<Any?> {

    private val TYPE_FOLLOW_UI = 0

    override fun onChanged(t: Any?) {
        when (type) {
            TYPE_FOLLOW_UI -> {
                // Both casts throw ClassCastException when the target or the value does not fit
                // the chosen type.
                val follow: FollowUiHelper = target as FollowUiHelper
                val dbItem: FollowDbItem? = t as FollowDbItem?
                if (dbItem?.id == follow.item.itemId) {
                    follow.listener?.updateFollowState(dbItem)
                }
            }
            else -> {
                val discover: DiscoverPageFragment = target as DiscoverPageFragment
                val pctError: PCTError? = t as PCTError?
                discover.swipeRefreshLayout.isRefreshing = false
                discover.loadingView.setVisibility(View.GONE)
                // Leave the list alone when it has content and no empty-state item.
                if (!discover.discoverAdapter.data.isEmpty()) {
                    if (discover.discoverAdapter.data.none { it is DiscoverEmptyItemUiModel }) {
                        return
                    }
                }
                // Show the empty view when the list is empty or shows an empty-state item.
                if (pctError != null) {
                    discover.emptyView.error = pctError
                }
                discover.emptyView.setVisibility(View.VISIBLE)
            }
        }
    }
}

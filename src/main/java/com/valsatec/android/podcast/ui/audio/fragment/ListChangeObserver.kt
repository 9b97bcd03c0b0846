/*
 * A shared LiveData observer that routes a list emission by type code. Type 0 reads the value as
 * the AudioFragment's row list, hides both the loading and empty views and hands the list to
 * AudioAdapter.setData, where null clears every row. Any other type forwards the list with the
 * target to BrowserBookmarkListViewModel.onBookmarkListChanged.
 */
package com.valsatec.android.podcast.ui.audio.fragment

import android.view.View
import androidx.lifecycle.Observer
import com.valsatec.android.podcast.ui.common.uimodel.PCTUIModel
import com.yahoo.mobile.client.android.oldpilot.mysave.BrowserBookmarkListViewModel

class ListChangeObserver(target: Any, type: Int) : Observer<Any?> {
    private val target = target
    private val type = type
    public override fun onChanged(t: Any?) {
        when (type) {
            0 -> {
                val target = this.target as com.valsatec.android.podcast.ui.audio.fragment.AudioFragment
                val list = t as List<PCTUIModel>?
                target.loadingView.setVisibility(View.GONE)
                target.emptyView.setVisibility(View.GONE)
                target.audioAdapter.setData(list)
            }
            else -> {
                BrowserBookmarkListViewModel.onBookmarkListChanged(
                    target as com.yahoo.mobile.client.android.oldpilot.mysave.BrowserBookmarkListViewModel,
                    t as List<*>?
                )
            }
        }
    }
}

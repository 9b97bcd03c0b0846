/*
 * Routes LiveData changes by kind: 0 starts or stops a FollowUiHelper's follow observation from
 * login state, 1 fills a DiscoverPageFragment's list, and any other kind passes an Int to
 * MemberEntryView.onUnseenCountChanged. The caller must pair each kind with the matching target
 * and value type, or the casts throw ClassCastException.
 */
package com.valsatec.android.podcast.follow.view

import android.view.View
import androidx.lifecycle.Observer
import com.valsatec.android.podcast.core.model.PCTUserProfile
import com.valsatec.android.podcast.ui.discover.fragment.DiscoverPageFragment
import com.yahoo.mobile.client.android.oldpilot.view.MemberEntryView

// kind selects which target this observer serves
class DispatchingObserver(private val target: Any,
                          private val kind: Int) : Observer<Any> {
	@Suppress("UNCHECKED_CAST")
	override fun onChanged(t: Any?) {
		when (kind) {
			0 -> {
				val helper = target as FollowUiHelper
				t as PCTUserProfile

				// A null, empty or guest guid counts as logged out, so observation stops and the
				// listener gets a null follow state.
				if (t.guid.isNullOrEmpty() || t.guid == PCTUserProfile.NONE_LOGIN_USER.guid) {
					helper.updateObservation(FollowUiHelper.JobType.UNOBSERVE)
					helper.listener?.updateFollowState(null)
				} else {
					helper.updateObservation(FollowUiHelper.JobType.OBSERVE)
				}
			}
			1 -> {
				val fragment = target as DiscoverPageFragment
				val list = t as List<Nothing>
				// An empty list leaves the refresh indicator, loading view, empty view and adapter
				// untouched.
				if (list.isNotEmpty()) {
					fragment.swipeRefreshLayout.isRefreshing = false
					fragment.loadingView.visibility = View.GONE
					fragment.emptyView.visibility = View.GONE
					fragment.discoverAdapter.setData(list)
					fragment.recyclerview.invalidateItemDecorations()
				}
			}
			else -> MemberEntryView.onUnseenCountChanged(target as MemberEntryView,
					t as Int)
		}
	}

}

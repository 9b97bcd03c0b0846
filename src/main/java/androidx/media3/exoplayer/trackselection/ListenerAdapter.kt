/*
 * Implements four unrelated listener interfaces around one wrapped target, and each callback casts
 * target to the type it needs. An instance can therefore only be registered for the callback that
 * matches the wrapped object; any other callback throws ClassCastException. Track-selection
 * creation builds a RandomTrackSelection from the definition's group, tracks and type. Insets go
 * to a SearchView static helper, refresh goes to the fragment's view model, and visibility changes
 * go to a VideoCreative static helper.
 */
package androidx.media3.exoplayer.trackselection

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.search.SearchView
import com.yahoo.canvass.userprofile.ui.fragment.FollowUsersListFragment
import org.prebid.mobile.rendering.models.CreativeVisibilityTracker
import org.prebid.mobile.rendering.models.internal.VisibilityTrackerResult
import org.prebid.mobile.rendering.video.VideoCreative

class ListenerAdapter(
    val target: Any?
): TrackSelectionUtil.AdaptiveTrackSelectionFactory, OnApplyWindowInsetsListener, SwipeRefreshLayout.OnRefreshListener, CreativeVisibilityTracker.VisibilityTrackerListener {

    override fun createAdaptiveTrackSelection(definition: ExoTrackSelection.Definition): ExoTrackSelection {
        target as RandomTrackSelection.Factory
        return RandomTrackSelection(definition.group, definition.tracks, definition.type, target.a)
    }

    override fun onApplyWindowInsets(view: View, windowInsetsCompat: WindowInsetsCompat): WindowInsetsCompat {
        return SearchView.h(target as SearchView, view, windowInsetsCompat)
    }

    override fun onRefresh() {
        target as FollowUsersListFragment
        // A null view model turns the refresh into a no-op.
        target.viewModel?.onRefresh()
    }

    override fun onVisibilityChanged(visibilityTrackerResult: VisibilityTrackerResult) {
        target as VideoCreative
        VideoCreative.a(target, visibilityTrackerResult)
    }
}

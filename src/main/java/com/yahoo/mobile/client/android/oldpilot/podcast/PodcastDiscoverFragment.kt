/*
 * Hosts a podcast discover page, fetched once through PodcastHelper, as a child fragment, and
 * exposes its recycler view, refresh layout and empty view for edge-to-edge offsets, scroll
 * reporting and back-to-top. The child is cached in a field and attached in onCreate with a
 * replace transaction under CHILD_TAG. Any call that needs the child's views first checks that tag
 * in the child fragment manager, because the cached field can be set before the transaction
 * commits. A visibility change that arrives before the host is added is kept in the arguments and
 * read back in onCreate. An offset update that arrives before the child is attached is stored and
 * run when the transaction commits.
 */
package com.yahoo.mobile.client.android.oldpilot.podcast

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.MainThread
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.valsatec.android.podcast.ui.discover.fragment.DiscoverPageFragment
import com.yahoo.mobile.client.android.abu.common.edgetoedge.EdgeToEdgeFragment
import com.yahoo.mobile.client.android.abu.common.edgetoedge.scrolledaware.ContentScrolledInfoProvider
import com.yahoo.mobile.client.android.abu.common.navigation.BackToTop
import com.yahoo.mobile.client.android.abu.common.navigation.NavigationItemPage
import com.yahoo.mobile.client.android.abu.common.utils.ScopeHelper
import com.yahoo.mobile.client.android.abu.common.utils.isAtStreamTop
import com.yahoo.mobile.client.android.abu.common.utils.smoothScrollToTop
import com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout
import com.yahoo.mobile.client.android.oldpilot.R
import kotlinx.coroutines.launch

class PodcastDiscoverFragment(navigationItemPage: NavigationItemPage) : EdgeToEdgeFragment(),
    NavigationItemPage by navigationItemPage,
    BackToTop, ContentScrolledInfoProvider {

    private var innerFragment: DiscoverPageFragment? = null
    private var updateAdjustOffsetTask : (() -> Unit)? = null

    @MainThread
    private fun getInnerFragment(): DiscoverPageFragment? {
        // The result is cached only when PodcastHelper returns a DiscoverPageFragment; a null or
        // other type is not cached, so the next call asks the helper again.
        return innerFragment ?: run {
            (PodcastHelper.getDiscoveryFragment() as? DiscoverPageFragment)?.also {
                innerFragment = it
            }
        }
    }

    private fun isInnerFragmentInitialed(): Boolean {
        // This reads the fragment manager, not the cached field, so it is false until the replace
        // transaction in onCreate has committed.
        return childFragmentManager.findFragmentByTag(CHILD_TAG) is DiscoverPageFragment
    }

    override val adjustErrorEmptyView: View get() {
        return requireView().findViewById(R.id.pct_ui_discover_emptyview_container)
    }

    override val adjustRefreshLayout: SwipeRefreshLayout get() {
        return requireView().findViewById(R.id.pct_ui_discover_swipe_to_refresh)
    }

    override val adjustABURefreshLayout: ABUSwipeRefreshLayout? get() {
        return null
    }

    override val currentInnerFragment: Fragment? get() {
        return getInnerFragment()
    }

    override val targetRecyclerView: RecyclerView get() {
        return requireView().findViewById(R.id.pct_ui_discover_recyclerview)
    }

    override fun getYScrollPosition(): Int {
        // Before the child is attached this returns 0 instead of searching the view tree for a
        // recycler view that is not there yet.
        return if (isInnerFragmentInitialed()) targetRecyclerView.computeVerticalScrollOffset() else 0
    }

    override fun isAtStreamTop(): Boolean {
        return getYScrollPosition().isAtStreamTop()
    }

    override val isUseInnerFragment: Boolean get() {
        return getInnerFragment() != null
    }

    override fun onBackToTopClicked() {
        if (isInnerFragmentInitialed()) {
            targetRecyclerView.smoothScrollToTop()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getInnerFragment()?.also { fragment ->
            if (arguments?.getBoolean(KEY_PENDING_VISIBILITY_CHANGED) == false) {
                fragment.onVisibilityChanged(visible = false)
            }
            // The key is removed so that a later onCreate does not apply an old value again.
            arguments?.remove(KEY_PENDING_VISIBILITY_CHANGED)
            childFragmentManager.beginTransaction()
                .replace(R.id.fragment_wrapper_container, fragment, CHILD_TAG)
                .runOnCommit {
                    // This runs an offset update that updateAdjustOffset stored while the child
                    // was not yet attached.
                    updateAdjustOffsetTask?.invoke()
                }.commit()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // child manages the rendering logic
        return inflater.inflate(R.layout.fragment_wrapper_container, container, false)
    }

    override fun onVisibilityChanged(visible: Boolean) {
        // Delegate visibility change event for lifecycle purpose
        if (isAdded) {
            (childFragmentManager.findFragmentByTag(CHILD_TAG) as? DiscoverPageFragment)
                ?.onVisibilityChanged(visible)
        } else {
            // Before the host is added, the child may not exist, so the value is kept in the
            // arguments for onCreate to read.
            arguments = (arguments ?: Bundle()).also {
                it.putBoolean(KEY_PENDING_VISIBILITY_CHANGED, visible)
            }
        }
    }

    override fun updateAdjustOffset(adjustTopOffset: Int, adjustBottomOffset: Int, scaleRefreshLayout: Boolean) {
        lifecycleScope.launch {
            // The block waits until the lifecycle is at least STARTED, so an update made while the
            // fragment is stopped runs only after it starts again.
            lifecycle.withStarted {
                val updateAdjustOffsetTask : () -> Unit = {
                    this@PodcastDiscoverFragment.getInnerFragment()?.let {
                        ScopeHelper.runInScope(it.viewLifecycleOwnerLiveData, it) {
                            // This calls the base EdgeToEdgeFragment implementation, not this
                            // override, so the method does not call itself.
                            super.updateAdjustOffset(adjustTopOffset, adjustBottomOffset, scaleRefreshLayout)
                        }
                    }
                }
                if(this@PodcastDiscoverFragment.isInnerFragmentInitialed()){
                    updateAdjustOffsetTask()
                } else {
                    // Only the latest pending update is kept; a later call before the commit
                    // replaces any earlier one.
                    this@PodcastDiscoverFragment.updateAdjustOffsetTask = updateAdjustOffsetTask
                }
            }
        }
    }

    companion object {

        private const val CHILD_TAG = "entity_inner_discover_page"
        private const val KEY_PENDING_VISIBILITY_CHANGED = "pending_visibility_change"

        fun newInstance(navigationItemPage: NavigationItemPage): PodcastDiscoverFragment {
            return PodcastDiscoverFragment(navigationItemPage)
        }

    }

}

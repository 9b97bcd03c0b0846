/*
 * Hosts an MCS storefront fragment as a single child and passes the child's list, refresh layout
 * and empty view to the edge-to-edge offset handling. The child is built once from the tab data
 * and position in the arguments and is then cached. Visibility calls reach the child once it is
 * committed. Before the wrapper is added, they are parked in the arguments and read in onCreate.
 * Offset updates wait until the wrapper is started; if the child is not committed by then, the
 * update is stored and run when the child transaction commits.
 */
package com.yahoo.mobile.client.android.oldpilot.disneyland

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.MainThread
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.yahoo.mobile.client.android.abu.common.edgetoedge.EdgeToEdgeFragment
import com.yahoo.mobile.client.android.abu.common.edgetoedge.adjustoffset.AdjustOffsetContent
import com.yahoo.mobile.client.android.abu.common.navigation.BackToTop
import com.yahoo.mobile.client.android.abu.common.navigation.NavigationItemPage
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.pixelOffset
import com.yahoo.mobile.client.android.abu.common.utils.ScopeHelper
import com.yahoo.mobile.client.android.abu.common.utils.isAtStreamTop
import com.yahoo.mobile.client.android.abu.common.utils.smoothScrollToTop
import com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout
import com.yahoo.mobile.client.android.mcs.MCSStoreFrontProvider
import com.yahoo.mobile.client.android.mcs.delegate.MCSStoreFrontDelegate
import com.yahoo.mobile.client.android.mcs.fragment.MCSFragment
import com.yahoo.mobile.client.android.mcs.listener.MCSReloadStoreFrontTabsListener
import com.yahoo.mobile.client.android.oldpilot.R
import kotlinx.coroutines.launch

/**
 * The reload listener and the delegate are held only as constructor parameters, not in the
 * arguments. The delegate gets each changed tab data together with this tab's position.
 */
internal class MCSWrapperFragment(
    private val reloadStoreFrontTabsListener: MCSReloadStoreFrontTabsListener,
    private val storeFrontDelegate: (MCSStoreFrontProvider.TabData, Int) -> Unit
) : EdgeToEdgeFragment(),
    NavigationItemPage,
    BackToTop {

    companion object {
        fun newInstance(
            tabConfig: MCSStoreFrontProvider.TabData,
            position: Int,
            reloadStoreFrontTabsListener: MCSReloadStoreFrontTabsListener,
            storeFrontDelegate: (MCSStoreFrontProvider.TabData, Int) -> Unit
        ) = MCSWrapperFragment(
            reloadStoreFrontTabsListener, storeFrontDelegate
        ).apply {
            // getInnerFragment reads these two entries back, and a missing one makes it throw.
            arguments = bundleOf(
                ARG_TAB_CONFIG to tabConfig,
                ARG_TAB_POSITION to position
            )
        }

        private const val CHILD_TAG = "mcs_page"
        /**
         * onVisibilityChanged writes this key while the wrapper is not added, and onCreate removes
         * it once it has been read.
         */
        private const val KEY_PENDING_VISIBILITY_CHANGED = "pending_visibility_change"

        private const val ARG_TAB_CONFIG = "arg_tab_config"
        private const val ARG_TAB_POSITION = "arg_tab_position"
    }

    /**
     * Holds one deferred offset update. A later deferral overwrites it, and running it does not
     * clear it.
     */
    var updateAdjustOffsetTask: (() -> Unit)? = null

    private var innerFragment: MCSFragment? = null

    @MainThread
    fun getInnerFragment(): MCSFragment {
        // The first call builds the child and caches it, so the same instance is the one placed in
        // the transaction and used by later calls.
        val inner = innerFragment
        if (inner != null) return inner

        val tabConfig = requireNotNull(arguments?.getParcelable<MCSStoreFrontProvider.TabData>(ARG_TAB_CONFIG)) {
            "Missing TabData!"
        }
        // A missing position reads as -1, and takeIf turns that into null so requireNotNull
        // throws. Position 0 is accepted.
        val tabPosition = requireNotNull(arguments?.getInt(ARG_TAB_POSITION, -1)?.takeIf { it >= 0 }) {
            "Missing tab position!"
        }

        return MCSStoreFrontProvider.FragmentBuilder(tabConfig).reloadStoreFrontTabListener(reloadStoreFrontTabsListener)
            .storeFrontDelegate(
                object : MCSStoreFrontDelegate {
                    override fun onTabDataChanged(tabData: MCSStoreFrontProvider.TabData) {
                        // Adds this tab's fixed position to every tab data change the child
                        // reports.
                        storeFrontDelegate(tabData, tabPosition)
                    }
                }
            )
            .campaignMargins(
                AdjustOffsetContent.DEFAULT_ADJUST_BOTTOM_OFFSET * 2,
                R.dimen.common_item_spacing_large.pixelOffset()
            )
            .build()
            .also {
                innerFragment = it
            }
    }

    internal fun isInnerFragmentInitialed(): Boolean {
        // Building the child is not enough: this is true only after the transaction has committed
        // it under CHILD_TAG.
        return (isAdded && childFragmentManager.findFragmentByTag(CHILD_TAG) is MCSFragment)
    }

    override fun shouldKeepScreenOn(): Boolean = false

    override val isUseInnerFragment: Boolean get() = true

    /**
     * Reading this builds the child if it does not exist yet.
     */
    override val currentInnerFragment: Fragment get() = getInnerFragment()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_wrapper_container, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inner = getInnerFragment()

        // sync up pending visibility change if necessary
        arguments?.let { args ->
            if (!args.getBoolean(KEY_PENDING_VISIBILITY_CHANGED)) {
                // getBoolean gives false when the key is absent, so the child is marked hidden
                // unless a pending true was stored. A pending true leaves the child's own state as
                // it is.
                inner.onVisibilityChanged(false)
            }
            // Removing the key stops a later onCreate with the same arguments from reading it
            // again.
            args.remove(KEY_PENDING_VISIBILITY_CHANGED)
        }

        // The commit is asynchronous. runOnCommit runs any offset update that was deferred because
        // the child was not yet in the manager.
        childFragmentManager.beginTransaction()
            .replace(R.id.fragment_wrapper_container, inner, CHILD_TAG)
            .runOnCommit(::runUpdateAdjustOffsetTask)
            .commit()
    }

    override fun onNewNavigationArgs(args: Bundle) {
    }

    override fun onNavigationReselected() {
    }

    override fun onVisibilityChanged(visible: Boolean) {
        if (isAdded) {
            // The tag lookup finds the child only after the onCreate transaction has committed.
            val mcsPage = childFragmentManager.findFragmentByTag(CHILD_TAG) as? MCSFragment
            if (mcsPage != null) {
                mcsPage.onVisibilityChanged(visible)
            } else {
                // The child transaction has not committed yet, so the child has no view: only its
                // flag is set, and its own resume acts on it.
                getInnerFragment().isFragmentVisible = visible
            }
        } else {
            // propagate to child fragment later
            val args = arguments ?: Bundle()
            // The stored flag is read in onCreate. Only the last value written is kept.
            args.putBoolean(KEY_PENDING_VISIBILITY_CHANGED, visible)
            arguments = args
        }
    }

    /**
     * Before the child is committed the offset is 0, so the result depends only on that value.
     */
    override fun isAtStreamTop(): Boolean = getYScrollPosition().isAtStreamTop()

    override fun getYScrollPosition(): Int {
        return if (isInnerFragmentInitialed()) {
            // The list is found through this wrapper's view, which contains the child's view.
            targetRecyclerView.computeVerticalScrollOffset()
        } else {
            0
        }
    }

    override fun onBackToTopClicked() {
        if (isInnerFragmentInitialed()) {
            targetRecyclerView.smoothScrollToTop()
        }
    }

    override val adjustRefreshLayout: SwipeRefreshLayout get() {
        // requireView throws if this wrapper has no view. The id is looked up in the child's views
        // nested under it.
        return requireView().findViewById(R.id.mcs_refresh_layout)
    }

    override val adjustABURefreshLayout: ABUSwipeRefreshLayout? get() {
        return null
    }

    /**
     * When both lists exist, the rewards list wins.
     */
    override val targetRecyclerView: RecyclerView get() {
        val v = requireView()
        // fall back to the regular MCS list when there is no rewards list
        return (
            v.findViewById<RecyclerView>(R.id.mcs_reward_recyclerview)
                ?: v.findViewById<RecyclerView>(R.id.mcs_recyclerview)
            )
    }

    override val adjustErrorEmptyView: View get() {
        return requireView().findViewById(R.id.mcs_empty_view)
    }

    override fun updateAdjustOffset(
        adjustTopOffset: Int,
        adjustBottomOffset: Int,
        scaleRefreshLayout: Boolean
    ) {
        // The top padding always uses a fixed dimension, whatever adjustTopOffset is. Only the
        // inherited call gets the passed offsets, and it runs in the scope of the child's view
        // lifecycle.
        val task: () -> Unit = {
            // inject top padding into the target list
            targetRecyclerView.run {
                setPadding(
                    paddingLeft,
                    R.dimen.common_layer_1_page_top_padding.pixelOffset(),
                    paddingRight,
                    paddingBottom
                )
            }
            val innerFragment = getInnerFragment()
            ScopeHelper.runInScope(innerFragment.viewLifecycleOwnerLiveData, innerFragment) {
                super.updateAdjustOffset(adjustTopOffset, adjustBottomOffset, scaleRefreshLayout)
            }
        }

        // make sure updateAdjustOffset will be called after onViewCreated callback of inner fragment
        lifecycleScope.launch {
            // withStarted suspends until this wrapper is at least STARTED, then runs the block.
            withStarted {
                if (isInnerFragmentInitialed()) {
                    task()
                } else {
                    // Until the child is committed the update is parked, and
                    // runUpdateAdjustOffsetTask runs it on commit.
                    updateAdjustOffsetTask = task
                }
            }
        }
    }

    private fun runUpdateAdjustOffsetTask() {
        // Does nothing if no update was deferred.
        updateAdjustOffsetTask?.invoke()
    }
}

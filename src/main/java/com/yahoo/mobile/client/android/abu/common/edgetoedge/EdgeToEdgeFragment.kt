package com.yahoo.mobile.client.android.abu.common.edgetoedge

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.appbar.AppBarLayout
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.edgetoedge.adjustoffset.AdjustOffsetContent
import com.yahoo.mobile.client.android.abu.common.edgetoedge.adjustoffset.AdjustOffsetContentHelper
import com.yahoo.mobile.client.android.abu.common.edgetoedge.scrolledaware.ContentScrolledInfoProvider
import com.yahoo.mobile.client.android.abu.common.utils.ScopeHelper

/**
 * Fragment with adjust offset
 */
abstract class EdgeToEdgeFragment : Fragment(), AdjustOffsetContent, ContentScrolledInfoProvider {

    /**
     * Provide the fragment itself as lifecycle owner
     */
    override fun providesViewLifecycleOwner(): LifecycleOwner {
        // Returns the fragment, not its view lifecycle owner, so the owner outlives each view and
        // stays valid before the view is created.
        return this
    }

    override val adjustRecyclerView: RecyclerView
        get() = targetRecyclerView

    /**
     * Provide app bar layout info for scrolled aware
     */
    override var infoAppBarLayout: AppBarLayout? = null

    /**
     * Provide recycler view info for scrolled aware
     */
    override val infoRecyclerView: RecyclerView
        get() = targetRecyclerView

    /**
     * Target recycler view of applying adjust offset
     */
    abstract val targetRecyclerView: RecyclerView

    /**
     * Indicate to apply adjust offset on inner fragment
     */
    open val isUseInnerFragment: Boolean
        get() = false

    /**
     * Provide current inner fragment if [isUseInnerFragment] is true
     */
    open val currentInnerFragment: Fragment?
        get() = null

    /**
     * Update adjust offset within the view lifecycle of own or current inner fragment
     * @see [AdjustOffsetContent.updateAdjustOffset]
     */
    override fun updateAdjustOffset(adjustTopOffset: Int, adjustBottomOffset: Int, scaleRefreshLayout: Boolean) {
        // With an inner fragment, a null current inner fragment makes this a no-op rather than
        // falling back to this fragment.
        val adjustOffsetContent = (if (isUseInnerFragment) {
            currentInnerFragment
        } else {
            this
        }) ?: return
        with(ScopeHelper) {
            // The work is tied to the view lifecycle of the chosen fragment, so it waits for that
            // fragment's view instead of running while no view exists.
            runInScope(adjustOffsetContent.viewLifecycleOwnerLiveData, adjustOffsetContent) {
                // Always passes this outer fragment as the content, so its own target recycler
                // view and refresh layouts get the offsets even when an inner fragment's view
                // lifecycle gates the timing.
                AdjustOffsetContentHelper.updateAdjustOffset(
                    adjustTopOffsetContent = this@EdgeToEdgeFragment,
                    adjustTopOffset = adjustTopOffset,
                    adjustBottomOffset = adjustBottomOffset,
                    scaleRefreshLayout = scaleRefreshLayout
                )
            }
        }
    }
}

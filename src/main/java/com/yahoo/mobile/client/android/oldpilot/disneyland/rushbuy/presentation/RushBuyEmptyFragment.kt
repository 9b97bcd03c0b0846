/*
 * Fragment that inflates a view binding and fills an ErrorEmptyView with a no-content image and
 * the not-available description. It implements the child-tab contract as a page that never
 * scrolls. The binding exists only between onCreateView and onDestroyView. Top offsets pushed by
 * the parent are applied as padding on the empty view.
 */
package com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.yahoo.mobile.client.android.abu.common.edgetoedge.adjustoffset.AdjustOffsetContent
import com.yahoo.mobile.client.android.abu.common.utils.ScopeHelper
import com.yahoo.mobile.client.android.abu.common.utils.isAtStreamTop
import com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.databinding.FragmentDisneylandRushbuyEmptyBinding

/*
Placeholder tab that shows an empty view for an activity that is not available.
 */
class RushBuyEmptyFragment : Fragment(), RushBuyChildTab {
    private var _binding: FragmentDisneylandRushbuyEmptyBinding? = null
    /**
     * Throws if read outside the view lifecycle, because _binding is cleared in onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Assigned only in onViewCreated, so it must not be touched before the view exists.
     */
    private lateinit var emptyView: ErrorEmptyView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDisneylandRushbuyEmptyBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        emptyView = binding.disneylandRushbuyEmptyFragmentEmpty

        val params = ErrorEmptyView.Params(
            R.drawable.common_img_no_content,
            getString(R.string.disneyland_rush_buy_activity_not_available_description),
            false,
            null,
            null
        )
        emptyView.setParams(params)
    }

    override fun updateTopOffset(topOffset: Int) {
        // Runs through ScopeHelper with the view-lifecycle LiveData because emptyView is a
        // lateinit that only exists once a view has been created.
        ScopeHelper.runInScope(viewLifecycleOwnerLiveData, this) {
            emptyView.setPadding(
                0,
                topOffset,
                0,
                AdjustOffsetContent.DEFAULT_ADJUST_BOTTOM_OFFSET
            )
        }
    }
    /**
     * Fixed at zero because nothing here scrolls; isAtStreamTop derives its answer from this
     * value.
     */
    override fun getYScrollPosition() = 0

    override fun isAtStreamTop() = getYScrollPosition().isAtStreamTop()

    /**
     * With no scrolling content there is nothing to return to.
     */
    override fun onBackToTopClicked() {
        // no-op
    }

    companion object {
        fun newInstance() = RushBuyEmptyFragment()
    }
}

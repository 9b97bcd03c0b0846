package com.yahoo.mobile.client.android.monocle.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.view.FilterBarSortButton
import com.yahoo.mobile.client.android.monocle.view.MNCMoreButton
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCOnFilterConfirmListener

// This file is one excerpt of MNCSearchFragment. It covers the resume, stop and view-creation
// callbacks, the refresh and scroll actions, the setters for search conditions, display mode,
// listeners and presenters, the category and filter dialogs, the companion factory, and the
// search-perform listener interface. Members used here that live in other excerpts:
//   private val binding: YmncFragmentSearchBinding
//   private var emptyView: ComposeView
//   private var recyclerView: RecyclerView
//   private var overlayLoadingView: MNCLoadingView
//   private val viewModel: SearchViewModel
//   internal var filterBar: FilterBar  (delegated to an AutoClearedValue)
//   private var tracker: IMNCSrpTracker
//   private val scrollToTopBehavior: SrpScrollToTopBehavior
//   private val onCategoryConfirmed  (listener passed to MNCCategoryDialogFragment)
//   private fun handleRefresh(byUserSwipe: Boolean)
//   private fun logScreenView(result: MNCSearchResult?)
//   private fun setupAttributeSelectorBar()
//   private fun setupBackToTopButton()
//   private fun setupFloatingPagination()
//   private fun setupFilterBar()
//   private fun setupLayoutManager()
//   private fun setupLoadingView()
//   private fun setupRecyclerViewAndAdapter()
//   private fun setupSwipeRefreshLayout()
class MNCSearchFragment : Fragment(), IMNCOnFilterConfirmListener,
    FilterBarSortButton.OnFilterClickListener, MNCMoreButton.OnMoreButtonClickListener {

    companion object {
        @JvmStatic
        fun newInstance(conditionData: MNCSearchConditionData): MNCSearchFragment {
            val args = Bundle()
            // The condition is passed through the arguments Bundle so it survives fragment
            // recreation.
            args.putParcelable("arg_search_conditions", conditionData)
            val fragment = MNCSearchFragment()
            fragment.arguments = args
            // Opts in to options-menu callbacks for this fragment.
            fragment.setHasOptionsMenu(true)
            return fragment
        }
    }

}

/*
 * Shows the rows that SearchResultViewModel publishes and starts, repeats or pages searches on it.
 * A keyword reaches the page through the arguments set by newInstance or inputNewKeyword.
 * onViewCreated then wires the list, loader and empty view and observes the data and loading
 * state. Last, it searches only when the view model's keyword differs from the argument. Scrolling
 * down near the end asks the view model for more rows. The empty view's button either retries the
 * search or sends the activity-scoped SearchControlViewModel back to its entry state.
 */
package com.valsatec.android.podcast.ui.search.searchresult

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valsatec.android.podcast.core.PCTSdk
import com.valsatec.android.podcast.core.model.PCTError
import com.valsatec.android.podcast.core.model.PCTErrorCode
import com.valsatec.android.podcast.core.utils.tracking.SearchResultPageTracker
import com.valsatec.android.podcast.core.utils.view.PCTEmptyView
import com.valsatec.android.podcast.core.utils.view.PCTLoader
import com.valsatec.android.podcast.service.media.client.PodcastServiceConnection
import com.valsatec.android.podcast.ui.R
import com.valsatec.android.podcast.ui.search.SearchControlViewModel
import com.valsatec.android.podcast.ui.search.searchresult.adapter.SearchResultAdapter
import com.valsatec.android.podcast.ui.search.searchresult.uimodel.SearchHeaderUIModel

/**
 * The result page of the podcast search: a header with the total count, then matching podcasts,
 * paged as the list nears its end. The keyword travels in the arguments, so a recreated page
 * searches again for it.
 */
class SearchResultFragment : Fragment() {

    companion object {
        private const val KEY_KEYWORD = "key_keyword"
        /**
         * Paging starts once the last visible position is within this many rows of the end: with
         * 20 rows, from position 15 on.
         */
        private const val LOAD_MORE_THRESHOLD = 5

        fun newInstance(keyword: String): SearchResultFragment {
            return SearchResultFragment().apply {
                arguments = Bundle().apply { putString(KEY_KEYWORD, keyword) }
            }
        }
    }

    private val pageTracker = SearchResultPageTracker()

    /**
     * The view model is scoped to this fragment. The factory hands it the application and the
     * connection from PodcastServiceConnection.getInstance.
     */
    private val viewModel: SearchResultViewModel by viewModels {
        SearchResultViewModel.Factory(
            requireActivity().application,
            PodcastServiceConnection.getInstance(requireContext())
        )
    }

    private lateinit var adapter: SearchResultAdapter
    private lateinit var loadingView: PCTLoader
    private lateinit var emptyView: PCTEmptyView

    /**
     * Before the page is added only the arguments are updated; onViewCreated starts that search.
     */
    fun inputNewKeyword(keyword: String) {
        // Keeping the keyword in the arguments lets a later onViewCreated, after the view is
        // recreated or popped back, compare it with the view model's keyword.
        arguments = (arguments ?: Bundle()).apply { putString(KEY_KEYWORD, keyword) }
        // The view model is touched only once the fragment is attached, because its factory calls
        // requireActivity and requireContext.
        if (isAdded) {
            viewModel.startSearch(keyword)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.pct_ui_fragment_search_result, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()

        // A click logs the podcast title and then opens that podcast's page through PCTSdk.
        adapter = SearchResultAdapter { podcast ->
            pageTracker.logToPodcastPageClick(podcast.title)
            PCTSdk.showPodcastPage(requireContext(), podcast.id)
        }
        view.findViewById<RecyclerView>(R.id.pct_ui_search_result_recyclerview).apply {
            val linearLayoutManager = LinearLayoutManager(context)
            layoutManager = linearLayoutManager
            adapter = this@SearchResultFragment.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Only downward scrolls count. The check runs on every such scroll event
                    // inside the threshold, so loadMore can be called several times before new
                    // rows arrive.
                    if (dy > 0 && linearLayoutManager.findLastVisibleItemPosition() >=
                        this@SearchResultFragment.adapter.itemCount - LOAD_MORE_THRESHOLD
                    ) {
                        viewModel.loadMore()
                    }
                }
            })
        }

        loadingView = view.findViewById<PCTLoader>(R.id.pct_ui_search_result_loader).apply {
            // The loader is tinted with the configured main color and stays hidden until
            // FIRST_LOADING.
            setColorFilter(PorterDuffColorFilter(PCTSdk.sConfig.resourcesConfig.mainColor, PorterDuff.Mode.SRC_ATOP))
            visibility = View.GONE
        }

        // The empty view comes from the configured view factory and fills its container. It stays
        // hidden until a first-load error or an empty result.
        emptyView = PCTSdk.sConfig.viewFactory.createEmptyView(context).also { empty ->
            view.findViewById<ViewGroup>(R.id.pct_ui_search_result_emptyview_container).addView(
                empty,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
            empty.visibility = View.GONE
            empty.eventHandler = object : PCTEmptyView.EventHandler {
                override fun onActionButtonClicked(context: Context) {
                    // What the button does depends on the error set last: no matches resets the
                    // search, and any other error retries it.
                    if (empty.error?.code == PCTErrorCode.SEARCH_NO_MATCHED_ITEMS) {
                        // "Search again": back to the entry page with an empty search bar.
                        ViewModelProvider(requireActivity())[SearchControlViewModel::class.java].apply {
                            // Clearing the keyword and setting ENTRY makes SearchControlFragment's
                            // observers empty the search bar and show the entry page.
                            updateKeyword("")
                            getState().value = SearchControlViewModel.State.ENTRY
                        }
                    } else {
                        // A retry reuses the view model's last keyword; with no keyword, nothing
                        // happens.
                        viewModel.keyword?.let { viewModel.startSearch(it) }
                    }
                }
            }
        }

        viewModel.data.observe(viewLifecycleOwner) { list ->
            adapter.submitList(list)
            // Only the header, with a total of 0, means nothing matched.
            val header = list.firstOrNull() as? SearchHeaderUIModel
            if (list.size == 1 && header != null && header.resultsTotal == 0) {
                emptyView.error = PCTError(PCTErrorCode.SEARCH_NO_MATCHED_ITEMS)
                emptyView.visibility = View.VISIBLE
            } else if (list.isNotEmpty()) {
                // An empty list leaves the empty view as it is, so an error already shown stays
                // visible.
                emptyView.visibility = View.GONE
            }
        }
        viewModel.loadingState.observe(viewLifecycleOwner) { state ->
            when (state) {
                SearchResultViewModel.LoadingState.FIRST_LOADING -> {
                    emptyView.visibility = View.GONE
                    loadingView.visibility = View.VISIBLE
                }
                SearchResultViewModel.LoadingState.FIRST_LOAD_ERROR -> {
                    loadingView.visibility = View.GONE
                    // When the view model holds no error, a generic data fetch error is shown
                    // instead.
                    emptyView.error = viewModel.dataFetchError.value ?: PCTError.createDataFetchError()
                    emptyView.visibility = View.VISIBLE
                }
                else -> loadingView.visibility = View.GONE
            }
        }

        // A view recreated while the view model kept the results for this keyword does not search
        // again.
        arguments?.getString(KEY_KEYWORD)?.let { keyword ->
            if (viewModel.keyword != keyword) {
                viewModel.startSearch(keyword)
            }
        }
    }
}

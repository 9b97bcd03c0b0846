/*
 * Shows video search results for one keyword in a Compose screen and starts a search whenever the
 * view is created or a new keyword arrives. The keyword comes from the fragment arguments in
 * onCreate, and the first search runs in onViewCreated. Results and screen state come from an
 * activity-scoped view model as LiveData, which the screen observes. Sort, click and load-more
 * actions go back to the view model through a listener. A parent fragment that implements the host
 * interface is told about detach and restart requests, and taps and screen views are logged for
 * analytics.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchresult

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.abu.common.compose.theme.SuperTheme
import com.yahoo.mobile.client.android.abu.common.compose.ui.ErrorEmptyParams
import com.yahoo.mobile.client.android.abu.common.compose.ui.NetWorkErrorParams
import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GA4Params
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GoogleAnalyticsLogger
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.tv.model.Video
import com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchresult.adapterdata.SearchResultAdapterVideoItem
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.VodStreamActivity

class SearchVideoResultFragment : Fragment() {

    /**
     * The view model is scoped to the activity, so it outlives this fragment and is shared with
     * the activity's other users. Its lazy creation calls requireActivity(), so the first access
     * must happen while the fragment is attached.
     */
    private val viewModel: SearchVideoResultViewModel by lazy {
        val viewModelFactory = SearchVideoResultViewModelFactory(SearchVideoRepositoryImpl())
        ViewModelProvider(requireActivity(), viewModelFactory).get(SearchVideoResultViewModel::class.java)
    }

    /**
     * This is set in initView only when the parent fragment implements the interface; otherwise it
     * stays null and every host call is skipped.
     */
    private var searchResultFragmentHost: SearchResultFragmentHost? = null
    interface SearchResultFragmentHost {
        fun onSearchResultDetach()
        fun onRestartSearch()
    }

    /**
     * Every search uses this value. It is filled from the arguments in onCreate and replaced by
     * inputNewKeyword.
     */
    var currentKeyword: String? = null

    companion object {
        const val TAG = "SearchResultFragment"
        private const val CURRENT_KEY = "currentKey"

        const val I13N_PSEC = "common"
        const val I13N_P_SUBSEC = "video_search"
        private val spaceId = SpaceIdUtils.spaceIdGroup.spaceIdTvSearch

        /**
         * The key goes into the arguments so a recreated fragment gets the same keyword back; null
         * is allowed.
         */
        fun newInstance(currentKey: String?): SearchVideoResultFragment {
            val fragment = SearchVideoResultFragment()
            fragment.arguments = Bundle().also {
                it.putString(CURRENT_KEY, currentKey)
            }
            return fragment
        }
    }

    private fun initView(rootView: ComposeView) {
        searchResultFragmentHost = (parentFragment as? SearchResultFragmentHost)

        // observeAsState turns both LiveData streams into Compose state, so the screen recomposes
        // whenever the view model posts new items or a new state.
        rootView.setContent {
            SuperTheme {
                val modifier = Modifier.fillMaxSize()
                val items = viewModel.adapterItems.observeAsState()
                val screenState = viewModel.state.observeAsState()
                val listener = object : SearchResultScreenListener {
                    // A new sort reruns the search for the current keyword.
                    override fun onSortSelected(sort: SortOption) {
                        viewModel.startSearch(currentKeyword, sort)
                    }

                    override fun onVideoItemClicked(video: Video) {
                        rootView.context?.startActivity(VodStreamActivity.getIntentByVideo(requireContext(), video))

                        // Position among video items only; -1 when the clicked video is not in the list
                        val adapterItems = viewModel.adapterItems.value ?: return
                        // Non-video adapter items are dropped before indexing, and the match uses
                        // equality. For example, items [other, A, B] become [A, B], so a click on
                        // B logs position 1.
                        val videoItems = adapterItems.filterIsInstance<SearchResultAdapterVideoItem>()
                        val index = videoItems.indexOfFirst { it.item == video }
                        logItemClicked(Yi13nParam.EVENT_TV_SEARCH_VIDEO_CLICK, video.uuid, video.title, index)
                    }

                    override fun handleLoadMoreIfNeed() {
                        viewModel.searchMore()
                    }
                }
                // Both builders are lambdas, so the getString calls and the context lookup run
                // only when the screen asks for them.
                val emptyParams: () -> ErrorEmptyParams = {
                    ErrorEmptyParams(
                        title = getString(R.string.entity_error_search_no_video),
                        showBtn = true,
                        btnText = getString(R.string.entity_search_again),
                        clickAction = {
                            searchResultFragmentHost?.onRestartSearch()
                        }
                    )
                }

                val networkParams: () -> ErrorEmptyParams = {
                    NetWorkErrorParams(
                        rootView.context
                    ) {
                        // Retrying after a network error keeps the current keyword and passes
                        // forceSearch = true.
                        viewModel.startSearch(currentKeyword, forceSearch = true)
                    }
                }

                SearchResultScreen(
                    modifier,
                    items,
                    screenState,
                    listener,
                    emptyParams,
                    networkParams)
            }
        }
    }

    /**
     * The content position is sent as text, so a click on a video that is not found is logged as
     * "-1".
     */
    private fun logItemClicked(eventName: String, id: String, title: String, contentPosition: Int) {
        val paramsMap = mapOf(
            Yi13nParam.P_SEC to I13N_PSEC,
            Yi13nParam.P_SUBSEC to I13N_P_SUBSEC,
            "g" to id,
            Yi13nParam.SLK to title,
            Yi13nParam.CPOS to contentPosition.toString()
        )
        Yi13nUtil.logEvent(eventName, spaceId, paramsMap, eventTrigger = Yi13nUtil.EventTrigger.TAP)
    }

    private fun logScreenView() {
        val paramsMap = mapOf(
            Yi13nParam.P_SEC to I13N_PSEC,
            Yi13nParam.P_SUBSEC to I13N_P_SUBSEC
        )
        // The same screen view is logged to both Yi13n and Google Analytics.
        Yi13nUtil.logScreenView("video_screen", true, spaceId, paramsMap)
        GoogleAnalyticsLogger.logScreenView("videosearch_srp", GA4Params.PageType.MINIHOME)
    }
    
    fun inputNewKeyword(newKey: String?) {
        // Calls made before the fragment is attached are ignored, because requireArguments() and
        // the view model need an attached fragment.
        if (!isAdded) {
            return
        }
        // The arguments are rewritten too, so a recreated fragment restores the newest keyword
        // rather than the first one.
        requireArguments().putString(CURRENT_KEY, newKey)
        currentKeyword = newKey
        viewModel.startSearch(currentKeyword)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        currentKeyword = bundle?.getString(CURRENT_KEY)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).also {
            // The composition is disposed when the view's lifecycle is destroyed, which ties it to
            // this fragment's view rather than to the fragment itself.
            it.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            initView(it)
        }
    }

    override fun onDetach() {
        super.onDetach()
        // The view model outlives this fragment, so it is reset before the host is told that the
        // results screen is gone.
        viewModel.reset()
        searchResultFragmentHost?.onSearchResultDetach()
    }

    override fun onResume() {
        super.onResume()
        // isVisible is false while the fragment is hidden or has no attached view, so resuming in
        // that state logs nothing.
        if (isVisible) {
            logScreenView()
        }
    }

    override fun onViewCreated(
        rootView: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(rootView, savedInstanceState)
        // This runs each time the view is created, so returning to a recreated view searches again
        // with FRESHNESS sort.
        viewModel.startSearch(currentKeyword, SortOption.FRESHNESS)
    }
}

/*
 * Hosts a Compose video search results screen inside a Fragment, feeding it LiveData from an
 * activity-scoped view model and sending user actions back to it. The keyword is read from the
 * arguments in onCreate, and a FRESHNESS-sorted search starts in onViewCreated. inputNewKeyword
 * writes the new keyword back into the arguments so a recreated fragment picks it up. Tapping a
 * video opens the VOD stream activity and logs a tap event with the item's position. The parent
 * fragment is told about restarts and detachment when it implements the host interface.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.search.searchresult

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
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.tv.model.Video
import com.yahoo.mobile.client.android.oldpilot.tv.search.searchresult.adapterdata.SearchResultAdapterVideoItem
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.VodStreamActivity

class SearchResultFragment : Fragment() {

    private var currentKeyword: String? = null
    private var searchResultFragmentHost: SearchResultFragmentHost? = null

    /**
     * Scoped to the activity rather than this fragment, so its state outlives the fragment;
     * onDetach resets it for that reason. The factory and repository are built only on first
     * access.
     */
    private val viewModel: SearchResultViewModel by lazy {
        ViewModelProvider(
            this.requireActivity(),
            SearchResultViewModelFactory(SearchRepositoryImpl())
        ).get(SearchResultViewModel::class.java)
    }

    /**
     * Implemented by the parent fragment. The `as?` cast in initView leaves the host null when the
     * parent does not implement it, and then these callbacks are simply skipped.
     */
    interface SearchResultFragmentHost {
        fun onRestartSearch()
        fun onSearchResultDetach()
    }

    companion object {
        const val TAG = "SearchResultFragment"

        const val I13N_PSEC = "common"
        const val I13N_P_SUBSEC = "video_search"

        private val spaceId: Long = SpaceIdUtils.getSpaceIdGroup().spaceIdTvSearch

        private const val CURRENT_KEY = "currentKey"

        /**
         * The keyword travels in the arguments Bundle so it survives fragment recreation. A null
         * keyword is stored as is and passed straight on to startSearch.
         */
        fun newInstance(currentKey: String?): SearchResultFragment {
            val fragment = SearchResultFragment()
            val args = Bundle()
            args.putString(CURRENT_KEY, currentKey)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        currentKeyword = arguments?.getString(CURRENT_KEY)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // This strategy ties disposal of the composition to the fragment's view lifecycle, so it
        // is disposed when the view is destroyed rather than when the window detaches.
        val composeView = ComposeView(requireContext()).also {
            it.setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
        }
        initView(composeView)
        return composeView
    }

    private fun initView(rootView: ComposeView) {
        // Resolved on each view creation, because the parent can change between view lifecycles.
        searchResultFragmentHost = parentFragment as? SearchResultFragmentHost
        rootView.setContent {
            SuperTheme {
                // On an empty result the button asks the host to restart the search. On a network
                // error the retry reruns the current keyword with forceSearch = true.
                SearchResultScreen(
                    modifier = Modifier.fillMaxSize(),
                    adapterItemsState = viewModel.adapterItems.observeAsState(),
                    searchState = viewModel.state.observeAsState(),
                    listener = object : SearchResultScreenListener {

                        override fun onVideoItemClicked(video: Video) {
                            rootView.context?.startActivity(
                                VodStreamActivity.getIntentByVideo(
                                    requireContext(),
                                    video
                                )
                            )

                            // The position counts only video items, so other adapter entries do
                            // not shift it. For [header, videoA, videoB], tapping videoB logs 1.
                            // Nothing is logged only when adapterItems has no value.
                            viewModel.adapterItems.value
                                ?.filterIsInstance<SearchResultAdapterVideoItem>()
                                ?.indexOfFirst { it.item == video }
                                ?.also {
                                    logItemClicked(
                                        Yi13nParam.EVENT_TV_SEARCH_VIDEO_CLICK,
                                        video.uuid,
                                        video.title,
                                        it
                                    )
                                }
                        }

                        // A sort change reruns the search with the keyword currently held, not the
                        // one from the first launch.
                        override fun onSortSelected(sort: SortOption) {
                            viewModel.startSearch(currentKeyword, sort)
                        }

                        override fun handleLoadMoreIfNeed() {
                            viewModel.searchMore()
                        }
                    },
                    emptyParams = {
                        ErrorEmptyParams(
                            title = getString(R.string.entity_error_search_no_video),
                            showBtn = true,
                            btnText = getString(R.string.entity_search_again),
                            clickAction = { searchResultFragmentHost?.onRestartSearch() }
                        )
                    },
                    errorParams = {
                        NetWorkErrorParams(
                            rootView.context
                        ) { viewModel.startSearch(currentKeyword, forceSearch = true) }
                    }
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This runs on every view creation, so returning from the back stack starts the search
        // again, sorted by freshness.
        viewModel.startSearch(currentKeyword, SortOption.FRESHNESS)
    }

    override fun onResume() {
        super.onResume()
        // The screen view is logged only when the fragment is added, not hidden, and its view is
        // attached.
        if (isVisible) {
            logScreenView()
        }
    }

    override fun onDetach() {
        super.onDetach()
        // The shared view model is cleared before the host is notified, so a new search result
        // fragment starts from an empty state.
        viewModel.reset()
        searchResultFragmentHost?.onSearchResultDetach()
    }

    fun inputNewKeyword(newKey: String?) {
        // Calls made before attach or after detach are ignored, since requireArguments would throw
        // without a host and the view model lookup needs an activity.
        if (!isAdded) return
        requireArguments().putString(CURRENT_KEY, newKey)
        currentKeyword = newKey
        // No sort is passed here, so the view model's default sort applies.
        viewModel.startSearch(currentKeyword)
    }

    private fun logScreenView() {
        Yi13nUtil.logScreenView(
            name = "video_screen",
            fromUserInteraction = true,
            spaceId = spaceId,
            params = mapOf(
                Yi13nParam.P_SEC to I13N_PSEC,
                Yi13nParam.P_SUBSEC to I13N_P_SUBSEC
            )
        )
    }

    /**
     * The position is sent as a string under CPOS, the video id under "g" and the title under SLK,
     * all tagged as a tap.
     */
    private fun logItemClicked(eventName: String, id: String, title: String, contentPosition: Int) {
        Yi13nUtil.logEvent(
            name = eventName,
            spaceId = spaceId,
            params = mapOf(
                Yi13nParam.P_SEC to I13N_PSEC,
                Yi13nParam.P_SUBSEC to I13N_P_SUBSEC,
                "g" to id,
                Yi13nParam.SLK to title,
                Yi13nParam.CPOS to contentPosition.toString()
            ),
            eventTrigger = Yi13nUtil.EventTrigger.TAP
        )
    }
}

/*
 * Shows a paged, pull-to-refresh list of followed items of the types given in the fragment
 * arguments, backed by MyFollowViewModel. Callers build the arguments with createArgs and pass
 * them to getInstance; the view model factory reads the type names back from them when the view
 * model is first accessed. onViewCreated wires the toolbar, refresher, list, empty view and
 * loader, and subscribes to the view model's list and loading state before requesting the first
 * page. Scrolling near the end asks for more, and taps are forwarded to the page tracker, the
 * podcast page and a toast.
 */
package com.valsatec.android.podcast.follow.myfollow

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.valsatec.android.podcast.core.PCTSdk
import com.valsatec.android.podcast.core.model.PCTError
import com.valsatec.android.podcast.core.model.PCTErrorCode
import com.valsatec.android.podcast.core.utils.tracking.MyFollowPageTracker
import com.valsatec.android.podcast.core.utils.view.PCTEmptyView
import com.valsatec.android.podcast.core.utils.view.PCTLoader
import com.valsatec.android.podcast.follow.R
import com.valsatec.android.podcast.follow.db.FollowState
import com.valsatec.android.podcast.follow.model.FollowType
import com.valsatec.android.podcast.follow.myfollow.adapter.MyFollowAdapter
import com.valsatec.android.podcast.follow.myfollow.adapter.MyFollowAdapterItem
import com.valsatec.android.podcast.follow.utils.showFollowActionHandledToast

class MyFollowFragment : Fragment() {

    companion object {

        /**
         * Throws IllegalArgumentException on an empty type list. Types are stored by enum name so
         * that the view model factory can restore them with FollowType.valueOf.
         */
        fun createArgs(types: List<FollowType>, showToolbar: Boolean): Bundle {
            return Bundle().apply {
                if (types.isEmpty()) {
                    throw IllegalArgumentException("types is empty")
                }
                putStringArrayList(ARG_TYPES, ArrayList(types.map { it.name }))
                putBoolean(ARG_SHOW_TOOLBAR, showToolbar)
            }
        }

        /**
         * Only attaches the bundle, so callers should pass one from createArgs, because the view
         * model and onViewCreated both read ARG_TYPES and ARG_SHOW_TOOLBAR from it.
         */
        fun getInstance(args: Bundle): MyFollowFragment {
            return MyFollowFragment().apply {
                arguments = args
            }
        }
    }

    private lateinit var recyclerView: RecyclerView

    private lateinit var refresher: SwipeRefreshLayout

    private lateinit var emptyView: PCTEmptyView

    private lateinit var loader: PCTLoader

    /**
     * Built lazily on first access, and requireArguments throws if no arguments were set. A
     * missing type list becomes an empty list, while a name that is not a FollowType constant
     * makes valueOf throw.
     */
    private val viewModel: MyFollowViewModel by viewModels {
        MyFollowViewModel.Factory(
            requireArguments().getStringArrayList(ARG_TYPES).orEmpty().map { FollowType.valueOf(it) }
        )
    }

    private val pageTracker: MyFollowPageTracker = MyFollowPageTracker()

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.pct_follow_fragment_myfollow, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from a podcast page logs another screen view.
        pageTracker.logScreenView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = view.findViewById<Toolbar>(R.id.pct_follow_myfollow_toolbar)
        if (requireArguments().getBoolean(ARG_SHOW_TOOLBAR)) {
            toolbar.visibility = View.VISIBLE
            // mutate gives the icon its own drawable state, so tinting it white does not also tint
            // other users of the same drawable.
            toolbar.navigationIcon?.mutate()?.colorFilter = PorterDuffColorFilter(ContextCompat.getColor(requireContext(), R.color.pct_core_white), PorterDuff.Mode.SRC_ATOP)
            toolbar.setNavigationOnClickListener {
                activity?.onBackPressed()
            }
        } else {
            toolbar.visibility = View.GONE
        }

        refresher = view.findViewById(R.id.pct_follow_myfollow_refresher)
        recyclerView = view.findViewById(R.id.pct_follow_myfollow_recycler)
        loader = view.findViewById(R.id.pct_follow_myfollow_loader)

        val context = requireContext()

        // Pull-to-refresh restarts from the first page. The spinner is stopped by the loadingState
        // observer below once loading ends or fails.
        refresher.setOnRefreshListener {
            viewModel.loadFirstPage()
        }
        refresher.setColorSchemeColors(PCTSdk.sConfig.resourcesConfig.mainColor)
        refresher.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(context,R.color.pct_core_backgroundlvl4))

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = MyFollowAdapter(
            this::onItemClicked,
            this::onFollowButtonClicked
        )
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Checked only when scrolling settles. For example, with 40 items and a last
                // visible position of 32, 40 - 32 = 8, so more is requested; at position 31 the
                // gap is 9, so nothing happens.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val lastPosition = layoutManager.findLastVisibleItemPosition()
                    val adapter = recyclerView.adapter!!
                    // Prefetch the next page when close to the end of the list
                    if (adapter.itemCount - lastPosition <= 8) {
                        viewModel.requestLoadMore()
                    }
                }
            }
        })

        emptyView = PCTSdk.sConfig.viewFactory.createEmptyView(context).apply {
            // The -1 values are MATCH_PARENT, so the empty view fills its container.
            view.findViewById<ViewGroup>(R.id.pct_follow_myfollow_empty_view_container).addView(this, ViewGroup.LayoutParams(-1, -1))
            eventHandler = object : PCTEmptyView.EventHandler {
                override fun onActionButtonClicked(context: Context) {
                    activity?.onBackPressed()
                }
            }
        }

        loader.setColorFilter(PorterDuffColorFilter(PCTSdk.sConfig.resourcesConfig.mainColor, PorterDuff.Mode.SRC_ATOP))

        viewModel.list.observe(viewLifecycleOwner, Observer {
            // An empty list shows the no-followed-items state, and submitList still runs so the
            // adapter is cleared.
            if (it.isEmpty()) {
                emptyView.error = PCTError(PCTErrorCode.NO_FOLLOWED_ITEMS)
                emptyView.visibility = View.VISIBLE
            } else {
                emptyView.visibility = View.GONE
            }

            val myFollowAdapter = recyclerView.adapter as MyFollowAdapter
            myFollowAdapter.submitList(it)
        })
        viewModel.loadingState.observe(viewLifecycleOwner, Observer {
            when (it) {
                MyFollowViewModel.LoadingState.LOADED -> {
                    refresher.isRefreshing = false
                    loader.hide()
                }
                // These states leave the refresher as it is; it is only reset in the LOADED and
                // error branches.
                MyFollowViewModel.LoadingState.FIRST_LOADING,
                MyFollowViewModel.LoadingState.LOADING_MORE -> {
                    loader.show()
                }
                // A failed load-more only stops the indicators, which keeps the items already
                // shown and leaves the empty view hidden.
                MyFollowViewModel.LoadingState.LOAD_MORE_ERROR -> {
                    refresher.isRefreshing = false
                    loader.hide()
                }
                // A failed first load replaces the empty view's error with a data fetch error and
                // makes it visible over the list.
                MyFollowViewModel.LoadingState.FIRST_LOAD_ERROR -> {
                    refresher.isRefreshing = false
                    loader.hide()
                    emptyView.error = PCTError.createDataFetchError()
                    emptyView.visibility = View.VISIBLE
                }
            }
        })

        // Runs after both observers are attached and again each time the view is recreated, so the
        // list reloads from its first page.
        viewModel.loadFirstPage()
    }

    private fun onItemClicked(context: Context, position: Int, item: MyFollowAdapterItem) {
        // Only podcast items open a page; taps on items of any other type are ignored.
        if (item.type == FollowType.PODCAST) {
            PCTSdk.showPodcastPage(context, item.id)
            pageTracker.logToPodcastPageClick(item.name)
        }
    }

    private fun onFollowButtonClicked(context: Context, position: Int, item: MyFollowAdapterItem, state: FollowState, isHandled: Boolean) {
        // The boolean logged is whether the resulting state is TRUE. The view passed to the toast
        // is the fragment's root view, which is null once that view has been destroyed.
        pageTracker.logFollowButtonClick(item.name, state == FollowState.TRUE)
        showFollowActionHandledToast(
            context = context,
            view = view,
            latestState = state,
            isUpdatedSuccess = isHandled
        )
    }

}

/**
 * Bundle keys shared by createArgs, the view model factory and onViewCreated.
 */
private const val ARG_TYPES = "types"
private const val ARG_SHOW_TOOLBAR = "show_toolbar"

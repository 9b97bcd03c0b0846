/*
 * Shows the membership challenge list in a pull-to-refresh RecyclerView, with one native ad slot
 * and a shared error/empty view. onViewCreated calls refresh, which resets the position offset,
 * requests an ad and starts a ChallengeListFetcher. Its result comes back through refreshCallback
 * or loadMoreCallback into onTaskListFetched. That handler stops both spinners, then shows an
 * error, shows an empty page, or passes the mapped view models to ChallengeAdapter. The fields
 * start, count and hasMoreData hold the paging state, and the lateinit view fields are only usable
 * between onCreateView and onDestroyView.
 */
package com.yahoo.mobile.client.android.oldpilot.membership

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.flurry.android.internal.YahooNativeAd
import com.yahoo.mobile.client.android.abu.core.account.AccountHelper
import com.yahoo.mobile.client.android.abu.core.ad.YMadLiteFetcher
import com.yahoo.mobile.client.android.abu.core.callbacktask.Callback
import com.yahoo.mobile.client.android.abu.core.callbacktask.Result
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.core.telemetry.LogLevel
import com.yahoo.mobile.client.android.abu.core.telemetry.TelemetryLogUtil
import com.yahoo.mobile.client.android.abu.core.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.core.utils.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.core.utils.ToastType
import com.yahoo.mobile.client.android.abu.core.utils.setupCommonToolbar
import com.yahoo.mobile.client.android.abu.core.view.ErrorEmptyView
import com.yahoo.mobile.client.android.abu.membership.MemberShip
import com.yahoo.mobile.client.android.abu.membership.MembershipEvent
import com.yahoo.mobile.client.android.abu.membership.api.ChallengeListFetcher
import com.yahoo.mobile.client.android.abu.membership.model.Challenge
import com.yahoo.mobile.client.android.abu.membership.tos.slk
import com.yahoo.mobile.client.android.abu.membership.tos.toDataString
import com.yahoo.mobile.client.android.abu.membership.tos.TosManager
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.ChallengeViewModel
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.toChallengeViewModel
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.abu.common.CommonModule

class ChallengeListFragment : Fragment() {

    /**
     * Built on first use. It sends row clicks to onTaskClicked and gets the fragment lifecycle.
     */
    private val adapter by lazy {
        ChallengeAdapter(::onTaskClicked, lifecycle)
    }

    /**
     * Lazy because requireContext and resources throw until the fragment is attached; onCreate is
     * where it is first touched. Each ad that arrives destroys the previous one before the adapter
     * swaps it in, so only the latest ad is kept alive.
     */
    private val yMadLiteFetcher by lazy {
        YMadLiteFetcher(lifecycle, requireContext(),
                listOf(resources.getString(R.string.ad_member_page))).also {
            it.getAdCallback = { nativeAd ->
                currentAd?.destroy()
                adapter.setAd(nativeAd)
                currentAd = nativeAd
            }
        }
    }

    /**
     * Holds the ad currently shown by the adapter, only so it can be destroyed when the next one
     * arrives.
     */
    private var currentAd: YahooNativeAd? = null

    private lateinit var refresher: SwipeRefreshLayout

    private lateinit var recyclerView: RecyclerView

    private lateinit var errorEmptyView: ErrorEmptyView

    /**
     * Offset added to each item's position number. refresh resets it to 0 and loadMore advances it
     * by count.
     */
    private var start: Int = 0

    private var count: Int = 10

    /**
     * Set after every successful fetch; while false, scroll handling does nothing.
     */
    private var hasMoreData: Boolean = true

    /**
     * Both flags are read live from the views: the adapter's loading row and the refresher's
     * spinner. So refresher must be initialised before isRefreshing is read.
     */
    private val isLoadingMore get() = adapter.isLoading

    private val isRefreshing get() = refresher.isRefreshing

    /**
     * Both callbacks share one handler; the flag decides whether rows are appended or replaced.
     */
    private val refreshCallback: Callback<List<ChallengeViewModel>> =
        Callback { result -> onTaskListFetched(result, false) }

    private val loadMoreCallback: Callback<List<ChallengeViewModel>> =
        Callback { result -> onTaskListFetched(result, true) }

    private val onScrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Acts only on downward scrolls while more pages may exist. It returns early while
                // a refresh or a page load is in flight.
                if (dy > 0 && hasMoreData) {
                    if (isRefreshing || isLoadingMore) {
                        return
                    }
                    adapter.countWithoutLoadingItem
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    layoutManager.findLastVisibleItemPosition()
                }
            }
        }

    /**
     * With count 10, start goes from 0 to 10, so item i = 0 of this page becomes position 11.
     * startLoading shows the row that isLoadingMore reports until onTaskListFetched calls
     * stopLoading.
     */
    private fun loadMore() {
        start += count
        adapter.startLoading()
        // The mapping lambda reads start when each item is converted, not when the lambda is
        // created.
        ChallengeListFetcher(0, { i: Int, challenge: Challenge ->
            challenge.toChallengeViewModel(start + (i + 1))
        }, loadMoreCallback).executeParallel()
    }

    /**
     * Internal so the adapter can take it as a method reference.
     */
    internal fun onTaskClicked(task: ChallengeViewModel) {
        context?.let {context->
            Yi13nUtil.logEvent(Yi13nParam.EVENT_MEMBER_TASK_CLICK, SpaceIdUtils.getSpaceId("spaceIdMy"), HashMap<String, String>().apply {
                put(Yi13nParam.TITLE, task.name)
                put("sec", "task list")
                put("pos", task.yi13nPosition.toString())
                put(Yi13nParam.PSTAID, task.deeplink)
                // The type is "do" while progress is below the total, e.g. 3 of 5, and "done" once
                // it reaches the total.
                put(Yi13nParam.TYPE,if (task.currentProgress < task.totalProgress) "do" else "done")
            })

            // The deep link is always handled first. Challenges whose action type is a redirect
            // task also go through MemberShip.callForAction.
            CommonModule.app.handleDeepLink(context, task.deeplink)
            val model = task.data
            if (model is Challenge) {
                val actionType = model.actionType
                if (MemberShip.isRedirectTasks(actionType)) {
                    MemberShip.callForAction(actionType, null)
                }
            }
        }

    }

    private fun onErrorViewClicked(v: View) {
        refresh()
    }

    private fun onTaskListFetched(result: Result<List<ChallengeViewModel>>,
                                  isLoadMore: Boolean) {
        val host = activity
        // Results can arrive after the fragment is detached. The guard drops them so that views,
        // activity and getString are not touched then.
        if (isAdded && host != null) {
            refresher.isRefreshing = false
            adapter.stopLoading()
            errorEmptyView.visibility = View.GONE
            if (!result.isSuccess) {
                // A failure with nothing on screen shows a full-page network error that reruns
                // refresh when clicked. A failure with rows already shown keeps them and only
                // shows a toast. Either way the return leaves hasMoreData unchanged.
                if (adapter.itemCount == 0) {
                    errorEmptyView.visibility = View.VISIBLE
                    val errorParam =
                        ErrorEmptyView.NetWorkErrorParams.createParam(host) { onErrorViewClicked(it) }
                    errorEmptyView.setParams(errorParam)
                } else {
                    FujiToastUtils.showMessage(getString(R.string.error_loading),
                        ToastType.FAIL)
                }
                return
            }
            // A full page means more may follow: 20 items sets it true, 19 sets it false.
            hasMoreData = result.data.size >= PAGE_SIZE
            if (isLoadMore) {
                adapter.appendData(result.data, false)
            } else {
                // show empty page
                if (result.data.isEmpty()) {
                    // Records the empty list with the account GUID and TOS values, using empty
                    // strings when there is no account, context or TOS data.
                    TelemetryLogUtil.logTelemetry(
                        LogLevel.INFO,
                        MembershipEvent.APP_LOG,
                        mapOf(Yi13nParam.TYPE to "membership",
                            Yi13nParam.TITLE to "task_none",
                            Yi13nParam.PSTAID to (AccountHelper.getInstance().account?.getGUID()
                           ?: ""),
                            "slk" to (context?.let {
                                TosManager.getInstance(it).getTosData()?.slk()
                            } ?: "")),
                        TosManager.getInstance(TelemetryLogUtil.context).getTosData()?.toDataString()
                    )
                    errorEmptyView.visibility = View.VISIBLE
                    errorEmptyView.setParams(ErrorEmptyView.Params(R.drawable.core_img_no_content,
                        getString(R.string.membership_task_list_empty), null, false, null, null))
                }
                // Runs even for an empty result, so earlier rows are cleared behind the empty
                // view.
                adapter.refreshData(result.data, false)
            }
        }
    }

    /**
     * start is reset before the fetch so positions restart at 1. The error view is hidden so the
     * spinner can be seen. The ad is requested again on every refresh.
     */
    private fun refresh() {
        start = 0
        refresher.isRefreshing = true
        errorEmptyView.visibility = View.GONE
        yMadLiteFetcher.fetchAd()
        ChallengeListFetcher(0, { i: Int, challenge: Challenge ->
            challenge.toChallengeViewModel(start + (i + 1))
        }, refreshCallback).executeParallel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // This is the first use of the lazy ad fetcher; the fragment is attached by this point.
        yMadLiteFetcher.fetchAd()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_widget_list, container, false)
        val toolbar = root.findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.membership_task_list_title)
        activity?.let {
            it.setupCommonToolbar(toolbar)
        }

        val reFresher = root.findViewById<SwipeRefreshLayout>(R.id.refresher)
        refresher = reFresher.apply {
            isEnabled = true
            setOnRefreshListener {
                // skip a pull-to-refresh while a page is still being appended
                if (!isLoadingMore) {
                    refresh()
                }
            }
        }

        // The list and the error view are looked up inside the refresher, not in the toolbar root.
        recyclerView = reFresher.findViewById<RecyclerView>(R.id.recyclerView).apply {
            adapter = this@ChallengeListFragment.adapter
            val layoutManager = LinearLayoutManager(context)
            setLayoutManager(layoutManager)
            addOnScrollListener(onScrollListener)
        }
        errorEmptyView = reFresher.findViewById(R.id.errorView)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refresh()
    }

    /**
     * Removes the listeners the fragment registered on the old views. The lateinit fields are
     * assigned again by the next onCreateView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        recyclerView.removeOnScrollListener(onScrollListener)
        refresher.setOnRefreshListener(null)
    }

    /**
     * The toolbar's home arrow acts as back; menu callbacks arrive because onCreate called
     * setHasOptionsMenu.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                activity?.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {
        fun getInstance(): ChallengeListFragment {
            return ChallengeListFragment()
        }

        /**
         * A fetch that returns at least this many items keeps hasMoreData true.
         */
        const val PAGE_SIZE = 20
        const val LOAD_MORE_THRESHOLD = 5
    }
}

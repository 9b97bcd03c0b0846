/*
 * Shows the membership task list and reloads it when the user pulls down. onCreate builds a
 * RecyclerView inside a SwipeRefreshLayout. It then observes the view model's list, error and ad,
 * and each of these updates the adapter or the spinner. Only after that does it hand over the
 * activity and start the first load. Taps come back through onTaskClicked, which logs the tap,
 * opens the deeplink and, for redirect tasks, reports the membership action.
 */
package com.yahoo.mobile.client.android.oldpilot.membership.challengelist

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.activity.BaseActivity
import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.membership.MemberShip
import com.yahoo.mobile.client.android.abu.membership.model.Challenge
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.ChallengeViewModel
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.ads.smads.SponsoredMomentAdsManager
import com.yahoo.mobile.client.android.oldpilot.newsland.SMAdFetcher

/**
 * The membership task list: the challenges from [ChallengeListViewModel] with its sponsored-moments
 * ad last. Pulling down reloads both; tapping a task opens its deeplink.
 */
class ChallengeListActivity : BaseActivity() {

    /**
     * Built with the activity and given onTaskClicked as its click callback, so each tap arrives
     * with the tapped task's model.
     */
    private val adapter = ChallengeAdapter(::onTaskClicked)

    private lateinit var viewModel: ChallengeListViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.membership_task_list_title)
        // The factory gives the view model an ad fetcher for the challenge list ad unit; the
        // provider keeps one instance across configuration changes.
        viewModel = ViewModelProvider(
            this,
            ChallengeListViewModel.Factory(SMAdFetcher(SponsoredMomentAdsManager.challengeListAdUnit))
        )[ChallengeListViewModel::class.java]

        val recyclerView = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@ChallengeListActivity.adapter
        }
        val refresher = SwipeRefreshLayout(this).apply {
            addView(recyclerView)
            setOnRefreshListener { viewModel.refresh() }
        }
        setContentView(refresher)

        viewModel.list.observe(this) {
            // A new list ends any spinner, whether a pull or the first load started it.
            refresher.isRefreshing = false
            adapter.refreshData(it, false)
        }
        // A failed load only stops the spinner; the last list stays and a pull retries.
        viewModel.error.observe(this) {
            if (it != null) {
                refresher.isRefreshing = false
            }
        }
        // Each ad unit the view model emits replaces the adapter's current one.
        viewModel.ad.observe(this) { adapter.adUnit = it }

        viewModel.setActivity(this)
        // Setting isRefreshing in code does not call the refresh listener, so the spinner is shown
        // by hand and refresh is called directly.
        refresher.isRefreshing = true
        viewModel.refresh()
    }

    private fun onTaskClicked(task: ChallengeViewModel) {
        Yi13nUtil.logEvent(
            Yi13nParam.EVENT_MEMBER_TASK_CLICK,
            SpaceIdUtils.getSpaceIdGroup().spaceIdMy,
            mapOf(
                Yi13nParam.TITLE to task.name.toString(),
                "sec" to "task list",
                "pos" to task.yi13nPosition.toString(),
                Yi13nParam.PSTAID to task.deeplink,
                // "do" while progress is below the total, "done" once it reaches it.
                Yi13nParam.TYPE to if (task.currentProgress < task.totalProgress) "do" else "done"
            )
        )
        // The deeplink opens before the membership action is reported.
        CommonModule.app.handleDeepLink(this, task.deeplink)
        // Redirect tasks also report their membership action.
        (task.data as? Challenge)?.actionType?.let { actionType ->
            if (MemberShip.isRedirectTasks(actionType)) {
                // Reached only when task.data is a Challenge whose actionType is non-null and
                // MemberShip.isRedirectTasks accepts it.
                MemberShip.callForAction(actionType)
            }
        }
    }
}

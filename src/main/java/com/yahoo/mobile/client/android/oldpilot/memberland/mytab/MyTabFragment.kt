/*
 * Shows the member tab as a pull-to-refresh list fed by MyTabViewModel's item collection. It turns
 * taps from the adapter into login prompts, analytics events and activity launches, and most
 * launches first go through TosManager's alert. Deep-link targets are read from the arguments
 * Bundle in onCreate or onNewNavigationArgs and kept in deepLinkArgs. handleDeepLink consumes them
 * once, from onViewCreated, on becoming visible, or from an in-tab link, and then clears them.
 * accountHelper and tosManager are set in onCreate and smAdFetcher in onViewCreated, before
 * viewModel is first read, because its lazy factory needs all three.
 */
package com.yahoo.mobile.client.android.oldpilot.memberland.mytab

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.announcement.AnnouncementViewModel
import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GA4Params
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GoogleAnalyticsLogger
import com.yahoo.mobile.client.android.abu.common.itemdecoration.VerticalSpaceItemDecoration
import com.yahoo.mobile.client.android.abu.common.navigation.NavigationItemPage
import com.yahoo.mobile.client.android.abu.common.navigation.NavigationItemPageHost
import com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout
import com.yahoo.mobile.client.android.abu.membership.MemberShip
import com.yahoo.mobile.client.android.abu.membership.getIntentForMemberPasses
import com.yahoo.mobile.client.android.abu.membership.getIntentForMembershipProgram
import com.yahoo.mobile.client.android.abu.membership.getIntentForMgmPage
import com.yahoo.mobile.client.android.abu.membership.getIntentForPointHistory
import com.yahoo.mobile.client.android.abu.membership.getIntentForRedeem
import com.yahoo.mobile.client.android.abu.membership.getIntentForRewardCenter
import com.yahoo.mobile.client.android.abu.membership.model.Challenge
import com.yahoo.mobile.client.android.abu.membership.model.Redeem
import com.yahoo.mobile.client.android.abu.membership.redeem.RedeemWebViewActivity
import com.yahoo.mobile.client.android.abu.membership.tos.TosManager
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.ChallengeViewModel
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.ProgressChallengeViewModel
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.PromoBannerViewModel
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.RedeemViewModel
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.ReferralChallengeViewModel
import com.yahoo.mobile.client.android.abuwebbrowser.AbuSimpleWebViewActivity
import com.yahoo.mobile.client.android.abuwebbrowser.IntentData
import com.yahoo.mobile.client.android.oldpilot.ApplicationModule
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.ads.smads.SponsoredMomentAdsManager
import com.yahoo.mobile.client.android.oldpilot.memberland.BasicEntryPopupDialogFragment
import com.yahoo.mobile.client.android.oldpilot.memberland.UserProfilePageDefaultItem
import com.yahoo.mobile.client.android.oldpilot.memberland.toUserProfilePageDefaultItem
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.MyTabAdapter
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.data.MemberBasicEntry
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.data.MembershipEntry
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.data.MyTabAdapterItemCollection
import com.yahoo.mobile.client.android.oldpilot.membership.DailyCheckInActivity
import com.yahoo.mobile.client.android.oldpilot.membership.MembershipConfiguration
import com.yahoo.mobile.client.android.oldpilot.membership.WelcomeGiftActivity
import com.yahoo.mobile.client.android.oldpilot.membership.challengelist.ChallengeListActivity
import com.yahoo.mobile.client.android.oldpilot.membership.tos.showAlertForCurrentData
import com.yahoo.mobile.client.android.oldpilot.newsland.SMAdFetcher
import com.yahoo.mobile.client.android.oldpilot.settings.my.MySettingActivity

/**
 * Acts as a navigation page and as host for the basic-entry popup, which reads its entry list and
 * forwards its taps through the overrides below.
 */
class MyTabFragment : Fragment(), NavigationItemPage, BasicEntryPopupDialogFragment.BasicEntryPopupDialogHost {

    /**
     * A parent fragment implementing this supplies the top inset that is used for both the refresh
     * spinner offset and the list's first-item margin.
     */
    interface MyTabFragmentHost: NavigationItemPageHost {
        val pageTopSpacing: Int
    }

    companion object {

        private const val I13N_SECTION = "my"
        private const val I13N_SUB_SECTION = "member"

        private const val KEY_INIT_ITEM = "key_init_item"
        private const val KEY_FULL_URI = "key_full_uri"

        /**
         * True only when the string maps to a UserProfilePageDefaultItem, so callers can reject
         * unknown deep-link targets before building arguments.
         */
        fun isValidProfilePageDefaultItem(defaultItem: String) =
            defaultItem.toUserProfilePageDefaultItem() != null

        /**
         * The target is stored even when null, while the full URI is added only when given;
         * extractDeepLinkArgs then turns a missing URI into an empty string.
         */
        fun createArgs(target: String?, fullUri: String? = null) = Bundle().apply {
            putString(KEY_INIT_ITEM, target)
            fullUri?.let {
                putString(KEY_FULL_URI, it)
            }
        }

        /**
         * Both keys are removed from the passed Bundle whether or not parsing succeeds, so the
         * same arguments never trigger a second navigation. It returns null when the target is
         * absent or unknown; for example, an unrecognized target name yields null and still clears
         * both keys.
         */
        private fun extractDeepLinkArgs(args: Bundle): DeepLinkArgs? {
            val item = args.getString(KEY_INIT_ITEM, null)?.toUserProfilePageDefaultItem()
            args.remove(KEY_INIT_ITEM)
            val fullUri = args.getString(KEY_FULL_URI, "").orEmpty()
            args.remove(KEY_FULL_URI)

            return item?.let {
                DeepLinkArgs(
                    defaultItem = it,
                    fullUri = fullUri
                )
            }
        }

        @JvmStatic
        fun newInstance(navigationArgs: Bundle?): MyTabFragment {
            return MyTabFragment().apply {
                arguments = navigationArgs
            }
        }
    }

    /**
     * Pending in-tab navigation: which page to open plus the raw URI, which is empty when none was
     * supplied.
     */
    data class DeepLinkArgs(val defaultItem: UserProfilePageDefaultItem, val fullUri: String)

    private lateinit var refresher: ABUSwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: MyTabAdapter
    private lateinit var accountHelper: AccountHelper
    private lateinit var tosManager: TosManager
    /**
     * Created lazily on first access; the factory reads accountHelper, tosManager and smAdFetcher,
     * so the first access must come after onCreate and ensureAdFetcher.
     */
    private val viewModel: MyTabViewModel by viewModels { createViewModelFactory() }
    private lateinit var smAdFetcher: SMAdFetcher
    /**
     * Non-null only between parsing a deep link and handleDeepLink consuming it.
     */
    private var deepLinkArgs: DeepLinkArgs? = null

    /**
     * Receives every tap from MyTabAdapter; the popup's taps also come here through
     * onBasicEntryClicked.
     */
    private val clickListener = object : MyTabAdapter.MyTabEventListener {
        override fun onAccountClicked(context: Context) {
            onProfileClick()
        }

        override fun onKimochiClicked(context: Context) {
            onKimochiClick()
        }

        override fun onAnnouncementClicked(
            context: Context,
            model: AnnouncementViewModel,
            position: Int
        ) {
            // Prefers the deeplink field, falls back to link, and ignores the tap when both are
            // blank.
            val deepLink = if(model.deeplink.isNotBlank()) model.deeplink
            else if(model.link.isNotBlank()) model.link
            else return

            onDeepLinkClicked(context, deepLink)
        }

        override fun onLoginButtonClicked(context: Context) {
            // The tap is logged before the login request, so the event is recorded even if the
            // user cancels login.
            val spaceId = SpaceIdUtils.getSpaceIdGroup().spaceIdMemberCenter
            Yi13nUtil.logEvent(
                "member_nonlogin_click",
                spaceId,
                mapOf(
                    Yi13nParam.P_SEC to I13N_SECTION,
                    Yi13nParam.P_SUBSEC to I13N_SUB_SECTION,
                    "sec" to "profile"
                )
            )
            accountHelper.requestLogIn()
        }

        override fun onPointClicked(context: Context) {
            onPointAreaClick()
        }

        override fun onCouponClicked(context: Context) {
            onCouponClick()
        }

        override fun onSeeMoreChallengesClicked(context: Context) {
            // Logged-out users only get the login prompt; the click event is logged only for
            // logged-in users.
            if (!accountHelper.isUserLoggedIn) {
                accountHelper.requestLogIn()
                return
            }
            logMemberEntryClick("promoted_tasks_more")
            openChallengeList()
        }

        override fun onPromoBannerClick(
            context: Context,
            bannerIndex: Int,
            model: PromoBannerViewModel
        ) {
            // Banners have no login check; the link goes through onDeepLinkClicked, which may
            // navigate inside this tab.
            val link = model.link
            val spaceId = SpaceIdUtils.getSpaceIdGroup().spaceIdMemberCenter
            Yi13nUtil.logEvent(
                "member_banner_click",
                spaceId,
                mapOf(
                    Yi13nParam.P_SEC to I13N_SECTION,
                    Yi13nParam.P_SUBSEC to I13N_SUB_SECTION,
                    "sec" to "task",
                    Yi13nParam.SLK to link
                )
            )
            onDeepLinkClicked(context, link)
        }

        override fun onChallengeClicked(context: Context, challenge: ChallengeViewModel) {
            if (!accountHelper.isUserLoggedIn) {
                accountHelper.requestLogIn()
                return
            }

            // A tap that arrives after the fragment has detached is dropped.
            val activity = this@MyTabFragment.activity ?: return
            // Only referral challenges produce an intent here; it is handed to the TOS alert
            // together with the launch action.
            val intent = getIntentAfterATosAgreed(challenge, activity)

            // Logging, deep-link handling and the redirect-task call all run inside the TOS
            // callback, and only if the activity is still alive.
            showTosAlertOrOpen(
                intentAfterATosAgreed = intent,
                launchAction = {
                    Yi13nUtil.logEvent(
                        "member_task_click",
                        SpaceIdUtils.getSpaceIdGroup().spaceIdMemberCenter,
                        if (challenge is ProgressChallengeViewModel
                            && challenge.state == ProgressChallengeViewModel.State.COMPLETE
                        ) {
                            mapOf(
                                Yi13nParam.P_SEC to I13N_SECTION,
                                Yi13nParam.P_SUBSEC to I13N_SUB_SECTION,
                                "sec" to "task"
                            )
                        } else {
                            mapOf(
                                Yi13nParam.P_SEC to I13N_SECTION,
                                Yi13nParam.P_SUBSEC to I13N_SUB_SECTION,
                                "pstcat" to "promoted_task",
                                "sec" to "task",
                                Yi13nParam.SLK to challenge.name.toString(),
                                "pos" to challenge.yi13nPosition.toString(),
                                "pt" to if (challenge.currentProgress < challenge.totalProgress) "do" else "done"
                            )
                        }
                    )
                    onDeepLinkClicked(context, challenge.deeplink)
                    (challenge.data as? Challenge)?.let {
                        // After the deep link is handled, tasks whose action type counts as a
                        // redirect task also trigger MemberShip.callForAction with a null
                        // argument.
                        val actionType = it.actionType
                        if (MemberShip.isRedirectTasks(actionType)) {
                            MemberShip.callForAction(actionType, null)
                        }
                    }
                }
            )
        }

        // Returns the first intent of the resolved launch data for referral challenges; other
        // challenge types, or launch data that is not IntentData, give null.
        private fun getIntentAfterATosAgreed(model: ChallengeViewModel, context: Context): Intent? {
            val referralProvider = if (model is ReferralChallengeViewModel) {
                (CommonModule.app as ApplicationModule).linkOpenerManager.getLaunchData(
                    context,
                    model.deeplink
                )
            } else null

            return (referralProvider as? IntentData)?.intentArray?.firstOrNull()
        }

        // The click is logged before the login check, so taps by logged-out users are still
        // counted.
        override fun onBasicEntryClicked(context: Context, index: Int, entry: MemberBasicEntry) {
            Yi13nUtil.logEvent(
                "my_entry_click",
                SpaceIdUtils.getSpaceIdGroup().spaceIdMemberCenter,
                mapOf(
                    Yi13nParam.P_SEC to I13N_SECTION,
                    Yi13nParam.P_SUBSEC to I13N_SUB_SECTION,
                    Yi13nParam.SLK to entry.i13nType
                )
            )

            // Only entries flagged isRequiredLogin are gated; the others launch directly without a
            // TOS check.
            if (entry.isRequiredLogin && !accountHelper.isUserLoggedIn) {
                accountHelper.requestLogIn()
                return
            }
            entry.launchAction(context)
        }

        override fun onBasicEntryFolderClicked(context: Context) {
            // The popup is added to the child fragment manager, so this fragment is its host for
            // getBasicEntryList and onBasicEntryClicked.
            BasicEntryPopupDialogFragment
                .instance
                .show(
                    childFragmentManager,
                    "BasicEntryPopupFragment"
                )
        }

        override fun onBasicEntryShown(view: View, entry: MemberBasicEntry) {
        }

        override fun onMembershipEntryClicked(
            context: Context,
            index: Int,
            entry: MembershipEntry
        ) {
            // Logged before the login gate, unlike the see-more and redeem handlers, which log
            // only for logged-in users.
            logMemberEntryClick(entry.i13nType)
            if (!accountHelper.isUserLoggedIn) {
                accountHelper.requestLogIn()
                return
            }

            // No intent is passed to the TOS alert here; the entry's own action runs in the
            // callback.
            showTosAlertOrOpen(intentAfterATosAgreed = null, launchAction = { entry.launchAction(it) })
        }

        override fun onRedeemListSeeMoreClicked(context: Context) {
            if (!accountHelper.isUserLoggedIn) {
                accountHelper.requestLogIn()
                return
            }
            logMemberEntryClick("rewards_more")
            openRewardCenter()
        }

        override fun onRedeemItemClicked(
            context: Context,
            index: Int,
            model: RedeemViewModel
        ) {
            if (!accountHelper.isUserLoggedIn) {
                accountHelper.requestLogIn()
                return
            }
            // The tapped view model's data is read as Redeem so its config type can be logged and
            // the redeem page opened.
            val redeem = model.data as Redeem
            val spaceId = SpaceIdUtils.getSpaceIdGroup().spaceIdMemberCenter
            Yi13nUtil.logEvent(
                "member_reward_click",
                spaceId,
                mapOf(
                    Yi13nParam.P_SEC to I13N_SECTION,
                    Yi13nParam.P_SUBSEC to I13N_SUB_SECTION,
                    "sec" to "rewards",
                    Yi13nParam.SLK to redeem.redeemConfig.type
                )
            )
            openRedeem(redeem)
        }

        // Opens the program page directly, with no login or TOS check.
        override fun onLoyaltyProgramLinkClicked(context: Context) {
            logMemberEntryClick("program_more")
            context.startActivity(
                getIntentForMembershipProgram(context)
            )
        }
    }

    /**
     * Returns an empty list until the view model has published an item collection.
     */
    override fun getBasicEntryList(): List<MemberBasicEntry> =
        viewModel.adapterItemCollection.value?.memberBasicEntryList?.list ?: emptyList()

    /**
     * Popup taps reuse the list handler, so they get the same logging and login gating.
     */
    override fun onBasicEntryClicked(
        context: Context,
        index: Int,
        entry: MemberBasicEntry
    ) {
        clickListener.onBasicEntryClicked(context, index, entry)
    }

    /**
     * Deep-link arguments are parsed once per fragment creation; the keys are stripped from
     * arguments so a recreated fragment does not repeat the navigation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = requireContext()
        accountHelper = AccountHelper.getInstance()
        tosManager = TosManager.getInstance(context)
        deepLinkArgs = arguments?.let {
            extractDeepLinkArgs(it)
        }
    }

    /**
     * The fetcher outlives the view, so it is created only once even when onViewCreated runs again
     * after a back-stack return.
     */
    private fun ensureAdFetcher() {
        if (!::smAdFetcher.isInitialized) {
            smAdFetcher = SMAdFetcher(SponsoredMomentAdsManager.myTabAdUnit)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.common_view_refresher_and_recyclerview, container, false)

    /**
     * Falls back to 0 when the parent fragment is not a MyTabFragmentHost.
     */
    private val topSpacing: Int
        get() = (parentFragment as? MyTabFragmentHost)?.pageTopSpacing ?: 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity()

        ensureAdFetcher()
        viewModel.setActivity(activity)

        // Read once into a local so the spinner offset and the list margin use the same value.
        val topSpacing = topSpacing

        refresher = view.findViewById(R.id.refresher)
        refresher.apply {
            isEnabled = true
            // Both spinner offsets move down by half the top inset; e.g. with topSpacing 100 the
            // spinner starts at 50 and ends at 50 plus its current end offset.
            setProgressViewOffset(
                false,
                topSpacing / 2,
                (topSpacing / 2 + progressViewEndOffset)
            )
            setOnRefreshListener { refreshOnPull() }
        }

        recyclerView = view.findViewById(R.id.recyclerView)
        // up and bottom space included
        val layoutMargin = resources.getDimensionPixelSize(R.dimen.common_page_padding)
        val itemMargin = layoutMargin
        val topMargin = itemMargin + topSpacing
        val bottomMargin = resources.getDimensionPixelSize(R.dimen.mytab_list_bottom_space)
        // Per-row spacing pairs chosen by the decoration lambda: the footer gets zeros and every
        // other row gets the page padding in both slots.
        val footerSpacing = intArrayOf(0, 0)
        val itemSpacing = intArrayOf(layoutMargin, layoutMargin)
        // The adapter is bound to the view lifecycle, not the fragment's, because it is rebuilt
        // with each view.
        adapter = MyTabAdapter(viewLifecycleOwner.lifecycle, clickListener)
        recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext()).apply {
                isItemPrefetchEnabled = true
            }
            this.adapter = this@MyTabFragment.adapter
            addItemDecoration(
                VerticalSpaceItemDecoration(
                    topMargin,
                    layoutMargin,
                    bottomMargin
                ) { _, _, position ->
                    val footer =
                        this@MyTabFragment.adapter.isFooter(position)
                    if (footer) {
                        footerSpacing
                    } else {
                        itemSpacing
                    }
                }
            )
            clipToPadding = false
        }

        // Both observers are tied to the view lifecycle, so they stop when the view is destroyed
        // and are added again with the next view.
        viewModel.adapterItemCollection.observe(viewLifecycleOwner, ::updateAdapter)
        viewModel.loadingState.observe(viewLifecycleOwner, ::handleLoadingState)

        // A pending deep link takes priority; the TOS alert runs only when no deep link was
        // handled and the view is not being restored from saved state.
        val handledByDeepLink = handleDeepLink()
        val runTosCheck = !handledByDeepLink && savedInstanceState == null
        if (runTosCheck) {
            tosManager.showAlertForCurrentData(activity)
        }
    }

    /**
     * Returns true whenever a deep link was pending, because the let result is Unit rather than
     * null, and clears the pending args in every case.
     */
    private fun handleDeepLink(): Boolean {
        return deepLinkArgs?.let {
            openPageOrRequestLogin(it)
        }.also {
            deepLinkArgs = null
        } != null
    }

    /**
     * Screen views and fetches happen only while the host page is visible and this fragment is not
     * hidden, so background tabs stay quiet.
     */
    override fun onResume() {
        super.onResume()
        val shouldProceed = isHostPageVisible && !isHidden
        if (shouldProceed) {
            sendScreenView()
            val context = requireContext()
            viewModel.fetchByResume(context)
        }
    }

    /**
     * Counts as visible when there is no host, so a standalone fragment still logs and fetches.
     */
    private val isHostPageVisible: Boolean
        get() = (parentFragment as? MyTabFragmentHost)?.isPageVisible() ?: true

    private fun sendScreenView() {
        val eventName = "my_screen"
        val sec = I13N_SECTION
        val subSec = I13N_SUB_SECTION
        // Worked cases: no TOS data and logged in gives "nontos_login"; no TOS data and logged out
        // gives "non_login"; with TOS data the value is "full_login" or "non_login" depending on
        // login.
        val pstcat = when {
            tosManager.tosData == null -> {
                if (accountHelper.isUserLoggedIn) "nontos_login" else {
                    if (accountHelper.isUserLoggedIn) {
                        "full_login"
                    } else {
                        "non_login"
                    }
                }
            }

            else -> {
                if (accountHelper.isUserLoggedIn) {
                    "full_login"
                } else {
                    "non_login"
                }
            }
        }

        Yi13nUtil.logScreenView(
            name = eventName,
            fromUserInteraction = true,
            spaceId = SpaceIdUtils.getSpaceIdGroup().spaceIdMemberCenter,
            params = hashMapOf(
                Yi13nParam.P_SEC to sec,
                Yi13nParam.P_SUBSEC to subSec,
                "pstcat" to pstcat
            )
        )
        // The same screen is also reported to Google Analytics 4 under its own page name.
        GoogleAnalyticsLogger.logScreenView("member_centry", GA4Params.PageType.MINIHOME)
    }

    override fun shouldKeepScreenOn(): Boolean = false

    /**
     * The screen view is logged only if the view is already resumed, so onResume and this callback
     * do not both log. The fetch, TOS alert and pending deep link still run whenever the page
     * becomes visible.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                sendScreenView()
            }
            activity?.let {
                viewModel.fetchByVisible(it)
                tosManager.showAlertForCurrentData(it)
                handleDeepLink()
            }
        }
    }

    /**
     * New args replace both the arguments and any pending deep link; the next handleDeepLink call,
     * such as on becoming visible, consumes it.
     */
    override fun onNewNavigationArgs(args: Bundle) {
        arguments = args
        deepLinkArgs = extractDeepLinkArgs(args)
    }

    override fun onNavigationReselected() {
        recyclerView.scrollToPosition(0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the adapter, which was built with this view's lifecycle, so the destroyed
        // recycler no longer references it.
        recyclerView.adapter = null
    }

    private fun updateAdapter(adapterItems: MyTabAdapterItemCollection) {
        adapter.onUpdate(adapterItems)
    }

    /**
     * Any loading update stops the spinner; a screen view is logged only when a pull-to-refresh
     * fetch has finished while the page is visible.
     */
    private fun handleLoadingState(state: MyTabViewModel.LoadingState) {
        val isLoading = state.isLoading
        refresher.isRefreshing = false
        if (isHostPageVisible && isVisible && !isLoading
            && state.trigger == MyTabViewModel.FetchingTrigger.PULL_TO_REFRESH
        ) {
            sendScreenView()
        }
    }

    /**
     * TosManager receives the activity, the optional post-agreement intent and the wrapped launch
     * action as its callback. Nothing happens if the fragment has no activity.
     */
    private fun showTosAlertOrOpen(
        intentAfterATosAgreed: Intent? = null,
        launchAction: (activity: FragmentActivity) -> Unit
    ) {
        activity?.let {
            tosManager.showAlertForCurrentData(
                it,
                intentAfterATosAgreed,
                runAfterTosCheck(activity = it, launchAction = launchAction)
            )
        }
    }

    // Skips the action when the activity is already finishing or destroyed.
    private inline fun runAfterTosCheck(
        activity: FragmentActivity,
        crossinline launchAction: (activity: FragmentActivity) -> Unit
    ): () -> Unit = {
        if (!activity.isNotAlive) {
            launchAction(activity)
        }
    }

    /**
     * The logged button name is the localized label, so the slk value depends on the device
     * locale.
     */
    private fun onKimochiClick() {
        val buttonName = requireContext().getString(R.string.yahoo_kimochi)
        logMemberProfileClick(Yi13nParam.EVENT_MEMBER_PROFILE_CLICK, buttonName)
        openPointHistoryPage()
    }

    private fun onProfileClick() {
        logMemberProfileClick(Yi13nParam.EVENT_MEMBER_PROFILE_CLICK, "avatar")
        intentToAccountInfo()
    }

    /**
     * Does nothing when detached or when AccountHelper has no account-info intent.
     */
    private fun intentToAccountInfo() {
        activity?.let {
            AccountHelper.getInstance().accountInfoIntent?.let { intent ->
                startActivity(intent)
            }
        }
    }

    /**
     * Opens the points info web page directly without a TOS check; it needs an attached context.
     */
    private fun onPointAreaClick() {
        val context = context!!
        val buttonName = context.getString(R.string.yahoo_points)
        val url = MembershipConfiguration.exchangePointInfoPageUrl
        logMemberProfileClick(Yi13nParam.EVENT_MEMBER_PROFILE_CLICK, buttonName)
        AbuSimpleWebViewActivity.launch(context, buttonName, url)
    }

    /**
     * Same flow as the points area, using the coupon label and the reward-point info URL.
     */
    private fun onCouponClick() {
        val context = context!!
        val buttonName = context.getString(R.string.yahoo_coupon)
        val url = MembershipConfiguration.rewardPointInfoPageUrl
        logMemberProfileClick(Yi13nParam.EVENT_MEMBER_PROFILE_CLICK, buttonName)
        AbuSimpleWebViewActivity.launch(context, buttonName, url)
    }

    /**
     * Pull-to-refresh is ignored when the fragment has no context; otherwise the view model
     * fetches and reports a PULL_TO_REFRESH loading state.
     */
    private fun refreshOnPull() {
        val context = context ?: return
        viewModel.fetchByPullToRefresh(context)
    }

    /**
     * Outside MyTabActivity every link goes to the app-wide deep-link handler. Inside it, a link
     * whose first resolved intent targets MyTabActivity with a known target is opened in place, so
     * the tab is not launched on top of itself.
     */
    private fun onDeepLinkClicked(context: Context, uri: String) {
        if (activity !is MyTabActivity) {
            CommonModule.app.handleDeepLink(context, uri)
            return
        }
        val nData = (CommonModule.app as ApplicationModule).linkOpenerManager.getLaunchData(context, uri)

        val mayBeMyTabNavigationIntent =
            ((nData as? IntentData)?.intentArray?.firstOrNull())?.takeIf {
                it.component?.className == MyTabActivity::class.java.name
            }

        if (mayBeMyTabNavigationIntent == null) {
            CommonModule.app.handleDeepLink(context, uri)
            return
        }

        // Parsing strips the deep-link keys from these extracted args as well; a null or unknown
        // target falls back to the app handler below.
        val navigationArgs = MyTabActivity.extractNavigationArgs(mayBeMyTabNavigationIntent)

        val deepLinkData = navigationArgs?.let { extractDeepLinkArgs(it) }

        if (deepLinkData == null) {
            CommonModule.app.handleDeepLink(context, uri)
            return
        }

        // Stored first, because handleDeepLink reads the field and then clears it.
        deepLinkArgs = deepLinkData
        handleDeepLink()
    }

    private fun openChallengeList() {
        showTosAlertOrOpen(
            intentAfterATosAgreed = null,
            launchAction = { it.startActivity(Intent(it, ChallengeListActivity::class.java)) }
        )
    }

    private fun openVoucherList() {
        showTosAlertOrOpen(
            intentAfterATosAgreed = null,
            launchAction = { it.startActivity(getIntentForMemberPasses(it)) }
        )
    }

    private fun openCheckInPage() {
        showTosAlertOrOpen(
            intentAfterATosAgreed = null,
            launchAction = { it.startActivity(DailyCheckInActivity.getLaunchIntent(it)) }
        )
    }

    private fun openWelcomePage() {
        showTosAlertOrOpen(
            intentAfterATosAgreed = null,
            launchAction = { it.startActivity(Intent(it, WelcomeGiftActivity::class.java)) }
        )
    }

    private fun openPointHistoryPage() {
        showTosAlertOrOpen(
            intentAfterATosAgreed = null,
            launchAction = { it.startActivity(getIntentForPointHistory(it)) }
        )
    }

    /**
     * The invitation intent is built once and used both as the TOS post-agreement intent and as
     * the launch action.
     */
    private fun openMgmPage() {
        val invitationIntent = getIntentForMgmPage(requireContext())
        showTosAlertOrOpen(
            intentAfterATosAgreed = invitationIntent,
            launchAction = { it.startActivity(invitationIntent) }
        )
    }

    private fun openRedeem(redeem: Redeem) {
        showTosAlertOrOpen(
            intentAfterATosAgreed = null,
            launchAction = { it.startActivity(getIntentForRedeem(it, redeem)) }
        )
    }

    /**
     * Opens the given URL in the redeem web view, titled with the redeem-center string.
     */
    private fun openRedeemUrl(url: String) {
        showTosAlertOrOpen(
            intentAfterATosAgreed = null,
            launchAction = {
                it.startActivity(
                    RedeemWebViewActivity.getIntent(it, it.getString(R.string.membership_redeem_center), url)
                )
            }
        )
    }

    /**
     * A null uri is passed through as is; deep links pass their full URI, which may be empty.
     */
    private fun openRewardCenter(uri: String? = null) {
        showTosAlertOrOpen(
            intentAfterATosAgreed = null,
            launchAction = { it.startActivity(getIntentForRewardCenter(it, uri)) }
        )
    }

    /**
     * Launches settings directly, with no TOS check.
     */
    private fun openSettingsPage() {
        MySettingActivity.launch(requireContext())
    }

    /**
     * Targets marked requireLogin only prompt login for logged-out users, and the pending args are
     * already cleared, so the page does not open after login. Each other target maps to one
     * opener; REWARD_CENTER and ITEM also receive the full URI.
     */
    private fun openPageOrRequestLogin(deepLinkArgs: DeepLinkArgs) {
        if (deepLinkArgs.defaultItem.requireLogin && !AccountHelper.getInstance().isUserLoggedIn) {
            AccountHelper.getInstance().requestLogIn()
            return
        }

        when (deepLinkArgs.defaultItem) {
            UserProfilePageDefaultItem.POINT_HISTORY -> {
                onKimochiClick()
            }

            UserProfilePageDefaultItem.ECPOINT_HISTORY -> {
                onPointAreaClick()
            }

            UserProfilePageDefaultItem.WELCOME_GIFT -> {
                openWelcomePage()
            }

            UserProfilePageDefaultItem.TASK_LIST -> openChallengeList()

            UserProfilePageDefaultItem.PASSES -> {
                openVoucherList()
            }

            UserProfilePageDefaultItem.SETTINGS -> {
                openSettingsPage()
            }

            UserProfilePageDefaultItem.REWARD_CENTER -> {
                openRewardCenter(deepLinkArgs.fullUri)
            }

            UserProfilePageDefaultItem.REFERRAL -> {
                openMgmPage()
            }

            UserProfilePageDefaultItem.CHECK_IN -> {
                openCheckInPage()
            }

            UserProfilePageDefaultItem.ITEM -> {
                openRedeemUrl(deepLinkArgs.fullUri)
            }
        }
    }

    /**
     * Reads the lateinit fields, so it must run only after onCreate and ensureAdFetcher have set
     * them.
     */
    private fun createViewModelFactory(): ViewModelProvider.Factory {
        return MyTabViewModelFactory(
            accountHelper.accountLiveData,
            tosManager.tosLiveData,
            smAdFetcher
        )
    }

    /**
     * Finishing or destroyed activities count as not alive; runAfterTosCheck skips launches for
     * them.
     */
    private val FragmentActivity.isNotAlive: Boolean
        get() = isFinishing || isDestroyed

    /**
     * Logs my_entry_click with only the section, subsection and slk, without the "sec" field.
     */
    private fun logMemberEntryClick(slk: String) {
        Yi13nUtil.logEvent(
            "my_entry_click",
            SpaceIdUtils.getSpaceIdGroup().spaceIdMemberCenter,
            mapOf(
                Yi13nParam.P_SEC to I13N_SECTION,
                Yi13nParam.P_SUBSEC to I13N_SUB_SECTION,
                Yi13nParam.SLK to slk
            )
        )
    }

    /**
     * Profile-area clicks always carry sec "profile"; the event name and slk come from the caller.
     */
    private fun logMemberProfileClick(eventName: String, slk: String) {
        Yi13nUtil.logEvent(
            name = eventName,
            spaceId = SpaceIdUtils.getSpaceIdGroup().spaceIdMemberCenter,
            params = hashMapOf(
                Yi13nParam.P_SEC to I13N_SECTION,
                Yi13nParam.P_SUBSEC to I13N_SUB_SECTION,
                "sec" to "profile",
                Yi13nParam.SLK to slk
            )
        )
    }
}

/*
 * Shows the member account page: a collapsing header with the point balance and its expiry, an
 * announcement strip above it, and a two-column grid of challenges, promotions and redeemable
 * rewards fed through tosAdapter. onCreateView binds the views, builds the adapter and grid, and
 * starts the redeem fetch. onResume and visibility changes call refreshShortTermData, and
 * pull-to-refresh, login and logout call refreshUserData; both restart the points-and-challenges
 * coroutine and the announcement, promo and redeem fetchers, which run on one shared executor.
 * Starting a new fetch cancels the previous fetcher of that kind, and onDestroyView cancels all
 * three. Adapter click listeners route taps to pages, deep links or a login request, and
 * SpacesItemDecoration sets grid spacing and draws dividers based on view type.
 */
package com.yahoo.mobile.client.android.oldpilot.membership.profile

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.flurry.android.internal.YahooNativeAd
import com.google.android.material.appbar.AppBarLayout
import com.yahoo.mobile.client.android.abu.core.ad.YMadLiteFetcher
import com.yahoo.mobile.client.android.abu.core.announcement.AnnouncementView
import com.yahoo.mobile.client.android.abu.core.announcement.AnnouncementViewModel
import com.yahoo.mobile.client.android.abu.core.fragment.NavigationItemPage
import com.yahoo.mobile.client.android.abu.core.i13n.OnI13nRefreshListener
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.core.taskqueue.PopupManagerProvider
import com.yahoo.mobile.client.android.abu.core.telemetry.ApiRequestMethod
import com.yahoo.mobile.client.android.abu.core.telemetry.ErrorCode
import com.yahoo.mobile.client.android.abu.core.telemetry.LogLevel
import com.yahoo.mobile.client.android.abu.core.telemetry.TelemetryLogUtil
import com.yahoo.mobile.client.android.abu.core.utils.LocaleUtil
import com.yahoo.mobile.client.android.abu.core.utils.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.core.utils.StringFormatUtils
import com.yahoo.mobile.client.android.abu.core.view.ABUSwipeRefreshLayout
import com.yahoo.mobile.client.android.abu.membership.MemberShip
import com.yahoo.mobile.client.android.abu.membership.MembershipEvent
import com.yahoo.mobile.client.android.abu.membership.getIntentForCustomerCare
import com.yahoo.mobile.client.android.abu.membership.getIntentForItinerary
import com.yahoo.mobile.client.android.abu.membership.getIntentForMovie
import com.yahoo.mobile.client.android.abu.membership.api.KimochiData
import com.yahoo.mobile.client.android.abu.membership.api.MemberShipAPIClient
import com.yahoo.mobile.client.android.abu.membership.api.MembershipAnnouncementFetcher
import com.yahoo.mobile.client.android.abu.membership.api.PromoBannerFetcher
import com.yahoo.mobile.client.android.abu.membership.api.RedeemListFetcher
import com.yahoo.mobile.client.android.abu.membership.model.Redeem
import com.yahoo.mobile.client.android.abu.membership.tos.TosManager
import com.yahoo.mobile.client.android.abu.membership.tos.shouldAskATos
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.ChallengeViewModel
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.PromoBannerViewModel
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.RedeemViewModel
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.ReferralChallengeViewModel
import com.yahoo.mobile.client.android.abuwebbrowser.AbuWebBrowserConfiguration
import com.yahoo.mobile.client.android.abuwebbrowser.IntentData
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.oldpilot.membership.MembershipActivity
import com.yahoo.mobile.client.android.oldpilot.membership.ProfileFragment
import com.yahoo.mobile.client.android.oldpilot.membership.ProfileHeaderView
import com.yahoo.mobile.client.android.oldpilot.membership.tos.ITOSItem
import com.yahoo.mobile.client.android.oldpilot.membership.tos.TOSSectionMoreItem
import com.yahoo.mobile.client.android.oldpilot.membership.tos.showAlertForCurrentData
import com.yahoo.mobile.client.android.oldpilot.profile.view.MemberEntryView

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Display My Account content:
 * - user basic info
 * - Kimochi Points section
 * - Rewards and Passes section
 */
class UserProfileFragment : ProfileFragment(), NavigationItemPage {

    /**
     * Holds the argument keys, the grid and pool sizes, and the sentinel point value shared by the
     * fragment and its item decoration.
     */
    companion object {
        /**
         * These bundle keys are written by newInstance and read back in onCreateView.
         */
        private const val KEY_DEFAULT_ITEM = "key_default_item"
        private const val KEY_FULL_URI = "key_full_uri"

        /**
         * Gives the number of grid columns. The span lookup returns it for full-row view types,
         * and SpacesItemDecoration checks spanSize against it to tell full rows from half-width
         * cells.
         */
        private const val SPAN_COUNT = 2
        /**
         * Sets the thread count of the executor that runs the announcement, promo banner and
         * redeem fetchers.
         */
        private const val POOL_SIZE = 5
        /**
         * Sets the app bar's remaining-height fraction below which the announcement is hidden. For
         * example, with totalScrollRange 200 and verticalOffset -150, alpha is 50/200 = 0.25,
         * which is under 0.3, so the view is hidden.
         */
        private const val ANNOUNCEMENT_HIDE_OFFSET_RATIO = 0.3

        private const val TAG = "UserProfileFragment"

        /**
         * Serves as the sentinel that getPointData returns when the request throws. updateHeader
         * and refreshKimochiAndChallenge compare against it with == to detect a failed load.
         */
        private val invalidPointData = KimochiData(-1, -1, "")
        private const val FRAGMENT_TAG_CHOOSE_ID = "ChooseIdentityFragment"

        /**
         * Puts both strings in the arguments bundle. The listener is assigned to the field
         * directly, not to the bundle.
         */
        @JvmStatic
        fun newInstance(defaultItem: String, param: String, listener: OnI13nRefreshListener): UserProfileFragment {
            val fragment = UserProfileFragment()
            val bundle = Bundle()
            bundle.putString(KEY_DEFAULT_ITEM, defaultItem)
            bundle.putString(KEY_FULL_URI, param)
            fragment.arguments = bundle
            fragment.i13nRefreshListener = listener
            return fragment
        }
    } // end companion object

    /**
     * Holds the coroutine that loads points and then challenges. refreshKimochiAndChallenge
     * cancels it if it is still active before launching a new one.
     */
    private var myTabJob: Job? = null
    /**
     * These two fields are filled from arguments in onCreateView and read in onViewCreated, which
     * runs after it.
     */
    private lateinit var defaultItem: String
    private lateinit var fullUri: String

    /**
     * Is invoked from updateChallenges only after a successful manual pull-to-refresh.
     */
    var i13nRefreshListener: OnI13nRefreshListener? = null

    private lateinit var toolbar: Toolbar
    private lateinit var toolbarTitle: TextView
    private lateinit var toolbarSubtitle: TextView

    private lateinit var notificationView: MemberEntryView
    private lateinit var settingsView: ImageView
    private lateinit var profileHeader: ProfileHeaderView
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var announcementView: AnnouncementView
    private lateinit var addingSpace: Space
    private lateinit var refresher: ABUSwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    /**
     * Is assigned in onCreateView. The span lookup and every fetcher callback write into it, so
     * they rely on the view having been created.
     */
    internal lateinit var tosAdapter: TosAdapter

    /**
     * The fetchers are kept in fields so that the next fetch of the same kind, or onDestroyView,
     * can cancel them.
     */
    var announcementFetcher: MembershipAnnouncementFetcher<AnnouncementViewModel>? = null
    var redeemListFetcher: RedeemListFetcher<RedeemViewModel>? = null
    var promoBannerFetcher: PromoBannerFetcher<PromoBannerViewModel>? = null

    /**
     * Is created lazily, so requireContext and resources are only touched on first use in
     * onCreate, when the fragment is attached. Its callback stores each loaded ad in currentAd.
     */
    private val yMadLiteFetcher: YMadLiteFetcher by lazy {
        YMadLiteFetcher(
            this.lifecycle,
            requireContext(),
            listOf(resources.getString(R.string.ad_member_page))
        ).also {
            it.getAdCallback = { ad -> currentAd = ad }
        }
    }

    internal var currentAd: YahooNativeAd? = null

    /**
     * Is a fixed pool of five threads shared by all three fetchers. It is created once per
     * fragment instance.
     */
    private val executor: ExecutorService = Executors.newFixedThreadPool(POOL_SIZE)
    /**
     * Gates refreshShortTermData. It starts true and is updated by onVisibilityChanged.
     */
    var visible = true

    /**
     * Starts the ad fetch as soon as the fragment is created, before any view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        yMadLiteFetcher.fetchAd()
    }

    /**
     * Inflates the layout, reads the arguments, binds every view used by the accessors and
     * listeners, builds the adapter and grid, and starts the first redeem fetch.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_user_profile, container, false)

        // A missing argument becomes an empty string, which onViewCreated treats as "no page to
        // open".
        defaultItem = arguments?.getString(KEY_DEFAULT_ITEM, "") ?: ""
        fullUri = arguments?.getString(KEY_FULL_URI, "") ?: ""

        toolbar = view.findViewById(R.id.toolbar)
        toolbarTitle = view.findViewById(R.id.toolbar_title)
        toolbarSubtitle = view.findViewById(R.id.toolbar_subtitle)

        notificationView = view.findViewById(R.id.notification)
        settingsView = view.findViewById(R.id.settings)
        profileHeader = view.findViewById(R.id.profileHeader)
        appBarLayout = view.findViewById(R.id.appbar_layout)
        refresher = view.findViewById(R.id.refresher)
        announcementView = view.findViewById(R.id.announcement_view)
        addingSpace = view.findViewById(R.id.adding_space)
        // The spinner is set here and cleared in updateChallenges once the challenge result
        // arrives.
        refresher.setOnRefreshListener(object : ABUSwipeRefreshLayout.OnRefreshListener() {
            override fun onRefresh() {
                super.onRefresh()
                refresher.isRefreshing = true
                refreshUserData()
            }
        })
        recyclerView = view.findViewById(R.id.recyclerView)
        // The adapter receives every click listener. onClickInterceptor decides, before the others
        // run, whether a tap needs a login.
        tosAdapter = TosAdapter(
            requireContext(), lifecycle,
            memberItemClickListener,
            sectionItemClickListener,
            ::onTaskClicked,
            redeemItemClickListener,
            urlClickListener,
            onClickInterceptor
        )
        val layoutManager = GridLayoutManager(context, SPAN_COUNT)
        // The lookup reads tosAdapter when it is called, and tosAdapter is already assigned above.
        setupSpanSizeLookup(layoutManager)

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = tosAdapter
        // The decoration is added only while a context is available. The spacing dimension is
        // truncated to whole pixels.
        context?.resources?.run {
            val space = (this.getDimension(R.dimen.tos_redeem_item_padding)).toInt()
            recyclerView.addItemDecoration(SpacesItemDecoration(requireContext(), space))
        }
        getRedeems()

        return view
    }

    /**
     * Cancels all three fetchers when the view is torn down. myTabJob runs in the fragment's
     * lifecycleScope, and its UI updates check isAdded.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        redeemListFetcher?.cancel(true)
        promoBannerFetcher?.cancel(true)
        announcementFetcher?.cancel(true)
    }

    /**
     * Reloads the short-lived data each time the fragment resumes. This is skipped while visible
     * is false.
     */
    override fun onResume() {
        super.onResume()
        refreshShortTermData()
    }

    /**
     * Does nothing when the fragment is detached. Otherwise it clears the adapter so the previous
     * account's items disappear before the reload.
     */
    override fun onUserLogin(username: String?) {
        if (!isAdded) {
            return
        }
        tosAdapter.clearAll()
        refreshUserData()
    }

    /**
     * Mirrors onUserLogin: it clears the adapter and reloads the data for the logged-out state.
     */
    override fun onUserLogout() {
        if (!isAdded) {
            return
        }
        tosAdapter.clearAll()
        refreshUserData()
    }

    /**
     * Opens the page named by the default-item argument, then attaches the app bar listener that
     * drives the announcement fade.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (defaultItem.isNotEmpty()) {
            if (accountHelper.isUserLoggedIn) {
                // An unrecognised value yields null, and then no page is opened.
                val page = defaultItem.toUserProfilePageDefaultItem()
                page?.let {
                    openPage(it, fullUri)
                }
            } else {
                // A logged-out user only gets the login request, and the requested page is not
                // opened afterwards.
                accountHelper.requestLogIn(activity)
            }
        }
        appBarLayout.addOnOffsetChangedListener(offsetChangedListener)
    }

    /**
     * Stores the flag for refreshShortTermData and forwards both shown and hidden changes to the
     * adapter. The ad and data refresh only happen when the fragment becomes visible while added.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        this.visible = visible
        if (visible && isAdded) {
            yMadLiteFetcher.fetchAd()
            refreshShortTermData()
        }
        tosAdapter.visibilityChanged(visible)
    }

    /**
     * Maps a default item to its page. Only REWARD_CENTER and ITEM receive fullUri.
     */
    private fun openPage(page: UserProfilePageDefaultItem, fullUri: String) {
        when (page) {
            UserProfilePageDefaultItem.POINT_HISTORY -> onKimochiClick()
            UserProfilePageDefaultItem.TASK_LIST -> openChallengeList()
            UserProfilePageDefaultItem.REWARD_CENTER -> openRewardCenter(fullUri)
            UserProfilePageDefaultItem.REDEEM_HISTORY -> openRedeemHistory()
            UserProfilePageDefaultItem.CHECK_IN -> openCheckInPage()
            UserProfilePageDefaultItem.WELCOME_GIFT -> openWelcomPage()
            UserProfilePageDefaultItem.PASSES -> openVoucherList()
            UserProfilePageDefaultItem.REFERRAL -> openMgmPage()
            UserProfilePageDefaultItem.ITEM -> openRedeemUrl(fullUri)
            UserProfilePageDefaultItem.SETTINGS -> openSettingsPage()
            else -> Unit
        }
    }

    /**
     * Handles the fully collapsed case first, hiding the announcement. When totalScrollRange is 0
     * the offset is also 0 and this branch is taken, so the division below never sees a zero
     * range.
     */
    private val offsetChangedListener = AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->

        if (Math.abs(verticalOffset) - (appBarLayout?.totalScrollRange ?: 0) == 0) {
            if (announcementView.hasAnnouncements()) {
                announcementView.visibility = View.GONE
            }
        } else {
            // alpha is the fraction of the app bar still showing. For example, with range 200 and
            // offset -50, alpha = 150/200 = 0.75.
            val alpha = ((appBarLayout!!.totalScrollRange - (Math.abs(verticalOffset))).toFloat() / appBarLayout.totalScrollRange)
            if (announcementView.hasAnnouncements()) {
                // Visibility only changes when crossing the threshold, so repeated offsets on the
                // same side of it do not toggle the view again.
                if (alpha >= ANNOUNCEMENT_HIDE_OFFSET_RATIO && announcementView.visibility == View.GONE) {
                    announcementView.visibility = View.VISIBLE
                } else if (alpha < ANNOUNCEMENT_HIDE_OFFSET_RATIO && announcementView.visibility == View.VISIBLE) {
                    announcementView.visibility = View.GONE
                }

                if (addingSpace.visibility == View.GONE)
                    addingSpace.visibility = View.VISIBLE

                // The spacer shrinks in step with the app bar. At alpha 0.75 it is three quarters
                // of the half-announcement height, truncated to pixels.
                val space = resources.getDimensionPixelSize(R.dimen.core_announcement_half_height).toFloat() * alpha
                addingSpace.layoutParams.height = space.toInt()
                addingSpace.requestLayout()
            }
        }
    }

    /**
     * Adds header bottom padding and shows the spacer only while announcements are present.
     * getAnnouncements calls it after each result.
     */
    private fun changeLayoutForAnnouncement(showAnnouncement: Boolean) {
        if (showAnnouncement) {
            profileHeader.addBottomPadding(R.dimen.dialog_margin)
            addingSpace.visibility = View.VISIBLE
        } else {
            profileHeader.addBottomPadding(0)
            addingSpace.visibility = View.GONE
        }
    }

    /**
     * Each branch logs the entry name and then opens its destination. Branches that need a context
     * return early, before logging, when the fragment is detached.
     */
    private val memberItemClickListener = object : TosAdapter.MemberItemClickListener {
        override fun onClick(viewId: Int) {
            when (viewId) {
                R.id.ll_customer_care -> {
                    val con = context ?: return
                    logMemberEntryClick("customer care")
                    con.startActivity(getIntentForCustomerCare(con, LocaleUtil.getRegion()))
                }
                R.id.ll_member_passes -> {
                    logMemberEntryClick("passes")
                    openVoucherList()
                }
                R.id.ll_redeem -> {
                    logMemberEntryClick("reward center")
                    openRewardCenter()
                }
                R.id.ll_task -> {
                    logMemberEntryClick("task list")
                    openChallengeList()
                }
                R.id.ll_daily -> {
                    logMemberEntryClick("daily check-in")
                    openCheckInPage()
                }
                R.id.ll_itinerary_page -> {
                    val con2 = context ?: return
                    logMemberEntryClick("itinerary")
                    con2.startActivity(getIntentForItinerary(con2))
                }
                R.id.ll_movie_page -> {
                    val con2 = context ?: return
                    logMemberEntryClick("movie")
                    con2.startActivity(getIntentForMovie(con2))
                }
                R.id.ll_tv_history -> {
                    val con = context ?: return
                    logMemberEntryClick("watchlist")
                    MembershipActivity.launchWatchedHistory(con)
                }
                R.id.ll_follow -> {
                    val con = context ?: return
                    logMemberEntryClick("follow")
                    MembershipActivity.launchFollowingEntitiesWithFollowButton(con)
                }
                R.id.ll_my_restaurant -> {
                    val con3 = context ?: return
                    logMemberEntryClick("restaurant")
                    MembershipActivity.launchRestaurantList(con3)
                }
                R.id.ll_my_comment -> {
                    context ?: return
                    logMemberEntryClick("my comment")
                }
                R.id.ll_save -> {
                    val con = context ?: return
                    logMemberEntryClick("save")
                    MembershipActivity.launchSaveList(con)
                }
                else -> showOnClicked("Unknown")
            }
        }
    }

    private fun showOnClicked(msg: String) {
        context ?: return
    }

    /**
     * Matches on the localized title string. An item built in getRedeems with
     * membership_no_more_redeem therefore routes to the reward center, so titles must equal the
     * strings used when the items were built.
     */
    private val sectionItemClickListener = object : TosAdapter.SectionItemClickListener {
        override fun onClick(data: TOSSectionMoreItem) {

            when (data.title) {
                getString(R.string.membership_no_more_redeem),
                getString(R.string.membership_top_redeem_products) -> {
                    logMemberEntryClick("promoted tasks more link")
                    openRewardCenter()
                }
                getString(R.string.membership_earns_kimochi) -> {
                    logMemberEntryClick("top rewards more link")
                    openChallengeList()
                }
                getString(R.string.membership_tos_member_entries_title) -> {
                    logMemberEntryClick("program more link")
                    openMembershipProgram()
                }
                else -> showOnClicked("onSectionClicked:${data.title}")
            }
        }
    }

    /**
     * Passes adapter URLs to the app's deep-link handler, and does nothing when detached.
     */
    private val urlClickListener = object : TosAdapter.UrlClickListener {
        override fun onClick(url: String) {
            val con = context ?: return
            CommonModule.app.handleDeepLink(con, url)
        }
    }

    /**
     * Logs a reward click with its name, type, id and list position, then opens the redeem.
     */
    private val redeemItemClickListener = object : TosAdapter.RedeemItemClickListener {
        override fun onClick(redeemViewModel: RedeemViewModel) {
            // Assumes every RedeemViewModel wraps a Redeem. Any other data type throws a
            // ClassCastException here.
            val redeem = redeemViewModel.data as Redeem

            val map = hashMapOf<String, Any>().apply {
                put(Yi13nParam.TITLE, redeem.redeemConfig.name)
                put("sec", "hot rewards")
                put(Yi13nParam.TYPE, redeem.redeemConfig.type)
                put(Yi13nParam.PSTAID, redeem.redeemConfig.redeemId)
                put("pos", redeemViewModel.yi13nPosition.toString())
            }

            Yi13nUtil.logEvent(Yi13nParam.EVENT_MEMBER_REWARD_CLICK, SpaceIdUtils.getSpaceId("spaceIdMy"), map)
            openRedeem(redeem)
        }
    }

    /**
     * Returning true consumes the click and requests a login instead. Customer care and the movie
     * page return false even when logged out.
     */
    private val onClickInterceptor = object : TosAdapter.OnClickInterceptor {
        override fun onIntercept(v: View, position: Int): Boolean {
            // Customer care and movie page stay reachable without login
            if (v.id != R.id.ll_customer_care &&
                v.id != R.id.ll_movie_page &&
                !accountHelper.isUserLoggedIn
            ) {
                activity?.let {
                    accountHelper.requestLogIn(it)
                }

                return true
            } else return false
        }
    }

    /**
     * These accessors expose the views bound in onCreateView to ProfileFragment, so they must not
     * be called before that.
     */
    override fun notificationView(): MemberEntryView = notificationView

    override fun profileHeader() = profileHeader

    override fun appBarLayout() = appBarLayout

    override fun settingsView() = settingsView

    override fun toolbarTitle() = toolbarTitle

    override fun toolbarSubtitle() = toolbarSubtitle

    override fun toolbar() = toolbar

    override fun onNavigationReselected() {
        // do nothing
    }

    /**
     * Returning false means this page never asks to keep the screen on.
     */
    override fun shouldKeepScreenOn(): Boolean {
        return false
    }

    /**
     * Logs a different screen name for logged-in and logged-out users, under the same space id.
     */
    override fun sendScreenView() {
        val screenName = if (accountHelper.isUserLoggedIn) Yi13nParam.SCREEN_NAME_MEMBER_CLASSIC else Yi13nParam.SCREEN_NAME_MEMBER_NOLOGIN
        Yi13nUtil.logScreenView(screenName, true, SpaceIdUtils.getSpaceId("spaceIdMy"), null)
    }

    /**
     * The listed view types span both columns and every other type takes one, which produces the
     * two-column grid of reward cells.
     */
    private fun setupSpanSizeLookup(layoutManager: GridLayoutManager) {
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val type = tosAdapter.getItemViewType(position)

                // these view types take the full row
                return when (type) {
                    1001, 1, 2, 3, 5, 6, 7, 8, 9, 10, 11 -> SPAN_COUNT
                    else -> 1
                }
            }
        }
        // The span index cache assumes that each position's span size depends only on its view
        // type, which this lookup keeps.
        layoutManager.spanSizeLookup.isSpanIndexCacheEnabled = true
    }

    /**
     * Does nothing when detached. The sentinel shows default text; a missing TosManager or terms
     * data, or terms still needing agreement, shows the not-available text; otherwise the balance
     * is formatted.
     */
    private fun updateHeader(data: KimochiData) {
        if (!isAdded) {
            return
        }
        if (data == invalidPointData) {
            profileHeader.kimochi.text = getString(R.string.yahoo_kimochi_default)
        } else {
            val tosManager = context?.let { TosManager.getInstance(it) }
            val tosData = tosManager?.tosData
            profileHeader.kimochi.text = if (tosManager == null || tosData == null || shouldAskATos(tosData))
                getString(R.string.membership_atos_non_available)
            else
                StringFormatUtils.separateFormat(data.kimochi)
        }

        // The expiry line is shown only when expiring points are positive and a date string is
        // present, for example 120 points with a non-empty date.
        if (data.expringPoints > 0 && !TextUtils.isEmpty(data.expringDate)) {
            profileHeader.setKimochiExpiringDateTime(data.expringDate)
        } else {
            profileHeader.hideKimochiExpiringDateTime()
        }
    }

    /**
     * Runs the challenge request on the IO dispatcher. A null result tells updateChallenges to
     * show the error item.
     */
    internal suspend fun fetchChallenges(): List<ChallengeViewModel>? =
        withContext(Dispatchers.IO) {
            MemberShipAPIClient.getChallenges()
        }

    /**
     * Cancels any running announcement fetch before starting a new one, so only the latest result
     * binds the view.
     */
    private fun getAnnouncements() {
        announcementFetcher?.cancel(true)

        announcementFetcher = MembershipAnnouncementFetcher(
            { AnnouncementViewModel(it) }
        ) { result ->
            val transformedData = result.data as? List<AnnouncementViewModel>
            // When the list is non-empty, the view is bound and shown, and each tap deep-links to
            // the URL of the tapped position. A null or empty result hides the view and removes
            // the extra header space.
            if (!transformedData.isNullOrEmpty()) {
                announcementView.bind(transformedData)
                announcementView.visibility = View.VISIBLE
                changeLayoutForAnnouncement(true)
                announcementView.clickingCallback = { position ->
                    context?.let { CommonModule.app.handleDeepLink(it, transformedData[position].url) }
                }
            } else {
                announcementView.bind(emptyList())
                announcementView.visibility = View.GONE
                changeLayoutForAnnouncement(false)
            }
        }.also {
            it.executeOnExecutor(executor)
        }
    }

    /**
     * Replaces any running promo fetch. A null or non-list result leaves the adapter's promotions
     * unchanged.
     */
    private fun getPromoBanner() {
        promoBannerFetcher?.cancel(true)

        promoBannerFetcher = PromoBannerFetcher(
            { PromoBannerViewModel(it) }
        ) { result ->
            (result.data as? List<PromoBannerViewModel>)?.let {
                tosAdapter.setPromotion(it)
            }
        }.also {
            it.executeOnExecutor(executor)
        }
    }

    /**
     * Runs only while a context is available, since the view models and section titles need it. It
     * also cancels any earlier redeem fetch.
     */
    private fun getRedeems() {
        context?.run {
            redeemListFetcher?.cancel(true)

            redeemListFetcher = RedeemListFetcher(
                { RedeemViewModel(this, it) }
            ) { result ->
                val data = mutableListOf<ITOSItem>()
                (result.data as? List<RedeemViewModel>)?.let {
                    data.addAll(tosAdapter.transformITOSItems(it, 4))
                }

                // An empty or failed result shows a single retry-style section item. A non-empty
                // list is followed by a trailing more item whose title sectionItemClickListener
                // maps to the reward center.
                if (data.size == 0) {
                    data.add(
                        TOSSectionMoreItem(
                            this.getString(R.string.membership_error_title_redeem),
                            this.getString(R.string.membership_please_try_again),
                            8
                        )
                    )
                } else {
                    data.add(
                        TOSSectionMoreItem(
                            this.getString(R.string.membership_no_more_redeem),
                            "",
                            9
                        )
                    )
                }
                tosAdapter.setRedeemList(data)
            }.also {
                it.executeOnExecutor(executor)
            }
        }
    }

    /**
     * Each async is awaited before the next one starts, so the points request finishes before the
     * challenges request begins. The header and challenges are updated only after both return.
     */
    private fun refreshKimochiAndChallenge() {
        myTabJob?.run {
            if (isActive) cancel()
        }
        myTabJob = lifecycleScope.launch {
            val kimochiValue = async { getPointData() }
            val data = kimochiValue.await()
            val challengeDeferred = async { fetchChallenges() }
            val challengeList = challengeDeferred.await()

            // The popup manager consumes the value-update key only when both loads succeeded, that
            // is when the points are not the sentinel and the challenge list is not null.
            if (data != invalidPointData && challengeList != null) {
                val popupManagerProvider = activity?.application as? PopupManagerProvider
                popupManagerProvider?.popupManager?.apply {
                    consume("KIMOCHI_VALUE_UPDATE")
                }
            }

            updateHeader(data)
            updateChallenges(challengeList)
        }
    }

    /**
     * Does nothing when detached. A list replaces the challenge section and stops the spinner;
     * null shows one error item instead.
     */
    private fun updateChallenges(list: List<ChallengeViewModel>?) {
        if (!isAdded) {
            return
        }
        if (list != null) {
            tosAdapter.setChallengeList(tosAdapter.transformITOSItems(list) { 3 })
            // The refresh listener is notified only for a pull-to-refresh that the user started,
            // not for automatic reloads.
            if (refresher.isManuallyRefresh) {
                i13nRefreshListener?.onI13nRefresh()
            }
            refresher.setRefreshing(false, true)
        } else {
            tosAdapter.setChallengeList(
                mutableListOf<ITOSItem>(
                    TOSSectionMoreItem(
                        getString(R.string.membership_error_title_challenge),
                        getString(R.string.membership_please_try_again),
                        8
                    )
                )
            )
            refresher.setRefreshing(false, false)
        }
    }

    /**
     * Skips everything while hidden. It reloads the same data as refreshUserData, without the ad,
     * and calls the check-in only for logged-in users.
     */
    private fun refreshShortTermData() {
        if (!visible) {
            return
        }
        refreshKimochiAndChallenge()
        getPromoBanner()
        getAnnouncements()
        getRedeems()
        if (accountHelper.isUserLoggedIn) {
            MemberShip.callForCheckIn()
        }
    }

    /**
     * Runs regardless of visible and also refetches the ad. It is used for pull-to-refresh and
     * account changes.
     */
    private fun refreshUserData() {
        refreshKimochiAndChallenge()
        getPromoBanner()
        getAnnouncements()
        getRedeems()
        yMadLiteFetcher.fetchAd()
    }

    /**
     * Requests a login for logged-out users. Otherwise it passes the referral intent, if any, and
     * a deep-link fallback to the terms alert helper.
     */
    internal fun onTaskClicked(challenge: ChallengeViewModel) {
        activity?.let {
            if (accountHelper.isUserLoggedIn) {
                val intent = getIntentAfterATosAgreed(challenge, it)
                val tosManager = TosManager.getInstance(it)
                showAlertForCurrentData(tosManager, it, intent, { CommonModule.app.handleDeepLink(it, challenge.deeplink) })
            } else {
                accountHelper.requestLogIn(activity)
            }
        }
    }

    /**
     * Returns an intent only for referral challenges whose link resolves to IntentData, taking the
     * first intent of its array. Every other case returns null.
     */
    private fun getIntentAfterATosAgreed(challenge: ChallengeViewModel, context: Context): Intent? {
        if (challenge is ReferralChallengeViewModel) {
            // The link interceptor must be configured before any referral task is tapped, or this
            // throws.
            val linkInterceptor = AbuWebBrowserConfiguration.linkInterceptor!!
            val intentData = linkInterceptor.getLaunchData(context, challenge.deeplink)
            if (intentData is IntentData) {
                return intentData.intentArray?.getOrNull(0)
            }
        }
        return null
    }

    /**
     * Returns zero data without a network call when there is no account or the GUID is empty. Any
     * exception is logged to telemetry and returns the sentinel instead.
     */
    internal suspend fun getPointData(): KimochiData {
        return try {
            val account = accountHelper.account
            val guid = account?.getGUID()
            if (account == null || guid == null || guid.isEmpty()) {
                KimochiData(0, 0, "")
            } else {
                MemberShipAPIClient.getKimochi()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            val props = hashMapOf<String, String>()
            props[Yi13nParam.ERROR_CODE] = ErrorCode.NECESSARY_FIELD.value
            props[Yi13nParam.MESSAGE] = e.message ?: ""
            TelemetryLogUtil.logApiTelemetry(
                LogLevel.WARN,
                MembershipEvent.API_FAIL,
                "/api/membership/v2/point",
                ApiRequestMethod.GET,
                props
            )
            invalidPointData
        }
    }

    /**
     * Sets spacing for the grid: half-width cells get gutters, and full-width rows of types 1 and
     * 3 get room for dividers and margins.
     */
    private class SpacesItemDecoration(
        private val context: Context,
        private val space: Int
    ) : RecyclerView.ItemDecoration() {

        /**
         * The divider height is 0 when the drawable is missing, so no room is reserved for it.
         */
        private val thickDivider: Drawable? = context.getDrawable(R.drawable.module_divider)
        private var dividerHeight: Int = thickDivider?.intrinsicHeight ?: 0

        /**
         * Items without GridLayoutManager layout params get no offsets.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val params = view.layoutParams as? GridLayoutManager.LayoutParams ?: return
            if (params.spanSize == SPAN_COUNT) {
                when (parent.getChildViewHolder(view).itemViewType) {
                    1 -> {
                        // leave room for the divider unless the previous row already draws one
                        val position = parent.getChildAdapterPosition(view)
                        parent.adapter?.let {
                            // Reserves the divider height above a type 1 row unless the row above
                            // is type 1001, which already draws its divider underneath.
                            outRect.top = if (it.getItemViewType(position - 1) != 1001) dividerHeight else 0
                        }
                    }
                    3 -> {
                        // margin below the last task row of a run
                        val position = parent.getChildAdapterPosition(view)
                        parent.adapter?.let {
                            // Only the last row in a run of type 3 rows gets the bottom margin.
                            outRect.bottom = if (it.getItemViewType(position + 1) != 3)
                                context.resources.getDimensionPixelSize(R.dimen.membership_task_item_internal_margin)
                            else
                                0
                        }
                    }
                }
            } else {
                // With space 16, the left cell gets 16 left and 8 right and the right cell gets 8
                // left and 16 right, so each edge and the middle gutter total 16. Every cell gets
                // 8 on top and 16 below.
                if (params.spanIndex % 2 == 0) {
                    outRect.left = space
                    outRect.right = space / 2
                } else {
                    outRect.left = space / 2
                    outRect.right = space
                }
                outRect.top = space / 2
                outRect.bottom = space
            }
        }

        /**
         * Draws the shared divider drawable over the full inner width of the list. Position 0 is
         * never given a divider.
         */
        override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            val childCount = parent.childCount
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                val position = parent.getChildAdapterPosition(child)
                if (position > 0) {
                    when (parent.adapter!!.getItemViewType(position)) {
                        1 -> {
                            // divider above the row
                            thickDivider?.let {
                                val left = parent.paddingLeft
                                val right = parent.width - parent.paddingRight
                                // The divider sits in the gap above a type 1 row that
                                // getItemOffsets reserved.
                                it.setBounds(left, child.top - it.intrinsicHeight, right, child.top)
                                it.draw(canvas)
                            }
                        }
                        1001 -> {
                            // divider below the row
                            thickDivider?.let {
                                val left = parent.paddingLeft
                                val right = parent.width - parent.paddingRight
                                // For a type 1001 row the divider is drawn below it, which is why
                                // getItemOffsets skips the top gap on a type 1 row that follows
                                // it.
                                it.setBounds(left, child.bottom, right, child.bottom + it.intrinsicHeight)
                                it.draw(canvas)
                            }
                        }
                    }
                }
            }
        }
    }
}

/*
 * Shows a menu screen whose user-defined shortcuts and default entries come from two view-model
 * lists and are stacked in one RecyclerView through a ConcatAdapter, with swipe-to-refresh, a
 * progress bar and an error view. onViewCreated builds the adapters, observes both lists, requests
 * data and registers an account listener. Every list emission goes through onPageResult, which
 * switches between the list and the error view, hides loading indicators and logs the screen view
 * once per fetch cycle. Adding a shortcut needs a signed-in user: a logged-out tap requests login
 * and sets requireLoginFlow, so the next account change opens the settings page, whose result
 * reorders the shortcuts. The binding exists only between onCreateView and onDestroyView.
 */
package com.yahoo.mobile.client.android.oldpilot.exploreland

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.account.AccountInfo
import com.yahoo.mobile.client.android.abu.common.edgetoedge.EdgeToEdgeFragment
import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.itemdecoration.VerticalSpaceItemDecoration
import com.yahoo.mobile.client.android.abu.common.navigation.BackToTop
import com.yahoo.mobile.client.android.abu.common.navigation.NavigationItemPage
import com.yahoo.mobile.client.android.abu.common.newfeature.NewFeatureI13nEvent
import com.yahoo.mobile.client.android.abu.common.newfeature.NewFeatureManager
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.abu.common.utils.ConnectivityUtil
import com.yahoo.mobile.client.android.abu.common.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.common.utils.ToastType
import com.yahoo.mobile.client.android.abu.common.utils.isAtStreamTop
import com.yahoo.mobile.client.android.abu.common.utils.smoothScrollToTop
import com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout
import com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.databinding.FragmentExploreYmenuBinding
import com.yahoo.mobile.client.android.oldpilot.ymenu.YMenuPopupAdapter
import com.yahoo.mobile.client.android.oldpilot.ymenu.YMenuYi13NSender
import com.yahoo.mobile.client.android.oldpilot.ymenu.adapterModel.YMenu13nItem
import com.yahoo.mobile.client.android.oldpilot.ymenu.model.ShortcutMetaObject
import com.yahoo.mobile.client.android.oldpilot.ymenu.adapterModel.YMenuItem
import com.yahoo.mobile.client.android.oldpilot.ymenu.setting.YMenuSettingActivity
import com.yahoo.mobile.client.android.oldpilot.ymenu.viewholder.BCModuleViewHolder
import com.yahoo.mobile.client.android.oldpilot.ymenu.viewholder.MoreShortcutModuleViewHolder
import kotlinx.coroutines.launch

/**
 * Also serves the host navigation through NavigationItemPage and BackToTop: scrolling to top,
 * reporting scroll position, and exposing the refresh layout and error view for edge-to-edge
 * adjustment.
 */
open class ExploreYMenuFragment : EdgeToEdgeFragment(), NavigationItemPage, BackToTop {

    /**
     * Scoped to this fragment; it supplies both lists and decides when a forced refresh is due.
     */
    private val viewModel by viewModels<YMenuViewModel>()
    private val yi13nSender by lazy { YMenuYi13NSender() }

    /**
     * All three adapters are assigned in initView; touching them before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var userDefinedAdapter: YMenuPopupAdapter
    private lateinit var defaultAdapter: YMenuPopupAdapter
    private lateinit var adapter: ConcatAdapter

    private var _binding: FragmentExploreYmenuBinding? = null
    /**
     * Throws if read after onDestroyView has cleared _binding; getYScrollPosition checks _binding
     * first for that reason.
     */
    private val binding get() = _binding!!

    internal val accountHelper: AccountHelper by lazy { AccountHelper.getInstance() }

    // Log the screen view once the next list result arrives.
    private var shouldLogScreenWhenObserveStreamList = true

    /**
     * Set when add-shortcut is tapped while logged out; the account listener reads it on the next
     * current-account change and then clears it.
     */
    internal var requireLoginFlow = false

    /**
     * Lazy so the very same instance is passed to addAccountsListener and removeAccountsListener.
     */
    private val accountListener by lazy {
        object : AccountHelper.AccountsListener {
            override fun onAccountSetsChange() {
                // no- op
            }

            override fun onCurrentAccountChange(currentAccount: AccountInfo?) {
                // open the edit page if the user signed in for it, then fetch data again.
                viewLifecycleOwner.lifecycleScope.launch {
                    // The settings page opens only if login was started from the add-shortcut
                    // action and the user is now signed in.
                    if (requireLoginFlow && accountHelper.isUserLoggedIn()) {
                        editPageResultLauncher.launch(
                            YMenuSettingActivity.getIntent(
                                requireContext()
                            )
                        )
                    }
                    // Data is requested again on every current-account change, whether or not the
                    // settings page opened.
                    fetchData()
                }
                // Cleared so a later, unrelated account change does not open the settings page.
                requireLoginFlow = false
            }

            override fun onCurrentAccountInfoChange(newInfo: AccountInfo) {
                // NO-op
            }

            override fun onAccountActive(accountInfos: Collection<AccountInfo>) {
                // no- op
            }

            override fun onAccountInActive(accountInfos: Collection<AccountInfo>) {
                // no- op
            }

            override fun onAccountSignInFailed() {
                // no- op
            }
        }
    }

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the fragment is created.
     */
    internal val editPageResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == 10) {
                // viewLifecycleOwner throws while the fragment has no view, so a result that
                // arrives then is dropped.
                val lifecycleScope = try {
                    viewLifecycleOwner.lifecycleScope
                } catch (_: Exception) {
                    null
                }
                if (lifecycleScope != null) {
                    lifecycleScope.launch {
                        // Both extras must be present and be lists; if either is missing, neither
                        // the toast nor the reorder happens.
                        result.data?.extras?.let { bundle ->
                            val pinnedShortcutList = bundle.get("extra_pinned_list") as? List<ShortcutMetaObject> ?: return@launch
                            val popupShortcutList = bundle.get("extra_shortcut_order") as? List<String> ?: return@launch

                            // withResumed suspends until the view lifecycle reaches RESUMED, so
                            // the toast waits while the reorder below runs without waiting.
                            lifecycleScope.launch {
                                viewLifecycleOwner.lifecycle.withResumed {
                                    FujiToastUtils.showMessage(
                                        string(R.string.ymenu_popup_setting_success_message),
                                        ToastType.SUCCESS_POSITIVE
                                    )
                                }
                            }

                            // Passes the pinned shortcut objects together with the popup order, as
                            // one Pair.
                            viewModel.reorderShortcut(Pair(pinnedShortcutList, popupShortcutList))
                        }
                    }
                }
            }
        }

    /**
     * Swipe refresh stays disabled until onPageResult re-enables it, which prevents a second
     * refresh while one is pending.
     */
    private fun fetchData(fromEdit: Boolean = false) {
        // Disable swipe refresh until the page result arrives.
        binding.exploreYmenuSwipeRefreshLayout.isEnabled = false
        if (fromEdit) {
            viewModel.invalidateDataFromEdit()
        } else {
            viewModel.invalidateData()
        }
    }

    /**
     * Written as an expression body, so the else branch returns Unit to match the if branch's
     * type.
     */
    private fun forceRefreshIfNeeded() = if (viewModel.shouldForceRefresh()) {
        // Scrolls to the top and shows the progress bar before refetching, so the reloaded list
        // starts from its first item.
        binding.exploreYmenuRecyclerview.scrollToPosition(0)
        binding.exploreYmenuProgressBar.visibility = View.VISIBLE
        fetchData()
    } else {
        Unit
    }

    private fun initView() {
        // Everything is built only when a context is attached, which is the case when
        // onViewCreated calls this.
        context?.let { context ->
            userDefinedAdapter = YMenuPopupAdapter(object : YMenuPopupAdapter.ClickListener {
                override fun onItemClicked(deepLink: String?, item: YMenu13nItem) {
                    deepLink?.let { CommonModule.app.handleDeepLink(context, it) }
                    yi13nSender.logMenuItemClicked(item)
                }

                override fun onAddShortCutClicked(title: String) {
                    yi13nSender.logShortcutAddClicked(title)
                    // A logged-out user is sent to login first; the account listener opens the
                    // settings page once sign-in completes.
                    if (!accountHelper.isUserLoggedIn()) {
                        accountHelper.requestLogIn()
                        requireLoginFlow = true
                        return
                    }

                    editPageResultLauncher.launch(
                        YMenuSettingActivity.getIntent(
                            requireContext()
                        )
                    )
                }

                override fun onNewFeaturePanelEntryClicked() {
                    showNewslandNewFeaturePanel()
                }
            }, false).apply { isExpanded = true }

            // The default list has no add-shortcut action, so that callback does nothing here.
            defaultAdapter = YMenuPopupAdapter(object : YMenuPopupAdapter.ClickListener {
                override fun onItemClicked(deepLink: String?, item: YMenu13nItem) {
                    deepLink?.let { CommonModule.app.handleDeepLink(context, it) }
                    yi13nSender.logMenuItemClicked(item)
                }

                override fun onAddShortCutClicked(title: String) {}
                override fun onNewFeaturePanelEntryClicked() {
                    showNewslandNewFeaturePanel()
                }
            }, false).apply { isExpanded = true }

            // With isolateViewTypes off, both adapters share the same view-type ids, so
            // middleStreamSpaceProvider can map the concat adapter's view types straight to
            // YMenuItem classes.
            adapter = ConcatAdapter(
                ConcatAdapter.Config.Builder().setIsolateViewTypes(false).build(),
                userDefinedAdapter, defaultAdapter
            )

            binding.exploreYmenuRecyclerview.apply {
                layoutManager = LinearLayoutManager(context)
                // Qualified because inside apply, adapter would resolve to the RecyclerView's own
                // property.
                adapter = this@ExploreYMenuFragment.adapter
                addItemDecoration(
                    VerticalSpaceItemDecoration(
                        spacingOfFirstTop = getDpInt(12),
                        middleSpacingProvider = middleStreamSpaceProvider
                    )
                )
            }

            // A pull-to-refresh re-arms screen-view logging for the next result.
            binding.exploreYmenuSwipeRefreshLayout.setOnRefreshListener {
                shouldLogScreenWhenObserveStreamList = true
                fetchData()
            }
        }
    }

    private fun initViewModel() {
        // Each list updates only its own adapter, but both call onPageResult, so one fetch that
        // emits both lists runs it twice.
        viewModel.userDefinedList.observe(viewLifecycleOwner) {
            userDefinedAdapter.submitList(it)
            onPageResult()
        }

        viewModel.defaultList.observe(viewLifecycleOwner) {
            defaultAdapter.submitList(it)
            onPageResult()
        }
    }

    private fun logScreenIfNeed(isFromOnResume: Boolean = false) {
        // Nothing is logged while both lists are empty.
        if (userDefinedAdapter.itemCount <= 0 && defaultAdapter.itemCount <= 0) {
            return
        }
        // Log only when called from onResume or when the fragment is already resumed.
        if (isFromOnResume || lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            yi13nSender.logScreenView()
        }
    }

    /**
     * Returns the gap above a child from the view type of the item before it; for example, an item
     * after a Header gets 12dp, and an item after a BCModule gets 20dp minus that holder's shadow
     * padding.
     */
    private val middleStreamSpaceProvider: (View, RecyclerView) -> Int = { child, parent ->
        val layoutPosition = parent.getChildAdapterPosition(child)
        val curItemViewType = parent.adapter?.getItemViewType(layoutPosition)
        var preItemViewType: Int? = null
        parent.adapter?.apply {
            preItemViewType = getItemViewType(layoutPosition - 1)
        }
        val space = preItemViewType?.let { prePosition ->
            when (YMenuItem.getClazzFromViewType(prePosition)) {
                YMenuItem.NewFeaturePanelEntryModule::class.java -> getDpInt(20)
                YMenuItem.Header::class.java -> getDpInt(12)
                YMenuItem.EventModule::class.java -> getDpInt(16)
                YMenuItem.BCModule::class.java -> getDpInt(20) - BCModuleViewHolder.SHADOW_SAFE_PADDING
                YMenuItem.SectionHeader::class.java -> getDpInt(16)
                YMenuItem.ShortcutModule::class.java -> getDpInt(20)
                YMenuItem.MoreShortcutModule::class.java -> getDpInt(20) - MoreShortcutModuleViewHolder.SHADOW_SAFE_PADDING
                else -> getDpInt(0)
            }
        } ?: 0

        // no space before or after a section header
        if (curItemViewType != null && preItemViewType != null &&
            (YMenuItem.getClazzFromViewType(curItemViewType) == YMenuItem.SectionHeader::class.java || YMenuItem.getClazzFromViewType(preItemViewType!!) == YMenuItem.SectionHeader::class.java)
        ) {
            0
        } else {
            space
        }
    }

    /**
     * Called for every list emission, so it must leave the screen consistent whether the result is
     * empty or not.
     */
    private fun onPageResult() {
        // Uses the concat adapter's combined count, so the error view shows only when both lists
        // are empty.
        binding.exploreYmenuEmptyView.visibility =
            if (adapter.itemCount == 0) View.VISIBLE else View.GONE
        binding.exploreYmenuRecyclerview.visibility =
            if (binding.exploreYmenuEmptyView.isVisible) View.GONE else View.VISIBLE

        if (userDefinedAdapter.itemCount == 0 && defaultAdapter.itemCount == 0) {
            // The retry button hides the error view, shows the progress bar and fetches again.
            binding.exploreYmenuEmptyView.setParams(
                CustomNetWorkErrorParams.createParam(
                    binding.exploreYmenuEmptyView.context,
                    onClickListener = {
                        binding.exploreYmenuEmptyView.visibility = View.GONE
                        binding.exploreYmenuProgressBar.visibility = View.VISIBLE
                        fetchData()
                    }
                )
            )
        }

        // Hide loading indicator
        binding.exploreYmenuProgressBar.visibility = View.GONE

        // Enable SwipeRefreshLayout again and hide loading view
        binding.exploreYmenuSwipeRefreshLayout.apply {
            isEnabled = true
            isRefreshing = false
        }

        // Logs once per fetch cycle, on the first non-empty result; the flag stays set through
        // empty results so logging waits for content.
        if (shouldLogScreenWhenObserveStreamList && adapter.itemCount > 0) {
            shouldLogScreenWhenObserveStreamList = false
            logScreenIfNeed()
        }
    }

    /**
     * Only createParam can build it, and it picks the title and button text from connectivity at
     * that moment: a server-error message with Refresh when connected, a no-network message with
     * Reload when not.
     */
    class CustomNetWorkErrorParams private constructor(
        title: String,
        callToAction: String,
        listener: View.OnClickListener
    ) : ErrorEmptyView.Params(
        null, title, true, callToAction, listener
    ) {
        companion object {
            fun createParam(
                context: Context,
                onClickListener: View.OnClickListener
            ): CustomNetWorkErrorParams = if (ConnectivityUtil.isConnected()) {
                CustomNetWorkErrorParams(
                    title = context.getString(R.string.common_empty_view_server_go_wrong),
                    callToAction = context.getString(R.string.common_refresh),
                    listener = onClickListener
                )
            } else {
                CustomNetWorkErrorParams(
                    title = context.getString(R.string.common_empty_view_device_no_network),
                    callToAction = context.getString(R.string.common_reload),
                    listener = onClickListener
                )
            }
        }
    }

    override fun onBackToTopClicked() {
        binding.exploreYmenuRecyclerview.smoothScrollToTop()
    }

    override fun isAtStreamTop(): Boolean {
        return getYScrollPosition().isAtStreamTop()
    }

    override val targetRecyclerView: RecyclerView get() {
        return binding.exploreYmenuRecyclerview
    }

    /**
     * Returns 0 instead of throwing when the view is gone, so the host can call it at any time.
     */
    override fun getYScrollPosition(): Int {
        return if (_binding != null) {
            binding.exploreYmenuRecyclerview.computeVerticalScrollOffset()
        } else {
            0
        }
    }

    /**
     * This screen uses the ABU refresh layout below, so the plain SwipeRefreshLayout hook returns
     * null.
     */
    override val adjustRefreshLayout: SwipeRefreshLayout? get() {
        return null
    }

    override val adjustABURefreshLayout: ABUSwipeRefreshLayout? get() {
        return binding.exploreYmenuSwipeRefreshLayout
    }

    override val adjustErrorEmptyView: View get() {
        return binding.exploreYmenuEmptyView
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentExploreYmenuBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun shouldKeepScreenOn(): Boolean {
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run before initViewModel because the observers submit to the adapters it
        // creates; fetchData comes last so the observers are in place.
        initView()
        initViewModel()
        fetchData()
        accountHelper.addAccountsListener(accountListener)
    }

    override fun onResume() {
        super.onResume()

        // Screen views here are logged only after the first log of the current cycle; until then
        // onPageResult handles it.
        if (isVisible) {
            if (!shouldLogScreenWhenObserveStreamList) {
                // Passes true because the lifecycle state is not yet counted as RESUMED while
                // onResume is running.
                logScreenIfNeed(true)
            }

            forceRefreshIfNeeded()
        }
    }

    override fun onNewNavigationArgs(args: Bundle) {
        // no-op
    }

    override fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            // Without the onResume flag, this logs only if the fragment is already resumed.
            if (!shouldLogScreenWhenObserveStreamList) {
                logScreenIfNeed()
            }
            forceRefreshIfNeeded()
        }
    }

    override fun onNavigationReselected() {
        // no-op
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removed here to match its registration in onViewCreated, so account changes are not
        // handled while there is no view.
        accountHelper.removeAccountsListener(accountListener)
        _binding = null
    }

    private fun showNewslandNewFeaturePanel() {
        // Opens the new-feature panel for the NEWSLAND page on the activity's fragment manager and
        // tags the event with the ymenu space id and exploreland/ymenu sections.
        CommonModule.app.newFeatureManager.showDirectly(
            NewFeatureManager.Page.NEWSLAND,
            requireActivity().supportFragmentManager,
            NewFeatureI13nEvent(
                SpaceIdUtils.getSpaceIdGroup().spaceIdYmenu,
                mapOf(
                    Yi13nParam.P_SEC to "exploreland",
                    Yi13nParam.P_SUBSEC to "ymenu"
                )
            )
        )
    }

    companion object {
        private const val TAG = "ExploreYMenuFragment"

        /**
         * Builds the fragment with no arguments.
         */
        fun newInstance(): ExploreYMenuFragment {
            return ExploreYMenuFragment()
        }
    }
}

/*
 * Shows a two-page invoice screen, a carrier barcode page and an invoice list page, in a ViewPager
 * kept in step with a TabLayout, plus a toolbar with a settings menu and a QR scanner button.
 * onCreate fetches the terms-of-service status, reads the landing tab from a deeplink or an extra,
 * then builds the pages and selects the first tab shown. tosAgreed, refreshed on each resume,
 * gates the clear-list and unbind actions chosen from the settings dialog. Those API calls hide
 * the pager behind a progress bar and then notify the matching page fragment through
 * findPageFragment.
 */
package com.yahoo.mobile.client.android.abu.everyday.invoice

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.activity.BaseActivity
import com.yahoo.mobile.client.android.abu.common.dialogfragment.AlertDialogFragment
import com.yahoo.mobile.client.android.abu.common.dialogfragment.SingleChoiceDialogFragment
import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.common.navigation.PageSwipeListener
import com.yahoo.mobile.client.android.abu.common.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.common.utils.ToastHost
import com.yahoo.mobile.client.android.abu.common.utils.setupCommonToolbar
import com.yahoo.mobile.client.android.abu.everyday.R
import com.yahoo.mobile.client.android.abu.everyday.invoice.api.InvoiceApiClientImpl
import com.yahoo.mobile.client.android.abu.everyday.invoice.model.InvoiceTos
import com.yahoo.mobile.client.android.abuwebbrowser.AbuBrowserActivity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class InvoicePageActivity : BaseActivity(),
    SingleChoiceDialogFragment.SingleChoiceListener,
    InvoiceHostPage,
    ToastHost {
    /**
     * Values are tab positions and must match the order pages are added in getPageList: carrier at
     * 0, list at 1.
     */
    enum class TabIndex(val value: Int) {
        TAB_POSITION_INVOICE_CARRIER(0),
        TAB_POSITION_INVOICE_LIST(1)
    }

    companion object {
        private const val PARAM_KEY_YSRC = "_ysrc"
        private const val KEY_LANDING_TAB = "key_landing_tab"
        private const val KEY_DEEPLINK = "key_deep_link"
        private const val TAB_INVOICE_LIST = "list"
        private const val TAB_CARRIER_PAGE = "barcode"
        private const val PARAM_VALUE_FROM_TASK_LIST = "taskList"
        /**
         * With a null deeplink no extra is put, and since no landing-tab extra is set either, the
         * activity opens on the carrier tab.
         */
        fun getIntent(context: Context, deeplink: String? = null): Intent {
            val i = Intent(context, InvoicePageActivity::class.java)
            deeplink?.let {
                i.putExtra(KEY_DEEPLINK, it)
            }
            return i
        }

        /**
         * If a deeplink extra is also present, setLandingTabByIntent ignores this extra.
         */
        fun getIntentForInvoiceList(context: Context): Intent {
            return Intent(context, InvoicePageActivity::class.java).apply {
                putExtra(KEY_LANDING_TAB, TAB_INVOICE_LIST)
            }
        }

        const val REQUEST_CAMERA_PERMISSION_CODE = 1001
    }

    /**
     * This order defines the order of the dialog choices, and onSelected maps the chosen index
     * back into this list, so both must stay aligned.
     */
    private val settingOptionStringResIds = listOf(
        R.string.everyday_invoice_carrier_faq,
        R.string.everyday_invoice_carrier_clear_list,
        R.string.everyday_invoice_carrier_unbind
    )
    private val accountHelper = AccountHelper.getInstance()

    /**
     * Each entry pairs a tab title string resource with its fragment. The title resource also
     * serves as the lookup key in findPageFragment.
     */
    private var pageList: List<Pair<Int, Fragment>>? = null

    private var adapter: PagerAdapter? = null

    private var landingTab: String = ""

    /**
     * Set by parseDeepLink and read by getPageList when the carrier fragment is created, so it
     * must be decided before initSlidingTab runs.
     */
    private var shouldDoInvoiceTaskAction: Boolean = false

    /**
     * Null until a TOS fetch completes, and it stays null while logged out. The clear and unbind
     * actions go ahead only when it is exactly true.
     */
    private var tosAgreed: Boolean? = null

    private lateinit var toolbar: Toolbar
    private lateinit var progressBar: ProgressBar
    private lateinit var tabLayout: TabLayout
    private lateinit var rootView: View
    private lateinit var viewPager: ViewPager
    private lateinit var invoiceScanLaunchHelper: InvoiceScanLaunchHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The intent must be read before initSlidingTab, because that step builds the pages with
        // shouldDoInvoiceTaskAction and selects the tab from landingTab.
        setContentView(R.layout.activity_invoice_page)
        getTosStatus()
        initRootView()
        initToolbar()
        intent?.let {
            setLandingTabByIntent(it)
        }
        initSlidingTab()
        initProgressBar()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when {
            item.itemId == android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Refreshes tosAgreed each time the screen returns to the foreground. On first start the
        // status is fetched twice, once here and once from onCreate.
        logScreenView()
        getTosStatus()
    }

    private fun initRootView() {
        rootView = findViewById(R.id.rootView)
    }

    private fun initSlidingTab() {
        viewPager = findViewById(R.id.view_pager)
        tabLayout = findViewById(R.id.tab_layout)

        // init content list
        val fragmentManager = supportFragmentManager
        // On a fresh activity the adapter is always null here, so pageList is built exactly once
        // per instance.
        if (adapter == null) {
            pageList = getPageList()
            adapter = PagerAdapter(fragmentManager, pageList, this)
        }

        // viewPager
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        viewPager.adapter = adapter
        viewPager.currentItem = 0

        // register lifecycle callback for the current page, forwarding resume/pause as page in/out
        if (pageList?.any { it.second is PageSwipeListener } == true) {
            // Only the fragment of the currently selected page gets page-in and page-out on resume
            // and pause; tab changes rely on the tab listener. The false flag limits this to
            // fragments directly in this manager.
            fragmentManager.registerFragmentLifecycleCallbacks(
                object : FragmentManager.FragmentLifecycleCallbacks() {
                    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                        // Comparing against the current page's fragment means only the visible
                        // page gets onPageIn on resume, not off-screen pages the state adapter
                        // keeps alive.
                        if (f is PageSwipeListener && f == adapter?.getFragment(viewPager.currentItem)) {
                            f.onPageIn()
                        }
                    }

                    override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
                        if (f is PageSwipeListener && f == adapter?.getFragment(viewPager.currentItem)) {
                            f.onPageOut()
                        }
                    }
                },
                false
            )
        }

        // tabs
        initTabs(pageList)
        // This listener is added after initTabs, and TabLayout auto-selects the first tab added,
        // so that first selection fires no onTabSelected here. Selecting the carrier tab below is
        // then a reselect, which does nothing.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(layoutTab: TabLayout.Tab) {
                val index: Int = layoutTab.position
                viewPager.currentItem = index
                adapter?.run {
                    val fragment = getFragment(index)
                    // The isAdded check skips fragments the pager has not attached yet.
                    if (fragment is PageSwipeListener && (fragment as Fragment).isAdded) {
                        fragment.onPageIn()
                    }
                }
            }

            override fun onTabUnselected(layoutTab: TabLayout.Tab) {
                adapter?.run {
                    val fragment = getFragment(layoutTab.position)
                    if (fragment is PageSwipeListener && (fragment as Fragment).isAdded) {
                        fragment.onPageOut()
                    }
                }
            }

            override fun onTabReselected(layoutTab: TabLayout.Tab) {}
        })

        // select tab based on landing tab flag
        if (landingTab == TAB_INVOICE_LIST) {
            tabLayout.getTabAt(TabIndex.TAB_POSITION_INVOICE_LIST.value)?.select()
        } else {
            tabLayout.getTabAt(TabIndex.TAB_POSITION_INVOICE_CARRIER.value)?.select()
        }
    }

    private fun initTabs(pageList: List<Pair<Int, Fragment>>?) {
        if (pageList == null) {
            return
        }

        pageList.forEach {
            tabLayout.addTab(tabLayout.newTab().setText(it.first))
        }
    }

    private fun initToolbar() {
        invoiceScanLaunchHelper = InvoiceScanLaunchHelper(
            activity = this
        )
        toolbar = findViewById(R.id.toolbar)
        with(toolbar) {
            title = getString(R.string.everyday_invoice_page_title)
            findViewById<ImageView>(R.id.toolbar_image_button).apply {
                setImageResource(R.drawable.common_ic_setting)
                setOnClickListener { showSettings() }
            }

            findViewById<ImageView>(R.id.toolbar_image_second_button).apply {
                setImageResource(R.drawable.ic_scan_qrcode_entry)
                setOnClickListener { checkAndOpenQrCodeScanner() }
            }
        }
        setupCommonToolbar(toolbar, true)
    }

    private fun initProgressBar() {
        progressBar = findViewById(R.id.progressBar)
    }

    /**
     * Looks the fragment up in pageList, not in the adapter. Returns null if pageList was never
     * built or the title resource is not in it.
     */
    private fun findPageFragment(titleStringRes: Int) =
        pageList?.firstOrNull {
            it.first == titleStringRes
        }?.second

    /**
     * The add order here fixes the tab positions that TabIndex relies on.
     */
    private fun getPageList(): List<Pair<Int, Fragment>> {
        val pageList = mutableListOf<Pair<Int, Fragment>>()
        pageList.add(
            Pair(
                R.string.everyday_invoice_carrier_barcode,
                InvoiceCarrierFragment.getInstance(shouldDoInvoiceTaskAction)
            )
        )
        pageList.add(
            Pair(
                R.string.everyday_invoice_list_tab_name,
                InvoiceListFragment(this)
            )
        )
        return pageList
    }

    private fun showSettings() {
        val options = settingOptionStringResIds.map { getString(it) }
        // The result arrives in onSelected through the SingleChoiceListener this activity
        // implements. onSelected ignores reqId.
        val fragment: SingleChoiceDialogFragment = SingleChoiceDialogFragment.getInstance(0)
        fragment.run {
            setChoices(ArrayList(options))
            setButtonStyle(SingleChoiceDialogFragment.ButtonType.TYPE_TWO_BUTTON)
            setFixedScrollViewHeight(false)
            show(supportFragmentManager, "InvoiceCarrierSettingsDialog")
        }
    }

    override fun onSelected(reqId: Int, index: Int, choices: List<String>) {
        when {
            // A negative or past-the-end index returns without doing anything.
            index < 0 || index >= choices.size -> {
                return
            }
            settingOptionStringResIds[index] == R.string.everyday_invoice_carrier_faq -> {
                onFaqClicked()
            }
            settingOptionStringResIds[index] == R.string.everyday_invoice_carrier_clear_list -> {
                onClearInvoiceListClicked()
            }
            settingOptionStringResIds[index] == R.string.everyday_invoice_carrier_unbind -> {
                onUnbindInvoiceCarrierClicked()
            }
        }
    }

    override fun onCanceled(reqId: Int) {
    }

    /**
     * When logged out, this requests login and stops. When logged in but tosAgreed is null or
     * false, it returns silently with no message.
     */
    private fun onClearInvoiceListClicked() {
        if (!accountHelper.isUserLoggedIn) {
            accountHelper.requestLogIn(this)
            return
        }
        if (tosAgreed != true) {
            return
        }

        AlertDialogFragment.getInstance(
            getString(R.string.everyday_invoice_clear_invoice_list_dialog_title),
            getString(R.string.everyday_invoice_clear_invoice_list_dialog_message)
        ).apply {
            // Non-cancelable, so the dialog closes only through one of its buttons, and only OK
            // starts the delete.
            isCancelable = false
            setOnButtonClickListener(
                object : AlertDialogFragment.OnButtonClickListener {
                    override fun onCancelClick() = Unit

                    override fun onOKClick() {
                        clearInvoiceList()
                    }
                }
            )
            show(supportFragmentManager, "ClearInvoiceListDialog")
        }
    }

    /**
     * Uses the same login and TOS gate as onClearInvoiceListClicked.
     */
    private fun onUnbindInvoiceCarrierClicked() {
        if (!accountHelper.isUserLoggedIn) {
            accountHelper.requestLogIn(this)
            return
        }
        if (tosAgreed != true) {
            return
        }

        AlertDialogFragment.getInstance(
            getString(R.string.everyday_invoice_detach_carrier_dialog_title),
            getString(R.string.everyday_invoice_detach_carrier_dialog_message)
        ).apply {
            isCancelable = false
            setOnButtonClickListener(
                object : AlertDialogFragment.OnButtonClickListener {
                    override fun onCancelClick() = Unit

                    override fun onOKClick() {
                        detachInvoiceCarrier()
                    }
                }
            )
            show(supportFragmentManager, "UnbindInvoiceCarrierDialog")
        }
    }

    private fun onFaqClicked() {
        val configManager = ConfigManager.getInstance(this)
        // Nothing opens when the config has no FAQ URL.
        configManager.getFaqUrl()?.let {
            AbuBrowserActivity.launch(this, it)
        }
    }

    /**
     * A deeplink takes priority, so when both extras are set, the landing-tab extra is ignored.
     */
    private fun setLandingTabByIntent(intent: Intent) {
        val deeplink = intent.getStringExtra(KEY_DEEPLINK)
        if (deeplink != null) {
            parseDeepLink(deeplink)
        } else {
            intent.getStringExtra(KEY_LANDING_TAB)?.let {
                landingTab = it
            }
        }
    }

    private fun parseDeepLink(deepLink: String?) {
        // A null or empty deeplink leaves landingTab and shouldDoInvoiceTaskAction unchanged.
        if (deepLink.isNullOrEmpty()) {
            return
        }
        Uri.parse(deepLink)?.run {
            // A missing second segment gives "", which later selects the carrier tab. The task
            // flag is true only when _ysrc equals "taskList".
            landingTab = secondPathSegment() ?: ""
            shouldDoInvoiceTaskAction = getQueryParameter(
                PARAM_KEY_YSRC
            ) == PARAM_VALUE_FROM_TASK_LIST
        }
    }

    private fun Uri.secondPathSegment() =
        if (pathSegments?.size ?: 0 >= 2) {
            pathSegments[1]
        } else {
            null
        }

    private fun logScreenView() {
        Yi13nUtil.logScreenView(
            Yi13nParam.SCREEN_NAME_INVOICE_BARCODE,
            true,
            SpaceIdUtils.getSpaceIdGroup().spaceIdInvoiceDetail
        )
    }

    /**
     * Runs only when logged in, otherwise tosAgreed keeps its previous value. A thrown exception
     * shows the default TOS error and leaves tosAgreed untouched. The lifecycle scope cancels the
     * call if the activity is destroyed.
     */
    private fun getTosStatus() {
        if (accountHelper.isUserLoggedIn) {
            val exceptionHandler = CoroutineExceptionHandler { _, _ ->
                showTosError()
            }
            lifecycle.coroutineScope.launch(exceptionHandler) {
                val tos = InvoiceApiClientImpl.getInvoiceTos()
                // True only when the response is valid and its status is AGREED. An invalid
                // response sets false and shows the server's message.
                tosAgreed = tos.isValid().and(tos.status == InvoiceTos.InvoiceTosStatus.AGREED)
                if (tos.isValid().not()) {
                    showTosError(tos.errorDisplayMsg)
                }
            }
        }
    }

    private fun clearInvoiceList() {
        // The pager and tabs stay hidden until the call ends. Both the success and failure paths
        // restore them before any error toast.
        showLoadingUi(true)
        val exceptionHandler = CoroutineExceptionHandler { _, _ ->
            showLoadingUi(false)
            showApiError()
        }
        lifecycleScope.launch(exceptionHandler) {
            val result = InvoiceApiClientImpl.deleteInvoices()
            showLoadingUi(false)
            if (result.isValid()) {
                (findPageFragment(R.string.everyday_invoice_list_tab_name) as? InvoiceListFragment)
                    ?.onInvoiceListCleared()
            } else {
                showApiError(result.errorDisplayMsg)
            }
        }
    }

    private fun detachInvoiceCarrier() {
        showLoadingUi(true)
        val exceptionHandler = CoroutineExceptionHandler { _, _ ->
            showLoadingUi(false)
            showApiError()
        }
        lifecycleScope.launch(exceptionHandler) {
            // On success, both the carrier page and the list page are notified, because unbinding
            // affects both.
            val result = InvoiceApiClientImpl.detachCarrier()
            showLoadingUi(false)
            if (result.isValid()) {
                (findPageFragment(R.string.everyday_invoice_carrier_barcode) as? InvoiceCarrierFragment)
                    ?.onInvoiceCarrierUnbound()
                (findPageFragment(R.string.everyday_invoice_list_tab_name) as? InvoiceListFragment)
                    ?.onInvoiceListCleared()
            } else {
                showApiError(result.errorDisplayMsg)
            }
        }
    }

    private fun showApiError(errorMsg: String? = null) {
        FujiToastUtils.showErrorMessage(errorMsg)
    }

    private fun showTosError(errorMsg: String? = null) {
        FujiToastUtils.showErrorMessage(
            errorMsg ?: getString(R.string.everyday_invoice_tos_page_error_dialog_message)
        )
    }

    /**
     * getCount, getItem and getPageTitle force-unwrap pageList, so it must be non-null. The
     * activity always passes the result of getPageList. getFragment returns the same instance that
     * getItem hands to the pager.
     */
    inner class PagerAdapter(
        fragmentManager: FragmentManager,
        private val pageList: List<Pair<Int, Fragment>>?,
        private val context: Context
    ) : FragmentStatePagerAdapter(fragmentManager) {
        override fun getCount() = pageList!!.size

        internal fun getFragment(index: Int): Fragment? {
            return pageList?.get(index)?.second
        }

        override fun getItem(position: Int) = pageList!![position].second
        override fun getPageTitle(position: Int): CharSequence? {
            // The superclass result is discarded, and the title comes from the string resource in
            // pageList.
            super.getPageTitle(position)
            val tabStringResId: Int = pageList!![position].first
            return context.getString(tabStringResId)
        }
    }

    /**
     * The pager and tabs use INVISIBLE, which keeps their layout space. The progress bar uses GONE
     * when hidden, which removes it from layout.
     */
    private fun showLoadingUi(isShow: Boolean) {
        if (isShow) {
            viewPager.run {
                visibility = View.INVISIBLE
            }
            tabLayout.run {
                visibility = View.INVISIBLE
            }
            progressBar.run {
                visibility = View.VISIBLE
            }
        } else {
            viewPager.run {
                visibility = View.VISIBLE
            }
            tabLayout.run {
                visibility = View.VISIBLE
            }
            progressBar.run {
                visibility = View.GONE
            }
        }
    }

    override fun checkAndOpenQrCodeScanner() {
        invoiceScanLaunchHelper.launch()
    }

    /**
     * Selecting only when the target differs avoids a reselect. A real selection fires
     * onTabSelected, which moves the pager and sends onPageIn.
     */
    override fun scrollToTab(target: TabIndex) {
        if (tabLayout.selectedTabPosition != target.value) {
            tabLayout.getTabAt(target.value)?.select()
        }
    }

    /**
     * Forwarded to the list fragment. It is a no-op if that page is not found.
     */
    override fun onInvoiceCarrierBound() {
        (findPageFragment(R.string.everyday_invoice_list_tab_name) as? InvoiceListFragment)
            ?.onInvoiceCarrierBound()
    }

    /**
     * Anchor for toasts through ToastHost. It is null if the root view is not a ViewGroup.
     */
    override fun getAnchorView(): ViewGroup? = rootView as? ViewGroup

    override fun getExtraBottomMargin(): Int = 0
}

/*
 * Hosts a tabbed messaging screen: a ViewPager built from TripleDotsHelper's tab order list and
 * linked to a CapsuleTabs strip, plus a toolbar search button and a B2B avatar that opens a
 * picker. onCreate must call initViews before initViewPagerAndTabLayout, because the second uses
 * the lateinit views the first assigns. The landing tab is chosen in a posted call, from an intent
 * extra or else the list's default entry. The activity also acts as a tab-tip host: it reports the
 * current tab id and toggles red spots for NavigationItemTabTipController, which follows its
 * lifecycle. Avatar visibility depends on the current tab and B2B login, and is rechecked on each
 * tab selection and profile update.
 */
package com.yahoo.mobile.client.android.oldpilot.im

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager

import com.yahoo.mobile.client.android.abu.common.activity.BaseActivity
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.common.navigation.decorator.NavigationItemTabTipController
import com.yahoo.mobile.client.android.abu.common.utils.ToastHost
import com.yahoo.mobile.client.android.abu.common.utils.setupCommonToolbar
import com.yahoo.mobile.client.android.abu.common.view.CapsuleTabs
import com.yahoo.mobile.client.android.abu.tripledots_helper.ImlandTab
import com.yahoo.mobile.client.android.abu.tripledots_helper.ImlandTabType
import com.yahoo.mobile.client.android.abu.tripledots_helper.TripleDotsHelper
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.ui.TDSB2bAvatarView

import kotlinx.coroutines.launch

class ImBzConnectActivity :
    BaseActivity(),
    ToastHost,
    NavigationItemTabTipController.TabTipNavigationHost {
    companion object {
        /**
         * Intent extra holding a tab id; only selectLandingTab reads it.
         */
        private const val KEY_LANDING_TAB = "key_landing_tab"

        fun getIntentDefault(context: Context): Intent =
            Intent(context, ImBzConnectActivity::class.java)

        /**
         * Adds the discover tab id so the screen opens on that tab, provided pageList contains it.
         */
        fun getIntentForDiscover(context: Context): Intent {
            return getIntentDefault(context).apply {
                putExtra(KEY_LANDING_TAB, ImlandTabType.DISCOVER.tabId)
            }
        }

        /**
         * Same as the discover intent, but targets the chatroom list tab.
         */
        fun getIntentForChatList(context: Context): Intent {
            return getIntentDefault(context).apply {
                putExtra(KEY_LANDING_TAB, ImlandTabType.CHATROOM_LIST.tabId)
            }
        }
    }

    /**
     * Read once when the activity is constructed, this list fixes the tab order for the adapter
     * and the strip; every pager position below is used directly as an index into it.
     */
    private val pageList = TripleDotsHelper.getTabOrderList(this)
    private lateinit var viewPager: ViewPager
    private var pagerAdapter: ImPagerAdapter? = null
    private lateinit var idb2bAvatar: TDSB2bAvatarView
    private val tabTipController = NavigationItemTabTipController(this)

    /**
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed state.
     */
    class ImPagerAdapter(fm: FragmentManager, private val dataList: List<ImlandTab>) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getCount(): Int {
            return dataList.size
        }

        override fun getItem(position: Int): Fragment {
            val tabType = dataList[position].type
            // Any tab type other than the two named ones falls back to a discover fragment.
            return when (tabType) {
                ImlandTabType.CHATROOM_LIST -> ImBzConnectChannelListFragment.newInstance()
                ImlandTabType.DISCOVER -> ImBzConnectDiscoverFragment.newInstance()
                else -> ImBzConnectDiscoverFragment.newInstance()
            }
        }

        override fun getPageTitle(position: Int): CharSequence = dataList[position].displayName
    }

    private lateinit var rootView: View
    private lateinit var tabLayout: CapsuleTabs
    private lateinit var toolbar: Toolbar

    override fun getAnchorView(): ViewGroup? {
        return rootView as? ViewGroup
    }

    /**
     * Null before initViews assigns viewPager, and null when currentItem is outside the list.
     */
    override val currentTabId: String?
        get() {
            if (!::viewPager.isInitialized) {
                return null
            }
            return pageList.getOrNull(viewPager.currentItem)?.type?.tabId
        }

    override fun setRedSpotVisibility(tabId: String, show: Boolean) {
        if (!::tabLayout.isInitialized) {
            return
        }
        // When no tab has this id, indexOfFirst yields -1 and that value is handed to tabLayout
        // unchanged.
        tabLayout.setRedSpotVisibility(pageList.indexOfFirst { it.type.tabId == tabId }, show)
    }

    override val strategies: List<NavigationItemTabTipController.TapTipStrategy>
        get() = listOf(ImCapsuleTabTipStrategy(this))

    override fun getExtraBottomMargin(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_im_bzconnect)
        initViews()
        initViewPagerAndTabLayout()
        TripleDotsHelper.observeUserProfileUpdate(this, ::updateAvatarView)
        // The controller is removed again in onDestroy, before the superclass call.
        lifecycle.addObserver(tabTipController)
    }

    override fun onDestroy() {
        lifecycle.removeObserver(tabTipController)
        super.onDestroy()
    }

    private fun initViews() {
        rootView = findViewById(R.id.rootView)
        tabLayout = findViewById(R.id.tab_layout)
        // With one tab or none, the tab strip is hidden.
        tabLayout.visibility = if (pageList.size > 1) View.VISIBLE else View.GONE
        viewPager = findViewById(R.id.view_pager)
        toolbar = findViewById<Toolbar>(R.id.toolbar).apply {
            title = getString(R.string.memberland_basic_function_im_entry)

            val searchButton: ImageView = findViewById(R.id.toolbar_image_button)
            searchButton.setOnClickListener {
                // Runs in lifecycleScope, so the work is cancelled with the activity; the click is
                // logged against the current tab before search opens.
                lifecycleScope.launch {
                    logItemClick("srch_entry_click")
                    TripleDotsHelper.showSearchFragment(
                        this@ImBzConnectActivity,
                        this@ImBzConnectActivity,
                        supportFragmentManager
                    )
                }
            }

            this@ImBzConnectActivity.setupCommonToolbar(this, true)
        }
        idb2bAvatar = findViewById<TDSB2bAvatarView>(R.id.im_main_b2b_avatar).also {
            it.setOnClickListener {
                onBzPickerClick(this)
            }
        }
    }

    private fun initViewPagerAndTabLayout() {
        pagerAdapter = ImPagerAdapter(supportFragmentManager, pageList)
        viewPager.adapter = pagerAdapter
        // Keeps two pages on each side of the current one in memory.
        viewPager.offscreenPageLimit = 2
        // Posted to the view's queue, so the landing tab is chosen after this onCreate pass has
        // finished.
        viewPager.post {
            selectLandingTab(this)
        }

        tabLayout.onTabSelectedListener = (object : CapsuleTabs.TabSelectedListener {
            override fun onTabSelected(position: Int) {
                idb2bAvatar.apply {
                    // Rechecked on every selection, because visibility depends on which page is
                    // current.
                    visibility = if (shouldB2bAvatarVisible()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
                // Lets the tip controller react to the newly selected tab id.
                tabTipController.onTabChanged(pageList[position].type.tabId)
            }

            override fun onTabUnselected(position: Int) {
            }

            override fun onTabReselected(position: Int) {
            }

            override fun onTabClicked(position: Int) {
                // The tab current at click time is logged as the subsection, and the clicked
                // position as the link target.
                val current = viewPager.currentItem
                Yi13nUtil.logEvent(
                    "IM_tablist_click",
                    pageList[current].i13nSpaceId,
                    mapOf(
                        Yi13nParam.P_SEC to "im",
                        Yi13nParam.P_SUBSEC to pageList[current].i13nTabId,
                        Yi13nParam.SLK to pageList[position].i13nTabId
                    )
                )
            }
        })
        // Links the strip to the pager so tab clicks and page swipes follow each other.
        tabLayout.setupWithViewPager(viewPager)
    }

    private fun selectLandingTab(activity: ImBzConnectActivity) {
        val viewPager = activity.viewPager
        val tabId = activity.intent.getStringExtra(KEY_LANDING_TAB)
        // Example: an extra equal to the chatroom list id selects that entry's index; with no
        // extra, the first entry flagged isDefault is chosen; if nothing matches, -1 becomes 0,
        // the first tab.
        val index = if (tabId != null) {
            activity.pageList.indexOfFirst { it.type.tabId == tabId }
        } else {
            activity.pageList.indexOfFirst { it.isDefault }
        }
        viewPager.currentItem = index.coerceAtLeast(0)
    }

    private fun shouldB2bAvatarVisible(): Boolean {
        // True only on the chatroom list tab while B2B is logged in; currentItem indexes pageList
        // with no range check.
        return pageList[viewPager.currentItem].type == ImlandTabType.CHATROOM_LIST &&
            TDSEnvironment.isB2bLoggedIn()
    }

    private fun updateAvatarView(avatarUrl: String?, badgeUrl: String?) {
        idb2bAvatar.apply {
            visibility = if (shouldB2bAvatarVisible()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        // The avatar image and badge are filled only in view-as-BizConnect mode and are cleared
        // otherwise, whatever the visibility.
        if (TDSEnvironment.isViewAsBizConnect()) {
            idb2bAvatar.setAvatar(avatarUrl)
            idb2bAvatar.setBadge(badgeUrl)
        } else {
            idb2bAvatar.clear()
        }
    }

    private fun onBzPickerClick(activity: ImBzConnectActivity) {
        // The picker is shown from lifecycleScope, so it is tied to this activity's lifetime.
        lifecycleScope.launch {
            val fragmentManager = activity.supportFragmentManager
            TripleDotsHelper.showBZPickerFragment(activity, fragmentManager)
        }
    }

    private fun logItemClick(eventName: String) {
        // Nothing is logged when the current position has no matching tab.
        val current = pageList.getOrNull(viewPager.currentItem) ?: return
        Yi13nUtil.logEvent(
            eventName,
            current.i13nSpaceId,
            mapOf(
                Yi13nParam.P_SEC to "imland",
                Yi13nParam.P_SUBSEC to current.i13nTabId
            ),
            true,
            Yi13nUtil.EventTrigger.TAP
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up button is handled as a back press through the dispatcher.
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Forwards the resume and pause events to TripleDotsHelper after the superclass handles
        // them.
        TripleDotsHelper.doOnResume()
    }

    override fun onPause() {
        super.onPause()
        TripleDotsHelper.doOnPause()
    }
}

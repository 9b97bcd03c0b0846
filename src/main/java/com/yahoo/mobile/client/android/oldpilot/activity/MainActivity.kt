/*
 * Hosts the main tabbed screen: a bottom navigation bar whose items come from a
 * MainNavigationProvider, and one fragment per tab in a shared container. Selection reaches
 * setContentByNavigation either from a user tap through the item listeners or from code through
 * setSelectedItemIdNotByUser. setContentByNavigation swaps fragments and, once the transaction
 * commits, fits the container margin, the bar colours and the scroll-aware provider to the new
 * page. A first-screen-ready flag flips to true after the first draw or after onboarding finishes,
 * and from then on the FirstScreenController is told whenever Newsland is shown. Onboarding, the
 * bottom panels from FirstScreenController and in-app update dialogs all gate navigation, popups
 * and back handling.
 */
package com.yahoo.mobile.client.android.oldpilot.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.annotation.VisibleForTesting
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.activity.BaseActivity
import com.yahoo.mobile.client.android.abu.common.app.AppBuildType
import com.yahoo.mobile.client.android.abu.common.app.DeveloperPreferences
import com.yahoo.mobile.client.android.abu.common.app.MainPageHost
import com.yahoo.mobile.client.android.abu.common.app.StreamStyleManager
import com.yahoo.mobile.client.android.abu.common.app.SuperAppMainTab
import com.yahoo.mobile.client.android.abu.common.coroutine.defaultCoroutineExceptionHandler
import com.yahoo.mobile.client.android.abu.common.edgetoedge.scrolledaware.ContentScrolledHostUiHandler
import com.yahoo.mobile.client.android.abu.common.edgetoedge.scrolledaware.ScrollAwareInfoProvider
import com.yahoo.mobile.client.android.abu.common.edgetoedge.scrolledaware.toAlpha90
import com.yahoo.mobile.client.android.abu.common.error.DeveloperError
import com.yahoo.mobile.client.android.abu.common.featurehint.FeatureHintConfig
import com.yahoo.mobile.client.android.abu.common.featurehint.FeatureHintManager
import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.common.navigation.NavigationItemPage
import com.yahoo.mobile.client.android.abu.common.navigation.NavigationItemPageHost
import com.yahoo.mobile.client.android.abu.common.navigation.SystemBarHandlePage
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.pixelOffset
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.abu.common.utils.ContextUtils
import com.yahoo.mobile.client.android.abu.common.utils.EdgeToEdgeUtils
import com.yahoo.mobile.client.android.abu.common.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.common.utils.PerformanceUtils
import com.yahoo.mobile.client.android.abu.common.utils.ToastHost
import com.yahoo.mobile.client.android.abu.common.utils.getOrNull
import com.yahoo.mobile.client.android.abu.common.utils.isUsingDarkMode
import com.yahoo.mobile.client.android.abu.common.utils.openUriWithChromeTab
import com.yahoo.mobile.client.android.abu.common.view.BottomFragment
import com.yahoo.mobile.client.android.abu.common.view.BottomFragmentModule
import com.yahoo.mobile.client.android.abu.video.network.NetworkDetection
import com.yahoo.mobile.client.android.newsearch.SearchBarPlaceHolderProvider
import com.yahoo.mobile.client.android.newsearch.SearchBarPlaceHolderProviderImpl
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.clipland.CliplandFragment
import com.yahoo.mobile.client.android.oldpilot.cozyland.CozylandFragment
import com.yahoo.mobile.client.android.oldpilot.deeplink.DeepLinkLogger
import com.yahoo.mobile.client.android.oldpilot.disneyland.presentation.DisneylandFragment
import com.yahoo.mobile.client.android.oldpilot.exploreland.ExplorelandFragment
import com.yahoo.mobile.client.android.oldpilot.firstscreen.FirstScreenController
import com.yahoo.mobile.client.android.oldpilot.hkdisneyland.HkDisneylandFragment
import com.yahoo.mobile.client.android.oldpilot.mainnavigation.MainNavigationProvider
import com.yahoo.mobile.client.android.oldpilot.mainnavigation.MainNavigationProviderImpl
import com.yahoo.mobile.client.android.oldpilot.mainnavigation.MainNavigationTab
import com.yahoo.mobile.client.android.oldpilot.mainnavigation.decorator.MainNavigationDecorator
import com.yahoo.mobile.client.android.oldpilot.mainnavigation.decorator.TabTipController
import com.yahoo.mobile.client.android.oldpilot.newsland.NewslandFragment
import com.yahoo.mobile.client.android.oldpilot.newsland.NewslandFragmentHost
import com.yahoo.mobile.client.android.oldpilot.nps.NpsHelper
import com.yahoo.mobile.client.android.oldpilot.onboarding.OnboardingFragment
import com.yahoo.mobile.client.android.oldpilot.onboarding.SegmentOnboarding
import com.yahoo.mobile.client.android.oldpilot.onboarding.shouldShowOnboarding
import com.yahoo.mobile.client.android.oldpilot.popup.Popup
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.QuizCampaignHelper
import com.yahoo.mobile.client.android.oldpilot.supersurvey.SuperSurveyHelper
import com.yahoo.mobile.client.android.oldpilot.update.InAppUpdateManager
import com.yahoo.mobile.client.android.oldpilot.update.InAppUpdateViewImpl
import com.yahoo.mobile.client.android.oldpilot.view.BottomNavigationView
import com.yahoo.mobile.client.android.oldpilot.ymenu.YMenuMONFeatureHintHelper
import kotlinx.coroutines.launch

/**
 * The search placeholder behaviour comes from a SearchBarPlaceHolderProviderImpl instance through
 * Kotlin delegation; the other interfaces are implemented in this class.
 */
class MainActivity :
    BaseActivity(),
    MainPageHost,
    OnboardingFragment.OnboardingFragmentHost,
    ToastHost,
    NewslandFragmentHost,
    TabTipController.MainNavigationHost,
    FirstScreenController.FirstScreenView,
    SearchBarPlaceHolderProvider by SearchBarPlaceHolderProviderImpl() {

    companion object {

        private const val TAG = "MainActivity"
        private const val KEY_NAVIGATION_TAB = "navigation_tab"
        private const val KEY_NAVIGATION_ARGS = "navigation_args"
        private const val KEY_SHOULD_CLOSE = "should_close"
        private const val STATE_KEY_APP_NAVIGATION_SELECTED_ITEM_ID = "APP_NAVIGATION_SELECTED_ITEM_ID"
        /**
         * Shared by every instance because it lives in the companion: onCreate adds one and
         * onDestroy removes one, so with two live activities it is 2 and hasAliveInstance stays
         * true until both are destroyed.
         */
        private var instanceCount = 0
        fun hasAliveInstance(): Boolean {
            return instanceCount > 0
        }

        /**
         * The tab goes in as a serializable enum extra and the optional Bundle as navigation args;
         * setWithIntent reads both back under the same keys.
         */
        fun getIntent(
            context: Context,
            mainTab: SuperAppMainTab,
            navigationArgs: Bundle? = null
        ): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra(KEY_NAVIGATION_TAB, mainTab)
            intent.putExtra(KEY_NAVIGATION_ARGS, navigationArgs)
            return intent
        }

        /**
         * CLEAR_TOP aims the intent at an existing MainActivity, whose onNewIntent checks
         * KEY_SHOULD_CLOSE and then closes the task and exits the process.
         */
        fun launchForClose(context: Context) {
            val intent = Intent(context, MainActivity::class.java)
            intent.setAction(Intent.ACTION_VIEW)
            intent.putExtra(KEY_SHOULD_CLOSE, true)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        }
    }

    private val mainNavProvider: MainNavigationProvider = MainNavigationProviderImpl()

    /**
     * -1 means nothing has been logged yet; logBottomNavigationClicked then takes the bar's
     * current selection as the tab the user left.
     */
    private var lastLoggedNavigationId = -1

    /**
     * Exists only while the developer network-metering preference is on;
     * createNetworkSpeedViewIfNeed creates it or removes it on each resume.
     */
    internal var networkSpeed: TextView? = null

    private lateinit var mainContainer: FrameLayout

    /**
     * Shared by the onboarding fragment and the bottom panels, so its visibility alone does not
     * show which of them is present.
     */
    internal lateinit var attachedContainer: FrameLayout

    private lateinit var mainNavigation: BottomNavigationView

    private lateinit var mainNavigationShadowView: View

    private lateinit var rootContainer: FrameLayout

    private lateinit var windowInsetsController: WindowInsetsControllerCompat

    private var inAppUpdateView: InAppUpdateManager.InAppUpdateView = InAppUpdateViewImpl(this).also {
        InAppUpdateManager(it)
    }

    /**
     * Each helper gets this activity; the controller is then driven by onActivityCreate,
     * onActivityResume and onNewslandShown calls from this class.
     */
    private val firstScreenController = FirstScreenController(
        view = this,
        npsHelper = NpsHelper(this),
        superSurveyHelper = SuperSurveyHelper(this),
        quizCampaignHelper = QuizCampaignHelper(this),
        ymenuMONFeatureHintHelper = YMenuMONFeatureHintHelper()
    )

    private val mainNavigationDecorator: MainNavigationDecorator = MainNavigationDecorator()

    /**
     * Added as a lifecycle observer in onCreate and removed in onDestroy; setContentByNavigation
     * also tells it about every tab change.
     */
    private val tabTipController = TabTipController(
        host = this,
        decorator = mainNavigationDecorator
    )

    /**
     * Starts false and is set to true by notifyFirstScreenReady, either after the first draw of
     * the bar or after onboarding finishes; other classes read it through firstScreenReadyState.
     */
    private val firstScreenReadyStateData = MutableLiveData(false)

    // shows the measured network quality on the debug network speed view
    private val networkDetectionListener = NetworkDetectionListener1(this)

    /**
     * Holds the text of the last MON hint requested, so the shown and removed callbacks change the
     * overlay only for that hint and not for other feature hints.
     */
    private var currentMonHintText: String? = null

    /**
     * Created disabled; shouldEnableBackPressedCallback turns it on only when onboarding is not
     * due and the tab is not Newsland, so on Newsland back falls through to the default handling.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            // back to the default navigation tab
            mainNavigation.setSelectedItemIdNotByUser(mainNavProvider.defaultNavigationId, null)
        }
    }

    // get current visible fragment
    @get:VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    val currentFragment
        get() = supportFragmentManager.fragments.find { it.isVisible }

    /**
     * The when has no else branch, so every SuperAppMainTab value must map to a fragment here;
     * args go to the new instance only, and existing fragments get them through
     * onNewNavigationArgs.
     */
    private fun MainNavigationTab.createFragment(navigationArgs: Bundle?): Fragment {
        val fragment = when (tab) {
            SuperAppMainTab.NEWSLAND -> NewslandFragment.newInstance(navigationArgs)
            SuperAppMainTab.DISNEYLAND -> DisneylandFragment.newInstance(navigationArgs)
            SuperAppMainTab.COZYLAND -> CozylandFragment.newInstance(navigationArgs)
            SuperAppMainTab.CLIPLAND -> CliplandFragment.newInstance(navigationArgs)
            SuperAppMainTab.EXPLORELAND -> ExplorelandFragment.newInstance(navigationArgs)
            SuperAppMainTab.HKCOMMERCELAND -> HkDisneylandFragment.newInstance(navigationArgs)
        }

        fragment.setupScrollAwareEventListener() // integrate scroll aware event listener for Fragment

        return fragment
    }

    /**
     * Only fragments that are ScrollAwareInfoProvider get a listener; other fragments are returned
     * unchanged.
     */
    private fun Fragment.setupScrollAwareEventListener() {
        if (this is ScrollAwareInfoProvider) {
            scrollAwareEventListener = FragmentScrollAwareEventListener(this)
        }
    }

    /**
     * Commits the transaction, ignoring an IllegalStateException thrown by FragmentTransaction#commit.
     */
    private fun commitSafely(transaction: FragmentTransaction) {
        try {
            // A plain commit throws IllegalStateException once the activity state has been saved;
            // here that is only printed, so the transaction is dropped.
            transaction.commit()
        } catch (e: IllegalStateException) {
            // Log it and continue...
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        DeepLinkLogger.log("MainActivity onCreate")

        // Counted before super.onCreate so hasAliveInstance is true while this instance is being
        // created.
        instanceCount++

        setTheme(R.style.Theme_Common_Super_NoActionBar)
        // The theme is set before super.onCreate and before the layout is inflated, so the views
        // pick it up.
        super.onCreate(savedInstanceState)

        windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)

        // Needs windowInsetsController, assigned on the line above, because the field is lateinit.
        setStatusBarIconMode()

        initViews()

        // initViews must run first because initNavigation and everything below use the lateinit
        // views it looks up.
        initNavigation(savedInstanceState)

        // The intent's tab is applied after the default or restored tab, so it wins; it is skipped
        // while a force-update dialog is showing.
        if (!inAppUpdateView.isShowingForceUpdateDialog()) {
            setWithIntent(mainNavigation, intent)
        }

        // With onboarding the ready flag waits for onFinishOnboarding; without it the flag is set
        // on the next draw of the navigation bar.
        if (shouldShowOnboarding()) {
            PerformanceUtils.skipColdStartFreshContentMonitor()
            showOnboarding()
        } else {
            scheduleAtDraw(::notifyFirstScreenReady)
        }

        // LiveData hands the current value to a new observer once it is started, so a flag that is
        // already true still leads to onFirstScreenReady.
        firstScreenReadyState.observe(this) { isReady ->
            if (isReady == true) {
                onFirstScreenReady()
            }
        }
        lifecycle.addObserver(tabTipController)

        firstScreenController.onActivityCreate()

        // Tied to this activity's lifecycle, so the callback is only active while the activity is
        // at least started.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    /**
     * Stores the action in mainNavigation.doOnNextDraw, so it runs after the bar's next draw and
     * not now.
     */
    private fun scheduleAtDraw(action: () -> Unit) {
        mainNavigation.doOnNextDraw = action
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent) {
        DeepLinkLogger.log("MainActivity onNewIntent")

        super.onNewIntent(intent)

        // Read as Any? and compared with true, so a missing or non-boolean extra never closes the
        // app.
        val shouldClose = intent.extras?.get(KEY_SHOULD_CLOSE)
        if (shouldClose == true) {
            finishAndRemoveTask()
            System.exit(0)
        }

        PerformanceUtils.skipColdStartFreshContentMonitor()

        // Replaces the stored intent, so later getIntent calls return this one and not the launch
        // intent.
        setIntent(intent)

        if (!inAppUpdateView.isShowingForceUpdateDialog()) {
            setWithIntent(mainNavigation, intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        instanceCount--

        lifecycle.removeObserver(tabTipController)

        // The handler keeps its state across the app, so this activity clears both its info and
        // its provider when destroyed.
        ContentScrolledHostUiHandler.clearAllInfo()
        ContentScrolledHostUiHandler.setContentScrolledInfoProvider(null)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a return from the flexible-update screen consumes this event on the popup manager;
        // other request codes are ignored.
        if (inAppUpdateView.isReturnedFromFlexibleUpdateActivity(requestCode)) {
            CommonModule.app.popupManager.consume("RETURNED_FROM_IN_APP_UPDATE_FLEXIBLE_ACTIVITY")
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with addListener in onResume, so updates reach the network speed view only while
        // the activity is in the foreground.
        NetworkDetection.removeListener(networkDetectionListener)
    }

    override fun onResume() {
        super.onResume()
        // Each resume logs three events with a pl1 value: the font scale as text, for example
        // "1.3", then darkmode or lightmode, then bigcard or smallcard for the stream style.
        Yi13nUtil.logEvent(
            "font_size_log",
            SpaceIdUtils.getSpaceIdGroup().spaceIdAppLocal,
            hashMapOf(
                "pl1" to resources.configuration.fontScale.toString()
            ),
            false
        )

        Yi13nUtil.logEvent(
            "mode_log",
            SpaceIdUtils.getSpaceIdGroup().spaceIdAppLocal,
            hashMapOf(
                "pl1" to if (this.isUsingDarkMode()) "darkmode" else "lightmode"
            ),
            false
        )

        Yi13nUtil.logEvent(
            "streamui_log",
            SpaceIdUtils.getSpaceIdGroup().spaceIdAppLocal,
            hashMapOf(
                "pl1" to
                    if (CommonModule.app.streamStyleManager.streamStyle ==
                        StreamStyleManager.StreamStyle.BIG_CARD
                    ) {
                        "bigcard"
                    } else {
                        "smallcard"
                    }
            ),
            false
        )

        // Recomputed on resume because onboarding may have been finished or the tab changed while
        // the activity was paused.
        onBackPressedCallback.isEnabled = shouldEnableBackPressedCallback(
            mainNavProvider.getTabByNavigationId(mainNavigation.selectedItemId)?.tab
        )

        firstScreenController.onActivityResume(lifecycleScope)

        NetworkDetection.addListener(networkDetectionListener)
        // Called on every resume, so switching the developer preference takes effect the next time
        // the activity comes to the foreground.
        createNetworkSpeedViewIfNeed(rootContainer)

        // Newsland is only reported here once the ready flag is true; before that
        // onFirstScreenReady reports it.
        if (firstScreenReadyStateData.value == true) {
            if (mainNavProvider.getTabByNavigationId(mainNavigation.selectedItemId)?.tab == SuperAppMainTab.NEWSLAND) {
                firstScreenController.onNewslandShown()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Drops everything super wrote, so only the selected navigation id survives recreation;
        // initNavigation reads it back under the same key.
        outState.clear()
        outState.putInt(
            STATE_KEY_APP_NAVIGATION_SELECTED_ITEM_ID,
            mainNavigation.selectedItemId
        )
    }

    /**
     * NetworkDetection.init runs on every call while metering is on; the null check keeps the view
     * from being added twice.
     */
    private fun createNetworkSpeedViewIfNeed(rootContainer: ViewGroup) {
        val isNetworkMeteringEnabled = DeveloperPreferences.isMeteringNetworkQualityEnabled
        if (isNetworkMeteringEnabled) {
            NetworkDetection.init()
            if (networkSpeed == null) {
                val networkSpeedView = TextView(this)
                networkSpeedView.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).also {
                    it.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                    // The bottom margin is the navigation bar height from ContextUtils, so the
                    // label stays above the system bar.
                    it.setMargins(0, 0, 0, ContextUtils.getNavigationBarHeightPixels(networkSpeedView.context))
                }
                // These paddings are raw pixels, not dp.
                networkSpeedView.setPadding(10, 5, 10, 5)
                networkSpeedView.setBackgroundColor(R.color.solid_blue.color())
                networkSpeedView.setTextColor(R.color.common_text_primary_color_dark.color())
                this.networkSpeed = networkSpeedView
                rootContainer.addView(this.networkSpeed)
            }
        } else if (this.networkSpeed != null) {
            rootContainer.removeView(this.networkSpeed)
            this.networkSpeed = null
        }
    }

    override fun showBottomPanel(
        module: BottomFragmentModule,
        tag: FirstScreenController.BottomPanelTag,
        onOkClicked: () -> Unit,
        onCloseClicked: () -> Unit,
        onDismissed: () -> Unit
    ): BottomFragment {
        // Made visible before the panel is shown because the container may have been set to GONE
        // when onboarding was removed.
        attachedContainer.visibility = View.VISIBLE

        val bottomFragment = BottomFragment.newInstance(module)
        // The listener gets the three callbacks along with the panel and this activity.
        bottomFragment.setListener(
            BottomPanelClickListener(onOkClicked, bottomFragment, this, onCloseClicked, onDismissed)
        )
        bottomFragment.show(this, attachedContainer, tag.name)
        return bottomFragment
    }

    /**
     * Menu items are added in the provider's tab order, so a tab's index in mainNavProvider.tabs
     * is also its item view's index, which getNavigationItemView relies on.
     */
    private fun initNavigation(savedInstanceState: Bundle?) {
        val tabs = mainNavProvider.tabs
        var selectedNavigationItemId = mainNavProvider.defaultNavigationId

        // Initialize tab bar icons and texts.
        tabs.forEachIndexed { _, tab ->
            mainNavigation.menu.add(
                Menu.NONE,
                tab.navigationResId,
                Menu.NONE,
                ""
            )
                .setIcon(tab.iconResId)
                .setTitle(tab.textResId)
        }

        // Retain icon's color when selected/reselected.
        mainNavigation.itemIconTintList = null

        // Listeners are set before the first selection below; setSelectedItemIdNotByUser detaches
        // them anyway while it changes the selection.
        mainNavigation.setOnItemSelectedListener(::onNavigationSelected)

        mainNavigation.setOnItemReselectedListener(::onNavigationReselected)

        // Restore last selected navigation tab in case of activity was recreated.
        if (savedInstanceState != null) {
            // Uses the provider's default when the saved bundle has no entry for the key.
            selectedNavigationItemId = savedInstanceState.getInt(
                STATE_KEY_APP_NAVIGATION_SELECTED_ITEM_ID,
                selectedNavigationItemId
            )
        }

        // If the target is already selected, changing the selection would not switch content, so
        // the content is set directly; otherwise the not-by-user path switches it without logging
        // a click.
        if (mainNavigation.selectedItemId == selectedNavigationItemId) {
            setContentByNavigation(mainNavigation.selectedItemId)
        } else {
            mainNavigation.setSelectedItemIdNotByUser(selectedNavigationItemId, null)
        }

        // Setup the MON overlay icon
        SuperAppMainTab.EXPLORELAND.let { currentTab ->
            getNavigationItemView(currentTab)?.let { tabView ->
                mainNavigationDecorator.setImageOverlayIcon(
                    tab = currentTab,
                    view = tabView,
                    imgRes = 0
                ) { _, layoutParams ->
                    layoutParams.width = getDpInt(36)
                    layoutParams.height = getDpInt(36)
                }
                // The overlay starts empty (image 0, no animation) at 36dp with 2dp padding;
                // onFeatureHintShown fills it and onFeatureHintRemoved empties it again.
                val overlayView = mainNavigationDecorator.getImageOverlayView(currentTab, tabView)
                val padding = getDpInt(2)
                overlayView.setPadding(padding, padding, padding, padding)
                mainNavigationDecorator.setLottieAnimationOverlayIcon(
                    tab = currentTab,
                    view = tabView,
                    lottieFileName = null
                )
            }
        }
    }

    /**
     * A tap on the selected tab tells the visible page and logs a click, but does not change the
     * content.
     */
    private fun onNavigationReselected(item: MenuItem) {
        (currentFragment as? NavigationItemPage)?.onNavigationReselected()
        logBottomNavigationClicked(item.itemId)
    }

    /**
     * Logs before switching, so the log still sees the old tab; returning true accepts the
     * selection.
     */
    private fun onNavigationSelected(item: MenuItem): Boolean {
        logBottomNavigationClicked(item.itemId)
        setContentByNavigation(item.itemId)
        CommonModule.app.popupManager.consume("BOTTOM_NAVIGATION_SELECTED")
        return true
    }

    /**
     * Logs a click for the tab left and the tab reached; for example, going from tab A to tab B
     * sends A's space id and A's name as P_SEC and B's name as SLK, and a reselect sends the same
     * tab for both.
     */
    private fun logBottomNavigationClicked(itemId: Int) {
        // check if last navigation id has been initialised
        if (lastLoggedNavigationId == -1) lastLoggedNavigationId = mainNavigation.selectedItemId

        // get instances of provided tab IDs
        val lastLoggedTab = mainNavProvider.getTabByNavigationId(lastLoggedNavigationId) ?: return
        // An id the provider does not know stops the log without changing lastLoggedNavigationId.
        val currentLoggedTab = mainNavProvider.getTabByNavigationId(itemId) ?: return

        val slk = currentLoggedTab.i13nName ?: return // if clicking on un-implemented tab, ignore it
        // Updated only after every check has passed, so a click that is not logged does not move
        // the previous tab.
        lastLoggedNavigationId = itemId

        // log bottom tab click with user click trigger
        Yi13nUtil.logEvent(
            Yi13nParam.EVENT_BOTTOM_NAVIGATION_CLICK,
            lastLoggedTab.spaceId,
            mapOf(
                Yi13nParam.P_SEC to lastLoggedTab.i13nName.orEmpty(),
                Yi13nParam.SLK to slk
            ),
            true,
            Yi13nUtil.EventTrigger.TAP
        )
    }

    /**
     * Runs when the ready flag turns true and reports Newsland only if it is the selected tab at
     * that moment.
     */
    private fun onFirstScreenReady() {
        val selectedTab = mainNavProvider.getTabByNavigationId(mainNavigation.selectedItemId)?.tab
        if (selectedTab == SuperAppMainTab.NEWSLAND) {
            firstScreenController.onNewslandShown()
        }
    }

    private fun notifyFirstScreenReady() {
        firstScreenReadyStateData.value = true
    }

    /**
     * Both checks are needed because bottom panels also show the attached container; only an
     * OnboardingFragment in it counts.
     */
    private fun isShowingOnboarding(): Boolean {
        if (attachedContainer.childCount == 0 ||
            attachedContainer.visibility != View.VISIBLE
        ) {
            return false
        }

        return supportFragmentManager.findFragmentById(attachedContainer.id) is OnboardingFragment
    }

    private fun initViews() {
        setContentView(R.layout.activity_main)

        mainNavigation = findViewById(R.id.main_navigation)
        mainNavigationShadowView = findViewById(R.id.main_navigation_shadow)
        mainContainer = findViewById(R.id.main_container)
        attachedContainer = findViewById(R.id.attached_container)
        rootContainer = findViewById(R.id.main_root_container)

        // Root bottom insets become margin, while the listener on the navigation bar is removed so
        // it gets no inset handling of its own.
        with(EdgeToEdgeUtils) {
            rootContainer.applyWindowInsetBottom(EdgeToEdgeUtils.InsetType.MARGIN, false)
        }
        ViewCompat.setOnApplyWindowInsetsListener(mainNavigation, null)
    }

    /**
     * Nothing happens when the extra is absent or not a SuperAppMainTab, or when the provider
     * returns -1 for a tab it does not have.
     */
    private fun setWithIntent(bottomNavigation: BottomNavigationView, intent: Intent) {
        val tab = intent.getSerializableExtra(KEY_NAVIGATION_TAB) as? SuperAppMainTab
        tab?.also {
            val navigationArgs = intent.getBundleExtra(KEY_NAVIGATION_ARGS)
            val navigationId = mainNavProvider.getNavigationIdForTab(tab)
            if (navigationId != -1) {
                DeepLinkLogger.log("MainActivity Tier-1 navi tab: $tab, args: $navigationArgs")
                bottomNavigation.setSelectedItemIdNotByUser(navigationId, navigationArgs)
            }
        }
    }

    /**
     * Used for selections made by code: no click is logged and the popup manager's selection event
     * is not consumed, because both listeners are detached while the selection changes.
     */
    private fun BottomNavigationView.setSelectedItemIdNotByUser(
        navigationId: Int,
        navigationArgs: Bundle?
    ) {
        setOnItemSelectedListener(null)
        setOnItemReselectedListener(null)
        // The content is set before selectedItemId changes, so inside setContentByNavigation the
        // bar still reports the old tab, which is the fragment that gets hidden or removed.
        setContentByNavigation(navigationId, navigationArgs)
        selectedItemId = navigationId
        setOnItemSelectedListener(this@MainActivity::onNavigationSelected)
        setOnItemReselectedListener(this@MainActivity::onNavigationReselected)
    }

    /**
     * True only when onboarding is not due and the tab is not Newsland; a null tab counts as not
     * Newsland.
     */
    private fun shouldEnableBackPressedCallback(currentTab: SuperAppMainTab?): Boolean {
        return !shouldShowOnboarding() && currentTab != SuperAppMainTab.NEWSLAND
    }

    @SuppressLint("CommitTransaction")
    private fun removeOnboarding() {
        // Finds the fragment by the "Onboarding" tag that showOnboarding added, so removing it
        // twice does nothing.
        val fragment = supportFragmentManager.findFragmentByTag("Onboarding")
        if (null != fragment) {
            val transaction = supportFragmentManager.beginTransaction().remove(fragment)
            commitSafely(transaction)
        }

        attachedContainer.visibility = View.GONE

        onBackPressedCallback.isEnabled = shouldEnableBackPressedCallback(
            mainNavProvider.getTabByNavigationId(mainNavigation.selectedItemId)?.tab
        )
    }

    @SuppressLint("CommitTransaction")
    private fun showOnboarding() {
        // The back callback is turned off, so back is not sent to the default tab while onboarding
        // is shown.
        val onboardingFragment = OnboardingFragment.newInstance()
        supportFragmentManager.beginTransaction().let { fragmentTransaction ->
            commitSafely(
                fragmentTransaction
                    .add(
                        attachedContainer.id,
                        onboardingFragment,
                        "Onboarding"
                    )
            )
        }

        onBackPressedCallback.isEnabled = false
    }

    /**
     * Fragments are kept in the fragment manager under their tab id as a tag, so a tab's fragment
     * is created only once unless memory-saving mode has removed it.
     */
    private fun setContentByNavigation(
        selectedNavigationItemId: Int,
        navigationArgs: Bundle? = null
    ) {
        val selectedTab = mainNavProvider.getTabByNavigationId(selectedNavigationItemId)

        // Ignore an unexpected navigation id; crash only in debug builds.
        if (selectedTab == null) {
            // An unknown id throws DeveloperError in debug builds; in other builds it just returns
            // and the screen is unchanged.
            if (CommonModule.app.buildType == AppBuildType.DEBUG) {
                throw DeveloperError("wrong tab implementation: $selectedNavigationItemId")
            }

            return
        }

        tabTipController.onSetContentByNavigation(selectedTab.tab)

        val selectedNavigationTag = selectedTab.id
        var fragment = supportFragmentManager.findFragmentByTag(selectedNavigationTag)

        // The fragment to hide is found by the tag of the tab still selected on the bar; if none
        // exists, the first visible fragment is used.
        val currentTabTag = mainNavProvider.getTabByNavigationId(mainNavigation.selectedItemId)?.id
        val currentFragment = supportFragmentManager.findFragmentByTag(currentTabTag)
            ?: this.currentFragment

        try {
            val fragmentTransaction: FragmentTransaction
            // First visit to this tab: the fragment is created now and given the navigation args.
            if (null == fragment) {
                fragment = selectedTab.createFragment(navigationArgs)
                if (currentFragment != null) {
                    (currentFragment as? NavigationItemPage)?.onVisibilityChanged(false)
                    // Memory-saving mode removes the old tab's fragment rather than hiding it, so
                    // going back to that tab creates it again.
                    if (CommonModule.app.isInMemorySavingMode) {
                        // In memory saving mode, only the current tab fragment is kept in the view hierarchy.
                        fragmentTransaction = supportFragmentManager.beginTransaction()
                        fragmentTransaction
                            .remove(currentFragment)
                            .add(
                                mainContainer.id,
                                fragment,
                                selectedNavigationTag
                            )
                    } else {
                        fragmentTransaction = supportFragmentManager.beginTransaction()
                        fragmentTransaction
                            .hide(currentFragment)
                            .add(
                                mainContainer.id,
                                fragment,
                                selectedNavigationTag
                            )
                    }
                } else {
                    // With no fragment to hide, replace clears the container before the new
                    // fragment is added.
                    fragmentTransaction = supportFragmentManager.beginTransaction()
                    fragmentTransaction
                        .replace(
                            mainContainer.id,
                            fragment,
                            selectedNavigationTag
                        )
                }
            } else {
                // Revisit: the old tab is hidden unless it is the same fragment, new args are
                // passed only when non-null, and the page is told it is visible.
                fragmentTransaction = supportFragmentManager.beginTransaction()

                // Hide the previous tab fragment before showing the new content
                if (currentFragment != null && currentFragment != fragment) {
                    fragmentTransaction.hide(currentFragment)
                    (currentFragment as? NavigationItemPage)?.onVisibilityChanged(false)
                }
                if (navigationArgs != null) {
                    (fragment as? NavigationItemPage)?.onNewNavigationArgs(navigationArgs)
                }
                fragmentTransaction.show(fragment)

                (fragment as? NavigationItemPage)?.onVisibilityChanged(true)
            }

            // Each branch's transaction is committed here, once; this runs once it is applied, so the
            // margin, bar colour and scroll-aware provider follow the fragment that is actually attached.
            fragmentTransaction.runOnCommit {
                // For example, an edge-to-edge page gets a bottom margin of 0 and a translucent
                // bar, while any other page gets a margin the height of the bar and an opaque one.
                val page = fragment
                if (page is NavigationItemPageHost && page.isEdgeToEdgeEnabled()) {
                    // Clear the bottom margin of view if the tab is edge to edge enabled
                    mainContainer.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        bottomMargin = 0
                    }
                    setBottomNavigationBarMode(selectedTab.tab, isOverlay = true)
                } else {
                    // The bottom margin reserves for the height of bottom navigation view
                    mainContainer.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        bottomMargin = pixelOffset(R.dimen.common_bottom_navi_height)
                    }
                    setBottomNavigationBarMode(selectedTab.tab, isOverlay = false)
                }

                // Without a scroll-aware page the shared handler's provider is set to null, so the
                // previous tab's provider does not stay in use.
                val provider = fragment
                if (provider is ScrollAwareInfoProvider) {
                    // Start providing ContentScrolledInfo
                    provider.startProvideScrollAwareInfo()
                } else {
                    // Otherwise, clear the provider
                    ContentScrolledHostUiHandler.setContentScrolledInfoProvider(null)
                }
            }.commit()
        } catch (e: IllegalStateException) {
            // Log it and continue...
            e.printStackTrace()
        }

        // Posted to the main looper, so the call runs after this method returns and not inside the
        // tab switch.
        if (firstScreenReadyStateData.value == true &&
            // Do handle only when the destination is Newsland.
            selectedTab.tab == SuperAppMainTab.NEWSLAND
        ) {
            Handler(Looper.getMainLooper()).post {
                firstScreenController.onNewslandShown()
            }
        }

        // Status bar icons are forced dark only when the page asks for it; in every other case the
        // resource default is used.
        setStatusBarIconMode((fragment as? SystemBarHandlePage)?.isStatusBarIconForceDark() ?: false)

        // Keep-screen-on follows the new page and is cleared when the page does not ask for it or
        // is not a NavigationItemPage.
        setScreenOnByNavigationItemPage(fragment as? NavigationItemPage)

        onBackPressedCallback.isEnabled = shouldEnableBackPressedCallback(selectedTab.tab)
    }

    /**
     * Clipland gets the dark colour and tint resources and every other tab gets the default ones;
     * overlay mode passes the background through toAlpha90.
     */
    private fun setBottomNavigationBarMode(currentTab: SuperAppMainTab, isOverlay: Boolean) {
        val color: Int
        if (currentTab == SuperAppMainTab.CLIPLAND) {
            color = resources.getColor(R.color.common_background_level_2_color_dark, null)
            mainNavigation.itemIconTintList =
                resources.getColorStateList(R.color.bottom_navigation_item_tint_dark_color, null)
            mainNavigation.itemTextColor =
                resources.getColorStateList(R.color.bottom_navigation_item_tint_dark_color, null)
            mainNavigationShadowView.setBackgroundResource(R.color.common_single_line_primary_color_dark)
        } else {
            color = resources.getColor(R.color.common_background_level_2_color, null)
            mainNavigation.itemIconTintList =
                resources.getColorStateList(R.color.bottom_navigation_item_tint_default_color, null)
            mainNavigation.itemTextColor =
                resources.getColorStateList(R.color.bottom_navigation_item_tint_default_color, null)
            mainNavigationShadowView.setBackgroundResource(R.color.common_single_line_primary_color)
        }
        mainNavigation.setBackgroundColor(if (isOverlay) color.toAlpha90() else color)
    }

    private fun setScreenOnByNavigationItemPage(currentPage: NavigationItemPage?) {
        if (currentPage?.shouldKeepScreenOn() == true) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    /**
     * Icons are light only when the resource flag is true and dark is not forced; for example, a
     * true flag with forceDarkTheme true gives false.
     */
    private fun setStatusBarIconMode(forceDarkTheme: Boolean = false) {
        // get color mode that stated in resources
        val isLightIconMode = resources.getBoolean(R.bool.common_light_status_bar)

        windowInsetsController.isAppearanceLightStatusBars = isLightIconMode && !forceDarkTheme
    }

    /**
     * Popups are blocked while update UI is showing, while the onboarding fragment is showing, and
     * while onboarding is still due.
     */
    fun canShowPopup(popup: Popup): Boolean {
        if (isShowingInAppUpdateBlockingUi()) {
            return false
        }
        if (isShowingOnboarding()) {
            return false
        }
        return !shouldShowOnboarding()
    }

    /**
     * True while either the force-update dialog or the flexible-update screen is showing.
     */
    fun isShowingInAppUpdateBlockingUi(): Boolean {
        return inAppUpdateView.isShowingForceUpdateDialog() || inAppUpdateView.isShowingFlexibleUpdateActivity()
    }

    override val newFeatureFragmentManager: FragmentManager
        get() = supportFragmentManager

    /**
     * Uses the visible fragment's root view when it is a ViewGroup that FujiToastUtils supports,
     * and mainContainer in every other case.
     */
    override fun getAnchorView(): ViewGroup? {
        return when (val fragment = currentFragment?.view) {
            is ViewGroup -> {
                if (FujiToastUtils.isContainerSupported(fragment)) fragment else mainContainer
            }
            else -> mainContainer
        }
    }

    override val activity: Activity
        get() = this

    override fun openChromeTab(url: String) {
        openUriWithChromeTab(uri = url, triggerUrlExp = false)
    }

    override fun isSkinChangeEnabled(): Boolean = true

    override val defaultHandleEdgeToEdge: Boolean = false

    override fun onFinishOnboarding(segment: SegmentOnboarding) {
        removeOnboarding()
        notifyFirstScreenReady()
    }

    /**
     * Edge-to-edge pages get mainContainer's bottom margin set to 0, so they are given the bar
     * height here to inset their own content.
     */
    override fun getExtraBottomMargin(): Int {
        val fragment = currentFragment
        if (fragment is NavigationItemPageHost && fragment.isEdgeToEdgeEnabled()) {
            return resources.getDimensionPixelSize(R.dimen.common_bottom_navi_height)
        }
        return 0
    }

    override fun setForceDarkThemeStatusBarIconColor(forceDarkTheme: Boolean) {
        setStatusBarIconMode(forceDarkTheme)
    }

    /**
     * Only a visible NewslandFragment handles this; when another fragment is current, onResult is
     * never called.
     */
    override fun showFeatureCueTabPreferenceEntryIfNeed(onResult: (Boolean) -> Unit) {
        (this.currentFragment as? NewslandFragment)?.showFeatureCueTabPreferenceEntryIfNeed(onResult)
    }

    override fun showFeatureCueMboxEntryIfNeed(onResult: (Boolean) -> Unit) {
        (this.currentFragment as? NewslandFragment)?.showFeatureCurMboxEntryIfNeed(onResult)
    }

    /**
     * When the Exploreland item view cannot be found, no hint is requested and onResult is never
     * called.
     */
    override fun showFeatureCueExplorelandEntryIfNeed(onResult: (Boolean) -> Unit) {
        // Request the feature hint only when the navigation item view is available.
        getNavigationItemView(SuperAppMainTab.EXPLORELAND)?.run {
            FeatureHintManager.request(
                this,
                FeatureHintConfig(
                    R.string.exploreland_entry_feature_hint.string()
                ),
                onResult = onResult
            )
        }
    }

    /**
     * Finds the tab's index, takes mainNavigation's first child as the menu view and returns its
     * child at that index; any missing step gives null.
     */
    override fun getNavigationItemView(mainNavigationTab: SuperAppMainTab): ViewGroup? {
        // Get the tab view by given SuperAppMainTab
        return getIndexForNavigationTab(mainNavigationTab).takeIf { it >= 0 }?.let { tabIndex ->
            mainNavigation.getOrNull(0)?.let { bottomNavigationMenuView ->
                (bottomNavigationMenuView as? ViewGroup)?.getOrNull(tabIndex)
            }?.let { navItemView ->
                navItemView as? ViewGroup
            }
        }
    }

    override fun hasTab(mainNavigationTab: SuperAppMainTab): Boolean {
        return getIndexForNavigationTab(mainNavigationTab) >= 0
    }

    /**
     * Returns the first index of the tab in mainNavProvider.tabs, or -1; for example, with tabs
     * [NEWSLAND, CLIPLAND], CLIPLAND gives 1 and EXPLORELAND gives -1.
     */
    private fun getIndexForNavigationTab(mainNavigationTab: SuperAppMainTab): Int {
        return mainNavProvider.tabs
            .mapIndexedNotNull { index, tab ->
                if (tab.tab == mainNavigationTab) index else null
            }.firstOrNull() ?: -1
    }

    /**
     * The hint is anchored to the Exploreland overlay view, not to the item view; without that
     * item view nothing is stored or requested.
     */
    override fun showYMenuMONFeatureHint(hintText: String, onResult: (Boolean) -> Unit) {
        getNavigationItemView(SuperAppMainTab.EXPLORELAND)?.let { tabView ->
            // Save current MON hint text to provide data comparison in next callbacks
            this.currentMonHintText = hintText

            FeatureHintManager.request(
                mainNavigationDecorator.getImageOverlayView(SuperAppMainTab.EXPLORELAND, tabView),
                FeatureHintConfig(hintText),
                onResult = onResult
            )
        }
    }

    /**
     * Only the hint whose text matches currentMonHintText turns on the overlay image and
     * animation.
     */
    override fun onFeatureHintShown(msg: String) {
        // Verify the hint text
        if (currentMonHintText == msg) {
            getNavigationItemView(SuperAppMainTab.EXPLORELAND)?.let { tabView ->
                mainNavigationDecorator.setImageOverlayIcon(
                    SuperAppMainTab.EXPLORELAND,
                    tabView,
                    R.drawable.ic_exploreland_mon_hint_overlay
                )

                mainNavigationDecorator.setLottieAnimationOverlayIcon(
                    tab = SuperAppMainTab.EXPLORELAND,
                    view = tabView,
                    lottieFileName = "lottie_main_navigation_exploreland_mon.lottie"
                )
            }
        }
    }

    /**
     * The matching hint clears the overlay with image 0 and no animation, then forgets its text so
     * a later hint with the same text is treated as new.
     */
    override fun onFeatureHintRemoved(msg: String) {
        // Verify the hint comes from MON
        if (currentMonHintText == msg) {
            getNavigationItemView(SuperAppMainTab.EXPLORELAND)?.let { tabView ->
                mainNavigationDecorator.setImageOverlayIcon(SuperAppMainTab.EXPLORELAND, tabView, 0)

                mainNavigationDecorator.setLottieAnimationOverlayIcon(SuperAppMainTab.EXPLORELAND, tabView, null)
            }

            // Clear MON hint text
            currentMonHintText = null
        }
    }

    override fun onHomeTabVisibilityChanged(isVisible: Boolean) {
        // No need to handle for MainActivity.
    }

    /**
     * A read-only view of firstScreenReadyStateData, so only this class can set the flag.
     */
    override val firstScreenReadyState: LiveData<Boolean>
        get() = firstScreenReadyStateData

    /**
     * Runs in lifecycleScope, so the fetch is cancelled when the activity is destroyed, and
     * failures go to the named exception handler.
     */
    override fun updateSearchPlaceholder() {
        lifecycleScope.launch(defaultCoroutineExceptionHandler("MainActivity")) {
            fetchSearchPlaceholder()
        }
    }
}

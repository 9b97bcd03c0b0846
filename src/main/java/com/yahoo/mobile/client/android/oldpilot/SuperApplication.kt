/*
 * Sets up the application process: the constructor installs the two space-ID groups and builds the
 * ApplicationModuleImpl, attachBaseContext installs multidex, and onCreate runs a fixed sequence
 * of module and SDK set-ups, each timed by PerformanceUtils.execInColdStart under a label. Most
 * steps run one after another on the main thread, but the live chat and sponsored-moments ad
 * set-ups are launched on a background coroutine scope. Order matters because later steps read
 * state that earlier ones create, such as CommonModule's app and flags, AccountHelper's instance,
 * ConfigCenter and EverydayModule's topic manager. Several steps hand libraries callbacks that
 * send links back through CommonModule.app.handleDeepLink.
 */
package com.yahoo.mobile.client.android.oldpilot

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.text.SpannableString
import android.webkit.WebSettings

import androidx.core.content.res.ResourcesCompat
import androidx.multidex.MultiDex

import com.quatador.mobile.ads.sponsoredmoments.config.SMAdManagerConfig
import com.quatador.mobile.ads.sponsoredmoments.config.SMAdUnitConfig
import com.quatador.mobile.ads.sponsoredmoments.config.SMAdUnitQueueConfig
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.ad.TaboolaConfig
import com.yahoo.mobile.client.android.abu.common.app.AppBuildType
import com.yahoo.mobile.client.android.abu.common.blocker.TrapAndRegionBlockHandler
import com.yahoo.mobile.client.android.abu.common.comments.AbuCanvassCookieProvider
import com.yahoo.mobile.client.android.abu.common.comments.CanvassConfig
import com.yahoo.mobile.client.android.abu.common.comments.CanvassManager
import com.yahoo.mobile.client.android.abu.common.comments.getCanvassGuidelinesText
import com.yahoo.mobile.client.android.abu.common.cookies.OathCookieManager
import com.yahoo.mobile.client.android.abu.common.embrace.CrashReporter
import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.common.idb2b.IDB2BManager
import com.yahoo.mobile.client.android.abu.common.network.BasicUriBuilder
import com.yahoo.mobile.client.android.abu.common.network.SuperApiHostProvider
import com.yahoo.mobile.client.android.abu.common.utils.PerformanceUtils
import com.yahoo.mobile.client.android.abu.core.account.AccountHelper as CoreAccountHelper
import com.yahoo.mobile.client.android.abu.core.comments.CanvassConfig as CoreCanvassConfig
import com.yahoo.mobile.client.android.abu.core.comments.CanvassManager as CoreCanvassManager
import com.yahoo.mobile.client.android.abu.core.network.BasicUriBuilder as CoreBasicUriBuilder
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClientFactory as CoreJsonHttpClientFactory
import com.yahoo.mobile.client.android.abu.core.network.LocaleProvider as CoreLocaleProvider
import com.yahoo.mobile.client.android.abu.core.utils.FujiToastUtils as CoreFujiToastUtils
import com.yahoo.mobile.client.android.abu.core.utils.SpaceIdUtils as CoreSpaceIdUtils
import com.yahoo.mobile.client.android.abu.everyday.EverydayConfiguration
import com.yahoo.mobile.client.android.abu.everyday.EverydayModule
import com.yahoo.mobile.client.android.abu.membership.ActionType
import com.yahoo.mobile.client.android.abu.membership.MemberShip
import com.yahoo.mobile.client.android.abu.membership.TaskCompletion
import com.yahoo.mobile.client.android.abu.membership.mgm.MgmActivity
import com.yahoo.mobile.client.android.abu.membership.tos.TosManager
import com.yahoo.mobile.client.android.abu.tripledots_helper.TripleDotsHelper
import com.yahoo.mobile.client.android.abu.video.VideoSdkHelper
import com.yahoo.mobile.client.android.abuwebbrowser.AbuWebBrowserConfiguration
import com.yahoo.mobile.client.android.abuwebbrowser.LaunchData
import com.yahoo.mobile.client.android.abuwebbrowser.LinkInterceptor
import com.yahoo.mobile.client.android.apactv.ApacTv
import com.yahoo.mobile.client.android.curation.bookmark.BookmarkUserDataHelper
import com.yahoo.mobile.client.android.livechat.core.Configs
import com.yahoo.mobile.client.android.livechat.core.LiveChat
import com.yahoo.mobile.client.android.livechat.core.tracking.TrackingManager
import com.yahoo.mobile.client.android.oldpilot.activity.MainActivity
import com.yahoo.mobile.client.android.oldpilot.ads.smads.SponsoredMomentAdsManager
import com.yahoo.mobile.client.android.oldpilot.deeplink.EverydayModuleLaunchHelper
import com.yahoo.mobile.client.android.oldpilot.feature.FeatureManager
import com.yahoo.mobile.client.android.oldpilot.i13n.SpaceIdsGroup
import com.yahoo.mobile.client.android.oldpilot.idb2b.IDB2BClientConfigImpl
import com.yahoo.mobile.client.android.oldpilot.idlingresource.SuperIdlingResource
import com.yahoo.mobile.client.android.oldpilot.invoice.InvoiceAppWidget
import com.yahoo.mobile.client.android.oldpilot.livechat.LiveChatConfig
import com.yahoo.mobile.client.android.oldpilot.mcs.MCSModule
import com.yahoo.mobile.client.android.oldpilot.membership.challengelist.ChallengeListActivity
import com.yahoo.mobile.client.android.oldpilot.notification.MessageSubscribeManager
import com.yahoo.mobile.client.android.oldpilot.notification.NotificationLauncher
import com.yahoo.mobile.client.android.oldpilot.notification.NotificationSubscriptionsManager
import com.yahoo.mobile.client.android.oldpilot.podcast.PodcastHelper
import com.yahoo.mobile.client.android.oldpilot.podcast.PodcastPlayerControlPolicy
import com.yahoo.mobile.client.android.oldpilot.preferences.AppFeatureCuePreferences
import com.yahoo.mobile.client.android.oldpilot.spaceid.SpaceIdsGroup as CoreSpaceIdsGroup
import com.yahoo.mobile.client.android.oldpilot.ymenu.preferences.YmenuPreferences
import com.yahoo.mobile.client.android.search.SearchHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class SuperApplication : Application() {
    /**
     * Assigned once in the init block and read by most steps below for the default user agent,
     * region, build type, version, popup manager, link opener manager and custom scheme.
     */
    private val applicationModule: ApplicationModule
    /**
     * SupervisorJob keeps a failure in one launched set-up from cancelling the other background
     * set-ups; nothing cancels this scope, so it lives as long as the application object.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Runs in the constructor, before attachBaseContext and onCreate, so nothing here may need a
     * Context; the space-ID groups are ready before any step reads SpaceIdUtils.
     */
    init {
        SpaceIdUtils.init(SpaceIdsGroup())
        CoreSpaceIdUtils.init(CoreSpaceIdsGroup())
        applicationModule = ApplicationModuleImpl()
    }

    override fun onCreate() {
        super.onCreate()

        // Every execInColdStart call runs its block at once, in the written order, so each step
        // may rely on all steps above it having finished, except the two launched coroutines.
        PerformanceUtils.apply {
            execInColdStart(
                "onPreCreate",
            ) { runOnPreCreate() }
            execInColdStart(
                "initCrashReporter",
            ) { runInitCrashReporter() }
            execInColdStart(
                "preInitWebView",
            ) { runPreInitWebView() }
            // Must come before the account, membership, notification and other steps, which read
            // CommonModule.app, CommonModule.application and CommonModule.isMcsEnabled.
            execInColdStart(
                "CommonModule",
            ) { runInitCommonModule() }
            execInColdStart(
                "initAccountRelatedActions",
            ) { runAccountRelatedActions() }
            execInColdStart(
                "initVideo",
            ) { runInitVideo() }
            execInColdStart(
                "initFeature",
            ) { runInitFeature() }
            execInColdStart(
                "initBrowser",
            ) { runInitBrowser() }
            // The live chat set-up runs on a background thread and may still be running while the
            // following steps and onPostCreate run.
            scope.launch(Dispatchers.Default) {
                execInColdStart(
                    "initLiveChat",
                ) { runInitLiveChat() }
            }
            execInColdStart(
                "initSearchSdk",
            ) { runInitSearchSdk() }
            // ConfigCenter is set up here, before the ad set-up is launched below, because
            // initSponsoredMomentsAds reads ConfigCenter.getSmAdActivateHumanAgent.
            execInColdStart(
                "initConfigCenter",
            ) { runInitConfigCenter() }
            execInColdStart(
                "initTripleDots",
            ) { runInitTripleDots() }
            // Launched only after initConfigCenter has returned; CommonModule and SpaceIdUtils,
            // which the ad set-up also reads, are already set by then.
            scope.launch(Dispatchers.Default) {
                execInColdStart(
                    "initSMAd",
                ) { runInitSMAds() }
            }
            execInColdStart(
                "initAppFeatureCuePreferences",
            ) { runInitAppFeatureCuePreferences() }
            execInColdStart(
                "initYMenuPreferences",
            ) { runInitYMenuPreferences() }

            // Called once every main-thread step is done; it does not wait for the two background
            // launches.
            applicationModule.onPostCreate(this@SuperApplication)
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)

        // Installed right after the base context is attached, the earliest point with a Context,
        // so classes from secondary dex files can load during onCreate; on runtimes with native
        // multidex it adds nothing.
        MultiDex.install(this)
    }

    /**
     * Like the other one-line run wrappers, it only gives execInColdStart a named body to time.
     */
    private fun runOnPreCreate() {
        applicationModule.onPreCreate(this)
    }

    private fun runInitCrashReporter() {
        initCrashReporter()
    }

    private fun runPreInitWebView() {
        preInitWebView()
    }

    private fun runInitCommonModule() {
        // The guidelines text is passed as a lambda, so getCanvassGuidelinesText runs each time
        // the text is needed, not here.
        CommonModule.init(
            applicationModule,
            this,
            createNetworkUtilsConfig(),
            getString(R.string.FLURRY_KEY),
            647382L,
            CanvassConfig("yahoo_content", { getCanvassGuidelinesText() }),
            testIdlingResource = SuperIdlingResource("com.example.superhk")
        )
        // Runs after CommonModule.init in the same step because initAbuCore reads BasicUriBuilder
        // and CanvassManager.userAuthenticationListener.
        initAbuCore()
    }

    /**
     * The older abu.core copies of the network helpers, which apactv, curation and rating read, take
     * the same app name, version, locale, user agent and cookies as CommonModule's; its toasts show in this application.
     */
    private fun initAbuCore() {
        // App name and version are copied once now; lang and region below read
        // BasicUriBuilder.localeProvider on every access, so a later locale change still reaches
        // the core builder.
        CoreBasicUriBuilder.init(
            BasicUriBuilder.appName,
            BasicUriBuilder.appVersion,
            object : CoreLocaleProvider {
                override val lang: String get() = BasicUriBuilder.localeProvider.getLang()
                override val region: String get() = BasicUriBuilder.localeProvider.getRegion()
            }
        )
        // The cookie lambda asks OathCookieManager for its cookies each time it is called, so the
        // core HTTP clients follow later sign-ins.
        CoreJsonHttpClientFactory.init(
            this,
            applicationModule.defaultUserAgent,
            { OathCookieManager.getInstance().cookies },
            null
        )
        CoreFujiToastUtils.init(this)
        // The comments pages that abu.core's presenter opens (the clip and TV lands): no key or secret signs their calls.
        CoreCanvassManager.config = CoreCanvassConfig("", "", "yahoo_content", AbuCanvassCookieProvider(),
            CanvassManager.userAuthenticationListener, { getCanvassGuidelinesText() })
    }

    private fun runAccountRelatedActions() {
        initAccountRelatedActions()
    }

    private fun runInitVideo() {
        initVideo()
    }

    private fun runInitFeature() {
        initFeature()
    }

    private fun runInitBrowser() {
        initBrowser()
    }

    private fun runInitLiveChat() {
        initLiveChat(this, LiveChatConfig.liveChatConfig)
    }

    private fun runInitSearchSdk() {
        initSearchSdk()
    }

    private fun runInitConfigCenter() {
        initConfigCenter()
    }

    private fun runInitTripleDots() {
        initTripleDots()
    }

    /**
     * The chat: its business sign-in first (TripleDotsHelper takes its instance), then the chat
     * library, with yconfig's manager for its remote config.
     */
    private fun initTripleDots() {
        // Business sign-in runs in its debug mode whenever the build type is anything other than
        // PRODUCTION; it must be set up before TripleDotsHelper.init.
        IDB2BManager.init(this, IDB2BClientConfigImpl(CommonModule.app.buildType != AppBuildType.PRODUCTION))
        // The config manager is handed over before init, so the chat library can read remote
        // config as soon as it starts.
        TripleDotsHelper.setupConfigManager(ConfigManager.getInstance(this))
        // Both linkOpener and bcToolOpener send the url to CommonModule.app.handleDeepLink, and
        // bcToolOpener ignores its third argument; tapping a notification opens MainActivity.
        TripleDotsHelper.init(
            this,
            TripleDotsHelper.Config(
                buildType = BuildConfig.BUILD_TYPE,
                buildFlavor = null,
                userAgent = applicationModule.defaultUserAgent,
                notiIconRes = R.drawable.app_push_notification_icon,
                notiIntent = Intent(this, MainActivity::class.java),
                linkOpener = { context, url -> CommonModule.app.handleDeepLink(context, url) },
                appNameRes = R.string.super_app_name,
                bcToolOpener = { context, url, _ -> CommonModule.app.handleDeepLink(context, url) }
            )
        )
    }

    /**
     * Returns null when the shared helper has no text; the same function feeds the guidelines text
     * to both CommonModule's and abu.core's Canvass configs.
     */
    private fun getCanvassGuidelinesText(): SpannableString? {
        return getCanvassGuidelinesText(this)
    }

    private fun runMcsInit() {
        // Reached only through initAccountRelatedActions, and only when CommonModule.isMcsEnabled
        // is true.
        MCSModule.init(CommonModule.application, applicationModule.defaultUserAgent)
    }

    private fun runInitAppFeatureCuePreferences() {
        AppFeatureCuePreferences.init(this)
    }

    private fun runInitYMenuPreferences() {
        YmenuPreferences.init(this)
    }

    private fun initVideo() {
        // The same startupConfig is reused for ApacTv's VideoConfig below, so both video setups
        // get the same site, device type and ID, and ApacTv's live chat values are the ones
        // initLiveChat uses.
        val startupConfig = VideoSdkHelper.Config("Super", "smartphone-app", 686)
        com.yahoo.mobile.client.android.abu.video.VideoSdkHelper.initVideoSDK(this, startupConfig)
        // apactv's own settings and config (its video and live chat setups are no-ops once these are done).
        ApacTv.init(
            this,
            ApacTv.Config(
                getString(R.string.FLURRY_KEY),
                applicationModule.defaultUserAgent,
                applicationModule.region.name.lowercase(java.util.Locale.US),
                false,
                null,
                ApacTv.VideoConfig(startupConfig.siteId, startupConfig.devType, startupConfig.yvapId),
                ApacTv.LiveChatConfig(
                    LiveChatConfig.liveChatConfig.appId,
                    LiveChatConfig.liveChatConfig.apiKey,
                    LiveChatConfig.liveChatConfig.databaseUrl
                ),
                false
            ).setAppVersionCode(applicationModule.version)
        )
    }

    /**
     * The order here matters: initAccount sets up AccountHelper, which refreshCookiesAsync and
     * setCrashReporterUserIdentifier later fetch, and initEveryday creates EverydayModule's topic
     * manager before initNotification passes it on.
     */
    private fun initAccountRelatedActions() {
        PerformanceUtils.apply {
            execInColdStart(
                "CommonModule-initAccount",
            ) { runInitAccount() }
            execInColdStart(
                "CommonModule-RegionBlocker",
            ) { runInitRegionBlocker() }
            execInColdStart(
                "initMembership",
            ) { runInitMembership() }
            execInColdStart(
                "initEveryday",
            ) { runInitEveryday() }
            execInColdStart(
                "initNotification",
            ) { runInitNotification() }
            execInColdStart(
                "refreshCookiesAsync",
            ) { runRefreshCookiesAsync() }
            execInColdStart(
                "initBookmark",
            ) { runInitBookmark() }
            execInColdStart(
                "initPodcast",
            ) { runInitPodcast() }
            execInColdStart(
                "setCrashReporterUserIdentifier",
            ) { runSetCrashReporterUserIdentifier() }
            // Checked once at start-up, after CommonModule.init has run, so the MCS module is set
            // up only when that flag is already true.
            if (CommonModule.isMcsEnabled) {
                execInColdStart(
                    "initMCS",
                ) { runMcsInit() }
            }
        }
    }

    private fun shouldEnableEmbrace(): Boolean {
        val enableEmbrace = ConfigCenter.isEnableEmbrace(this)
        // Gives a fixed share of devices a stable answer per device UUID: only a sum ending in 0
        // passes, for example "9a" gives 9 + 1 = 10, 10 % 10 = 0 and passes, while "0a1f" gives 0
        // + 1 + 1 + 6 = 8 and does not.
        val isEmbraceEnabled = sumOfLettersAndDigits(ConfigCenter.getOrCreateDeviceUUID(this)) % 10 < 1
        // Both the remote switch and the device bucket must agree.
        return enableEmbrace && isEmbraceEnabled
    }

    // Adds up digit values and alphabet positions of letters, skipping other characters
    private fun sumOfLettersAndDigits(input: String): Int {
        // Upper-case letters are lowered first, so "A" and "a" both count 1; an empty string sums
        // to 0, which passes the bucket check above.
        return input.sumOf {
            when {
                it.isDigit() -> it.digitToInt()
                it.isLetter() -> (it.lowercaseChar() - 'a' + 1) // 'a' = 1, 'b' = 2, ..., 'z' = 26
                else -> 0
            }
        }
    }

    private fun checkAndSetupCrashReporter() {
        // Passes whatever account AccountHelper holds at this point, so it must run after
        // initAccount.
        CrashReporter.checkAndSetup(AccountHelper.getInstance().account)
    }

    private fun runSetCrashReporterUserIdentifier() {
        checkAndSetupCrashReporter()
    }

    private fun createNetworkUtilsConfig(): CommonModule.NetworkUtilsConfig {
        return CommonModule.NetworkUtilsConfig(null, "super")
    }

    private fun initAccount(application: Application, cookieManager: OathCookieManager) {
        // Both the common and the core AccountHelper get the same OathCookieManager instance, so
        // they share one cookie store.
        AccountHelper.init(application, cookieManager)
        CoreAccountHelper.init(application, cookieManager)
    }

    private fun runInitAccount() {
        initAccount(this, OathCookieManager.getInstance())
    }

    private fun initCrashReporter() {
        // Only the lambda is passed, so shouldEnableEmbrace runs whenever CrashReporter invokes
        // it, not during this call.
        CrashReporter.init(this, { shouldEnableEmbrace() }) { true }
    }

    private fun runInitRegionBlocker() {
        initRegionBlocker()
    }

    private fun initRegionBlocker() {
        TrapAndRegionBlockHandler.init(this)
    }

    private fun initConfigCenter() {
        ConfigCenter.init(this)
    }

    private fun initEveryday() {
        // Passes the primary and default currency codes and the invoice widget class that
        // EverydayModule is built with.
        EverydayModule.init(
            application = this,
            currencyPrimaryCode = "HKD",
            currencyDefaultCode = "JPY",
            widgetClass = InvoiceAppWidget::class.java
        )
        // The MessageSubscribeManager lookup is a lambda because that manager is initialised
        // later, in initNotification; it runs only when EverydayConfiguration calls it.
        EverydayConfiguration.init(
            context = this,
            feature = EverydayFeatureImpl(this),
            localeProvider = BasicUriBuilder.localeProvider,
            launchHelper = EverydayModuleLaunchHelper(),
            customScheme = applicationModule.customScheme,
        ) { MessageSubscribeManager.getInstance() }
    }

    private fun runInitEveryday() {
        initEveryday()
    }

    private fun initMembership() {
        // The returned instance is discarded; the call only makes sure the TosManager instance
        // exists before MemberShip.init.
        TosManager.getInstance(this)
        MemberShip.init(
            this,
            applicationModule.popupManager,
            "media-hk"
        )
        MemberShip.permitCheckInAction = true
        // Opens the challenge list; its label is read from the application's resources rather than
        // the passed-in ones.
        val goList = object : TaskCompletion.Option {
            override fun description(resources: Resources): String = getString(R.string.membership_to_task_list)
            override fun onSelected(activity: Activity) {
                activity.startActivity(Intent(activity, ChallengeListActivity::class.java))
            }
        }
        // Selecting this or the later option below only dismisses; onSelected does nothing.
        val close = object : TaskCompletion.Option {
            override fun description(resources: Resources): String = resources.getString(R.string.common_close)
            override fun onSelected(activity: Activity) {}
        }
        val goToMgm = object : TaskCompletion.Option {
            override fun description(resources: Resources): String = resources.getString(R.string.popup_member_open_mgm)

            override fun onSelected(activity: Activity) {
                // CLEAR_TOP with SINGLE_TOP reuses an MgmActivity already in the task instead of
                // stacking a second one.
                activity.startActivity(MgmActivity.getIntent(activity).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
            }
        }
        val later = object : TaskCompletion.Option {
            override fun description(resources: Resources): String = resources.getString(R.string.maybe_later)

            override fun onSelected(activity: Activity) {}
        }
        // Six action types share the same pair of options, while MEMBER_GET_MEMBER below gets its
        // own pair.
        MemberShip.setTaskCompletions(ActionType.CHECK_IN, TaskCompletion(goList, close))
        MemberShip.setTaskCompletions(ActionType.FOLLOW, TaskCompletion(goList, close))
        MemberShip.setTaskCompletions(ActionType.SHARE, TaskCompletion(goList, close))
        MemberShip.setTaskCompletions(
            ActionType.COMMUNITY_LIKE,
            TaskCompletion(goList, close)
        )
        MemberShip.setTaskCompletions(
            ActionType.REDIRECT_GENERAL,
            TaskCompletion(goList, close)
        )
        MemberShip.setTaskCompletions(
            ActionType.INVOICE_DEVICE,
            TaskCompletion(goList, close)
        )

        MemberShip.setTaskCompletions(ActionType.MEMBER_GET_MEMBER, TaskCompletion(goToMgm, later))
    }

    private fun runInitMembership() {
        initMembership()
    }

    private fun initNotification() {
        NotificationLauncher.init(this)

        // Receives EverydayModule's topic manager, so initEveryday must already have run.
        MessageSubscribeManager.init(
            this,
            applicationModule.buildType,
            setOf(EverydayModule.everydayTopicManager)
        )
        NotificationSubscriptionsManager.init()
    }

    private fun runInitNotification() {
        initNotification()
    }

    private fun initBookmark() {
        BookmarkUserDataHelper.init(this)
    }

    private fun runInitBookmark() {
        initBookmark()
    }

    private fun initPodcast(
        application: Application,
        miniPlayerControlPolicy: PodcastHelper.MiniPlayerControlPolicy
    ) {
        // The brand colour is resolved once here from the application's resources, so later theme
        // or configuration changes do not update it.
        PodcastHelper.init(
            application,
            PodcastHelper.Config(
                ResourcesCompat.getColor(application.resources, R.color.common_brand_color_dark, null),
                R.drawable.app_push_notification_icon,
                applicationModule.defaultUserAgent,
                SuperApiHostProvider.apiHost,
                "superapp"
            ),
            miniPlayerControlPolicy,
            linkClickCallback = { url ->
                runOpenPodcastDeepLink(url)
            }
        )
    }

    /**
     * Resolves the launch context when a link is clicked, not when the podcast helper is set up.
     */
    private fun runOpenPodcastDeepLink(url: String) {
        CommonModule.app.handleDeepLink(getContextForLaunch(), url)
    }

    private fun getContextForLaunch(): Context {
        // Uses the foreground activity while the weak reference still holds one, and falls back to
        // the application context otherwise.
        return CommonModule.currentForegroundActivityRef.get() ?: CommonModule.application
    }

    private fun runInitPodcast() {
        initPodcast(this, PodcastPlayerControlPolicy())
    }

    private fun initFeature() {
        FeatureManager.init(this)
    }

    private fun runRefreshCookiesAsync() {
        // Runs after initAccount and before the crash reporter gets the account.
        AccountHelper.getInstance().refreshCookiesAsync()
    }

    private fun initBrowser() {
        // The user agent is passed with "; " in front of it; getLaunchData and the url transformer
        // both come from applicationModule.linkOpenerManager.
        AbuWebBrowserConfiguration.init(
            object : LinkInterceptor {
                override fun backToRootPage(context: Context) {
                    // With a live MainActivity, CLEAR_TOP brings it forward and drops activities
                    // above it; without one, NEW_TASK with CLEAR_TASK starts MainActivity in a
                    // fresh task.
                    val flags = if (MainActivity.hasAliveInstance()) {
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                    } else {
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    }
                    val intent = Intent(context, MainActivity::class.java)
                    intent.flags = flags
                    context.startActivity(intent)
                }

                override fun closeApp(context: Context) {
                    // Leaves closing to MainActivity.launchForClose.
                    MainActivity.launchForClose(context)
                }

                override fun getLaunchData(
                    context: Context,
                    uri: String,
                    extras: Bundle?
                ): LaunchData? {
                    return applicationModule.linkOpenerManager.getLaunchData(context, uri, extras)
                }
            },
            "; " + applicationModule.defaultUserAgent,
            applicationModule.linkOpenerManager.urlTransformer
        )
    }

    /**
     * Builds a fresh map on each call, keyed by ad-unit name; the two app units get identical
     * display-card configs.
     */
    private fun getAdUnitConfiguration(): HashMap<String, SMAdUnitConfig> {
        val map: HashMap<String, SMAdUnitConfig> = HashMap()

        val config1 = SMAdUnitConfig(SMAdUnitConfig.SMAdUnitType.ADUNIT_TYPE_GAM_DISPLAY)
        val format1 = SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_DISPLAY_CARD
        config1.addAdunit(format1, SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_GAM_E2E_DEFAULT)

        map[SponsoredMomentAdsManager.newsHomeTabStreamAdUnit] = config1

        val config2 = SMAdUnitConfig(SMAdUnitConfig.SMAdUnitType.ADUNIT_TYPE_GAM_DISPLAY)
        config2.addAdunit(format1, SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_GAM_E2E_DEFAULT)

        map[SponsoredMomentAdsManager.defaultAdUnit] = config2

        // putAll runs last, so any Taboola entry with the same key as an app unit replaces the
        // app's config.
        map.putAll(TaboolaConfig.getTaboolaAdUnitConfiguration())
        return map
    }

    private fun initSponsoredMomentsAds() {
        // The default ad unit is the builder's starting unit; every feature switch below is set
        // before createSMAdManagerConfig, which takes the builder's state at that moment.
        val publisherConfig = SMAdManagerConfig.Builder(SponsoredMomentAdsManager.defaultAdUnit)
        publisherConfig.smAdsEnabled = true

        publisherConfig.setFlurryApiKey(CommonModule.flurryKey)
        publisherConfig.enableDynamicMomentsAd(true)
        publisherConfig.enableAdFeedback(true)
        publisherConfig.enable3DAd(true)
        publisherConfig.enablePlayableMoments(true)
        publisherConfig.enableScrollableVideo(true)
        publisherConfig.enable360Ad(true)

        val adUnitQueueConfig = SMAdUnitQueueConfig()
        // The news home tab unit is added with 1 and the default unit with 3, then each Taboola
        // pair follows in its listed order.
        adUnitQueueConfig.add(SponsoredMomentAdsManager.newsHomeTabStreamAdUnit, 1)
        adUnitQueueConfig.add(SponsoredMomentAdsManager.defaultAdUnit, 3)
        for (adUnitQueue in TaboolaConfig.getTaboolaAdUnitQueueConfig()) {
            adUnitQueueConfig.add(adUnitQueue.first, adUnitQueue.second)
        }
        publisherConfig.setAdUnitQueueConfiguration(adUnitQueueConfig)

        publisherConfig.setAdUnitConfiguration(getAdUnitConfiguration())

        // The bundle ID is the running package name, so each build variant reports its own.
        publisherConfig.setBundleId(applicationContext.packageName)
        publisherConfig.setAppSite("superapp")

        publisherConfig.setAppPageUrl("https://portal.example/")

        // Reads the space ID from the group installed in the constructor.
        val spaceId = SpaceIdUtils.getSpaceIdGroup().spaceId
        publisherConfig.setSpaceId(spaceId.toString())

        publisherConfig.enableGAMSupport(true)
        publisherConfig.setPrebidEnabled(true)
        publisherConfig.setEnableOMSdk(true)

        publisherConfig.enableTaboolaSupport(true)
        publisherConfig.setTaboolaPageUrl("https://portal.example")
        publisherConfig.setTaboolaPublisherName("YOUR_TABOOLA_PUBLISHER_NAME")
        // The debug overlay shows on every build type except PRODUCTION.
        publisherConfig.setEnableDebugInfoOverlay(applicationModule.buildType != AppBuildType.PRODUCTION)
        // Requires ConfigCenter.init, which finished before this coroutine was launched.
        publisherConfig.setActivateHumanSecurityAgent(ConfigCenter.getSmAdActivateHumanAgent())
        val config = publisherConfig.createSMAdManagerConfig()
        // setupWithConfig is called from the background thread that runs this step.
        SMAdManager.getInstance().setupWithConfig(this, config)
    }

    private fun runInitSMAds() {
        initSponsoredMomentsAds()
    }

    private fun initLiveChat(application: Application, liveChatConfig: LiveChatConfig) {
        // The same appId, apiKey and databaseUrl are also handed to ApacTv in initVideo.
        val configs = Configs.Builder()
            .appId(liveChatConfig.appId)
            .apiKey(liveChatConfig.apiKey)
            .databaseUrl(liveChatConfig.databaseUrl)
            .build()

        // Chat events and screen views go to Yi13nUtil through the delegate below.
        LiveChat.init(
            application,
            configs,
            object : TrackingManager.TrackingDelegate {
                // The cast is unchecked: generic types are erased at runtime, so nothing here
                // checks that the map's values are strings.
                override fun logEvent(name: String, spaceid: Long, fromUserInteraction: Boolean, params: Map<String, *>?) {
                    @Suppress("UNCHECKED_CAST")
                    Yi13nUtil.logEvent(name, spaceid, params as Map<String, String>?, fromUserInteraction)
                }

                override fun logScreenView(name: String, spaceid: Long, fromUserInteraction: Boolean) {
                    // fromUserInteraction is not forwarded; the call always passes true and a null
                    // parameter map.
                    Yi13nUtil.logScreenView(name, true, spaceid, null)
                }
            }
        )
    }

    private fun initSearchSdk() {
        SearchHelper.init()
    }

    /**
     * The launch below runs on Dispatchers.Default, so the lookup stays off the main thread during
     * onCreate.
     */
    @DelicateCoroutinesApi
    private fun preInitWebView() {
        // Below is for Android Bug 558377
        AndroidBug558377Workaround(this)

        // Query the default user agent once in the background
        scope.launch(Dispatchers.Default) {
            // The returned string is discarded; only the lookup itself is wanted.
            WebSettings.getDefaultUserAgent(this@SuperApplication)
        }
    }
}

/*
 * Connects the app to a podcast SDK. init stores the app's Config, mini-player policy and link
 * callback, hands the SDK a set of delegates built from them, then registers lifecycle and account
 * listeners. The delegates route SDK requests back into the app: login prompts and cookies go
 * through AccountHelper, links go to the stored callback, and tracking goes to the app's analytics
 * utilities. After init, each resumed activity is checked against the policy to hide or restore
 * the mini player, and each account change pushes the current user to the SDK. The remaining
 * public members are thin wrappers that open SDK pages, build intents or fragments, or expose the
 * SDK's data client.
 */
package com.yahoo.mobile.client.android.oldpilot.podcast

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import com.valsatec.android.podcast.all.PCTSdkInitializer
import com.valsatec.android.podcast.core.PCTAccountDelegate
import com.valsatec.android.podcast.core.PCTClickDelegate
import com.valsatec.android.podcast.core.PCTCommonPageConfig
import com.valsatec.android.podcast.core.PCTCookiesProvider
import com.valsatec.android.podcast.core.PCTImageLoader
import com.valsatec.android.podcast.core.PCTNetworkConfig
import com.valsatec.android.podcast.core.PCTResourcesConfig
import com.valsatec.android.podcast.core.PCTSdk
import com.valsatec.android.podcast.core.PCTToastMessageDelegate
import com.valsatec.android.podcast.core.PCTTrackingDelegate
import com.valsatec.android.podcast.core.PCTUiConfig
import com.valsatec.android.podcast.core.model.PCTRegion
import com.valsatec.android.podcast.core.model.PCTUserProfile
import com.valsatec.android.podcast.core.sub_module.PCTDataClient
import com.valsatec.android.podcast.core.utils.tracking.PCTScreenName
import com.valsatec.android.podcast.ui.common.activity.PCTActivity
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.account.AccountInfo
import com.yahoo.mobile.client.android.abu.common.app.AppRegion
import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GA4Params
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GoogleAnalyticsLogger
import java.net.HttpCookie
import kotlin.jvm.JvmStatic

object PodcastHelper {

    /**
     * Decides, for each resumed activity, whether the mini player may show; it is lateinit, so
     * calling onActivityResumed before init throws.
     */
    private lateinit var miniPlayerControlPolicy: MiniPlayerControlPolicy
    /**
     * Read by the network and resource config getters while initPodcast runs, so it must be set
     * before that call.
     */
    private lateinit var config: Config
    /**
     * Doubles as the guard for init: once it is set, later init calls return at once.
     */
    internal lateinit var application: Application
        private set
    /**
     * True only while the mini player is hidden because this helper hid it, so onActivityResumed
     * restores only a player it hid itself.
     */
    private var isHidePlayerByApp = false
    /**
     * Receives each URL the SDK reports through onLinkClick.
     */
    internal lateinit var linkCallback: (link: String) -> Unit

    private var accountListener: AccountHelper.AccountsListener? = null

    @SuppressLint("StaticFieldLeak")
    internal var accountHelper: AccountHelper? = null
        private set

    /**
     * Each read of these get()-backed properties builds a new object; initPodcast reads each one
     * once and passes it to the SDK.
     */
    private val pctAccountDelegate: PCTAccountDelegate
        get() =
            object : PCTAccountDelegate {
                override fun requestLogin(context: Context) { // 登入帳號
                    accountHelper?.requestLogIn()
                }

            }

    private val pctClickDelegate: PCTClickDelegate
        get() =
            object : PCTClickDelegate {
                override fun onLinkClick(url: String) {
                    linkCallback(url)
                }

                // The callback is invoked, with true, only when a user is logged in; otherwise a
                // login is requested and the callback is not called. When accountHelper is still
                // null, the AccountHelper singleton is asked to log in instead.
                override fun onPlayClick(callback: (result: Boolean) -> Unit) { // 取得使用者是否已登入
                    accountHelper?.let {
                        if (it.isUserLoggedIn) {
                            callback.invoke(true)
                        } else {
                            AccountHelper.getInstance().requestLogIn()
                        }
                    } ?: AccountHelper.getInstance().requestLogIn()
                }

                override fun onSharePodcastClick(
                    podcastId: String,
                    podcastTitle: String
                ) { // 分享 Podcast
                }

                override fun onShareEpisodeClick(
                    podcastId: String,
                    podcastTitle: String,
                    episodeId: String,
                    episodeTitle: String
                ) { // 分享 episode
                }
            }

    /**
     * Built from config at the moment it is read, so config must already be set.
     */
    private val pctNetworkConfig: PCTNetworkConfig
        get() = PCTNetworkConfig(config.userAgent, config.host, config.nameSpace)

    private val pctResourceConfig: PCTResourcesConfig
        get() {
            return PCTResourcesConfig(config.mainColor, config.notificationIcon)
        }

    private val pctiTrackingDelegate: PCTTrackingDelegate
        get() {
            return object : PCTTrackingDelegate {
                override fun logEvent(
                    eventName: String,
                    fromUserInteraction: Boolean,
                    spaceId: Long,
                    params: Map<String, Any?>
                ) {
                    // Null parameter values stay null here; only present values are converted to
                    // String.
                    val extras = params.mapValues { it.value?.toString() }
                    Yi13nUtil.logEvent(eventName, spaceId, extras, fromUserInteraction)
                }

                override fun getSpaceIdMap(): Map<PCTScreenName, Long> { // 轉換 spaceId
                    // A new map is built on every call, and each space id is read from the current
                    // SpaceIdUtils group.
                    return mapOf(
                        PCTScreenName.MINI_PLAYER to SpaceIdUtils.getSpaceIdGroup().spaceIdPodcastMiniPlayer,
                        PCTScreenName.DISCOVERY_PAGE to SpaceIdUtils.getSpaceIdGroup().spaceIdPodcastDiscoveryPage,
                        PCTScreenName.PODCAST_PAGE to SpaceIdUtils.getSpaceIdGroup().spaceIdPodcastPodcastPage,
                        PCTScreenName.EPISODE_PAGE to SpaceIdUtils.getSpaceIdGroup().spaceIdPodcastEpisodePage,
                        PCTScreenName.MY_FOLLOW_PAGE to SpaceIdUtils.getSpaceIdGroup().spaceIdPodcastMyFollowPage,
                        PCTScreenName.SEARCH_ASSIST_PAGE to SpaceIdUtils.getSpaceIdGroup().spaceIdPodcastSearchAssistPage,
                        PCTScreenName.SEARCH_RESULT_PAGE to SpaceIdUtils.getSpaceIdGroup().spaceIdPodcastSearchResultPage
                    )
                }

                override fun logScreenView(
                    eventName: String,
                    fromUserInteraction: Boolean,
                    spaceId: Long,
                    params: Map<String, Any?>
                ) {
                    // Unlike in logEvent, a null value here becomes the text "null" through
                    // Kotlin's Any?.toString().
                    val extras = params.mapValues { it.value.toString() }
                    Yi13nUtil.logScreenView(eventName, fromUserInteraction, spaceId, extras)
                    // Besides the SDK's own screen view, every call also logs the same fixed
                    // podcast screen with the HOME page type, whatever eventName is.
                    GoogleAnalyticsLogger.logScreenView(
                        "newsland_default_podcast",
                        GA4Params.PageType.HOME
                    )
                }

            }
        }

    private val pctImageLoader: PCTImageLoader
        get() {
            return object : PCTImageLoader {

                override fun loadImage(
                    url: String?,
                    imageView: ImageView?,
                    cornerRadius: Float?,
                    defaultDrawable: Drawable?,
                    listener: PCTImageLoader.StatusListener?
                ) {
                }
            }
        }

    private val pctToastMessageDelegate: PCTToastMessageDelegate
        get() {
            return object : PCTToastMessageDelegate {

                override fun showToastMessage(
                    context: Context,
                    view: View,
                    type: PCTToastMessageDelegate.Type,
                    info: PCTToastMessageDelegate.ToastInfo
                ) {
                }
            }
        }

    private val pctCookiesProvider: PCTCookiesProvider
        get() {
            return object : PCTCookiesProvider {
                /**
                 * Read on each access, so the SDK gets the current account's cookies, or null when
                 * there is no helper or no account.
                 */
                override val cookies: List<HttpCookie>? get() {
                    return accountHelper?.account?.cookies
                }

            }
        }

    private val pctRegion: PCTRegion
        get() {
            // Maps the app region one to one; the when has no else branch, so it must cover every
            // AppRegion value to compile.
            return when (CommonModule.app.region) {
                AppRegion.TW -> PCTRegion.TW
                AppRegion.HK -> PCTRegion.HK
            }
        }

    private val pctUiConfig: PCTUiConfig
        get() {
            return PCTUiConfig(
                commonPageConfig = PCTCommonPageConfig()
            )
        }

    /**
     * Implemented by the app to say whether the mini player may appear on a given activity.
     */
    interface MiniPlayerControlPolicy {
        fun canShowAt(activity: Activity): Boolean
    }

    /**
     * mainColor and notificationIcon go into the SDK resources config; userAgent, host and
     * nameSpace go into the network config.
     */
    data class Config(
        @ColorInt val mainColor: Int,
        @DrawableRes val notificationIcon: Int,
        val userAgent: String,
        val host: String,
        val nameSpace: String
    )


    @JvmStatic
    fun init(
        application: Application,
        config: Config,
        miniPlayerControlPolicy: MiniPlayerControlPolicy,
        linkClickCallback: (String) -> Unit
    ) {
        /**
         * Repeat calls return here, so a second config, policy or callback is ignored.
         */
        if (::application.isInitialized) {
            return
        }

        /**
         * These are assigned before initPodcast because its getters read application and config.
         */
        PodcastHelper.application = application
        PodcastHelper.config = config

        PodcastHelper.miniPlayerControlPolicy = miniPlayerControlPolicy

        linkCallback = linkClickCallback
        /**
         * The SDK is set up before the lifecycle callbacks are registered, so onActivityResumed
         * queries PCTSdk only after it has been configured.
         */
        initPodcast()
        initActivityLifecycleCallbacks(application)
    }

    private fun initActivityLifecycleCallbacks(application: Application) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            }

            override fun onActivityStarted(activity: Activity) {
            }

            // Only the resume event is used; the other callbacks do nothing.
            override fun onActivityResumed(activity: Activity) {
                PodcastHelper.onActivityResumed(activity)
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
            }
        })
    }

    private fun initPodcast() {
        val pctSdkInitializer = PCTSdkInitializer()
        pctSdkInitializer.init(
            context = application.applicationContext,
            networkConfig = pctNetworkConfig,
            imageLoader = pctImageLoader,
            clickDelegate = pctClickDelegate,
            resourcesConfig = pctResourceConfig,
            toastMessageDelegate = pctToastMessageDelegate,
            trackDelegate = pctiTrackingDelegate,
            accountDelegate = pctAccountDelegate,
            cookiesProvider = pctCookiesProvider,
            region = pctRegion,
            uiConfig = pctUiConfig
        )
        // Account wiring follows SDK init because updateIsUserLogin calls PCTSdk.setUser.
        initUserAccount()
    }

    private fun initUserAccount() {
        accountHelper = AccountHelper.getInstance()
        // Sets the SDK user right away for the account present at startup.
        updateIsUserLogin()
        // Keeps the SDK user in sync with the signed-in account
        val listener = object : AccountHelper.AccountsListenerAdapter() {
            override fun onCurrentAccountChange(accountInfo: AccountInfo?) {
                updateIsUserLogin()
            }
        }
        accountListener = listener
        accountHelper?.addAccountsListener(listener)
    }

    @JvmStatic
    fun onActivityResumed(activity: Activity) {
        // Example: the policy rejects activity A while the player shows, so the player is hidden
        // and the flag is set; resuming activity B, which the policy allows, shows the player
        // again and clears the flag. If the player was already hidden when A resumed, the flag
        // stays false and B leaves it hidden.
        val canShow = miniPlayerControlPolicy.canShowAt(activity)
        val isMiniPlayerVisible = PCTSdk.isMiniPlayerVisible()
        when {
            canShow -> {
                if (!isMiniPlayerVisible && isHidePlayerByApp) {
                    PCTSdk.showMiniPlayer()
                    isHidePlayerByApp = false
                }
            }
            !canShow -> {
                if (isMiniPlayerVisible) {
                    PCTSdk.hideMiniPlayer()
                    isHidePlayerByApp = true
                }
            }
        }
    }

    internal fun updateIsUserLogin() {
        // A GUID yields a logged-in profile; no helper, no account or a null GUID all fall back to
        // NONE_LOGIN_USER.
        PCTSdk.setUser(accountHelper?.account?.getGUID()?.let {
            PCTUserProfile(it)
        } ?: PCTUserProfile.NONE_LOGIN_USER)
    }

    /**
     * Evaluated on every read, so it follows the current state of CommonModule.
     */
    val isPodcastEnable: Boolean get() = PodcastFeatureCheck.isEnabled(CommonModule)

    fun getPodcastIntent(context: Context, podcastId: String): Intent {
        return PCTActivity.createIntentForPodcastPage(
            context = context,
            podcastId = podcastId
        )
    }

    fun getDiscoveryIntent(context: Context): Intent {
        return PCTActivity.createIntentForDiscoverPage(
            context = context
        )
    }

    fun getAudioIntent(context: Context, podcastId: String, episodeId: String): Intent {
        return PCTActivity.createIntentForAudioPage(
            context = context, episodeId = episodeId, podcastId = podcastId
        )
    }

    /**
     * Returns whatever the SDK's fragment provider gives, which may be null.
     */
    fun getDiscoveryFragment(): Fragment? {
        return PCTSdk.PCTFragmentProvider.getDiscoveryPageFragment(false)
    }

    /**
     * Read from PCTSdk on each access; it is null when the SDK has no client.
     */
    val podcastAPIClient: PCTDataClient? get() = PCTSdk.dataApiClient

    fun openDiscoveryPage(context: Context) {
        PCTSdk.showDiscoveryPage(context)
    }

    fun openSearchPage(context: Context) {
        PCTSdk.showSearchPage(context)
    }

    /**
     * Forwards directly to the SDK; nothing in this object keeps play records.
     */
    fun deleteAllPlayRecords() {
        PCTSdk.deleteAllPlayRecords()
    }
}

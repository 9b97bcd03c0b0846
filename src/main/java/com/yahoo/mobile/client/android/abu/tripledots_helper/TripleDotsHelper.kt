/*
 * Connects the host app to the TripleDots chat SDK and manages the SDK connection, the current
 * user profile and the chat screens. init stores the host Config, builds the SDK environment with
 * one TDSEnvironmentInitializer serving as image loader, tracker, profile provider and behavior
 * delegate, and registers activity lifecycle callbacks; it must run before anything else, since
 * every public entry point checks isInitDone. doOnResume goes through tryConnect, which cancels
 * any pending auto-disconnect and connects once, registering the account, cookie, IdB2b and core
 * listeners; doOnPause starts a countdown whose disconnect undoes those registrations. Account
 * events switch the SDK between the B2b and Yahoo profile types, but only after the SDK has first
 * asked for a profile. The fragment builders suspend until their callback objects resume them with
 * the created fragment.
 */
package com.yahoo.mobile.client.android.abu.tripledots_helper

import com.yahoo.mobile.client.android.abu.tripledots_helper.channel.TDSSuperChannelDelegate
import com.yahoo.mobile.client.android.tripledots.delegation.topicchannel.TDSSimpleTopicChannelDelegate
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Parcelable
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.MainThread
import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quatador.mobile.analytics.ColdStartParamMap
import com.quatador.mobile.analytics.EventParamMap
import com.quatador.mobile.analytics.OathAnalytics
import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.account.AccountInfo
import com.yahoo.mobile.client.android.abu.common.activitylifecyclecallbacks.ActivityLifecycleCallbacks
import com.yahoo.mobile.client.android.abu.common.app.AppBuildType
import com.yahoo.mobile.client.android.abu.common.coroutine.defaultCoroutineExceptionHandler
import com.yahoo.mobile.client.android.abu.common.environment.EnvironmentSwitchUtils
import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.common.idb2b.IDB2BManager
import com.yahoo.mobile.client.android.abu.common.idb2b.IDB2BProfile
import com.yahoo.mobile.client.android.abu.common.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.common.utils.ToastType
import com.yahoo.mobile.client.android.abu.common.utils.TripleDotsLogger
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.abu.tripledots_helper.channel.ImChannelActivity
import com.yahoo.mobile.client.android.abu.tripledots_helper.discover.ImDiscoverDelegate
import com.yahoo.mobile.client.android.abu.tripledots_helper.discover.TripleDotsCarouselViewListener
import com.yahoo.mobile.client.android.abu.tripledots_helper.list.ImChannelListDelegate
import com.yahoo.mobile.client.android.abu.tripledots_helper.utils.FilePicker
import com.yahoo.mobile.client.android.abu.tripledots_helper.utils.ImDownloadHanlder
import com.yahoo.mobile.client.android.abu.tripledots_helper.utils.ImPreferenceUtils
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.showToast
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSConnectionStatus
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSImageLoader
import com.yahoo.mobile.client.android.tripledots.TDSToastAction
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.config.TDSBizConnectPickerFragmentConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelListFragmentConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSChatroomCarouselConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSDiscoverFragmentConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSSearchFactoryConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSTopicChannelConfig
import com.yahoo.mobile.client.android.tripledots.delegation.TDSBehaviorDelegate
import com.yahoo.mobile.client.android.tripledots.delegation.TDSLoginUserProfileDelegate
import com.yahoo.mobile.client.android.tripledots.delegation.TDSTrackingDelegate
import com.yahoo.mobile.client.android.tripledots.delegation.discover.TDSDiscoverDelegate
import com.yahoo.mobile.client.android.tripledots.exception.TDSCookieInvalidRequestException
import com.yahoo.mobile.client.android.tripledots.exception.TDSPartnerIllegalStateException
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSBizConnectPickerFragmentFactory
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSChannelListFragmentFactory
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSDiscoverFragmentFactory
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSSearchFragmentFactory
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSTopicChannelBottomFragmentFactory
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSTopicChannelFragmentFactory
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSCoreListener
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.model.TDSB2bUser
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSLaunchState
import com.yahoo.mobile.client.android.tripledots.model.TDSUserProfile
import com.yahoo.mobile.client.android.tripledots.model.TDSUserProfileType
import com.yahoo.mobile.client.android.tripledots.model.TDSYahooUser
import com.yahoo.mobile.client.android.tripledots.tracking.TDSScreenName
import com.yahoo.mobile.client.android.tripledots.utils.TDSFeatureHintType
import com.yahoo.mobile.client.android.tripledots.video.TDSDefaultVideoComponent
import com.yahoo.mobile.client.share.logging.Log
import io.reactivex.plugins.RxJavaPlugins
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext
import kotlin.coroutines.suspendCoroutine

/**
 * All-in-one class for helping using TripleDots chat features on Android app.
 */
object TripleDotsHelper : LifecycleObserver {

    /**
     * Tag for Log.d calls, for the coroutine exception handler used when requesting auth headers,
     * and for DiscoverFragmentControl's log.
     */
    private const val TAG = "TripleDotsHelper"

    /**
     * Grace period before a background disconnect; a resume within these 10,000 ms cancels the job
     * in tryConnect, so the connection survives short trips to the background.
     */
    private const val AUTO_DISCONNECT_SCHEDULE_DELAY_IN_MILLIS = 10_000L

    /**
     * Used both to register the NotificationChannel and to build the foreground notification in
     * initTripleDots; the two must match or the notification is posted to a channel that was never
     * created.
     */
    private const val NOTIFICATION_CHANNEL_ID_IM_FOREGROUND_SERVICE =
        "TDS_THIRD_PARTY_IM_FOREGROUND_SERVICE"

    /**
     * Request code of the foreground notification's PendingIntent; with FLAG_UPDATE_CURRENT a
     * later request with the same code and an equal intent updates the existing PendingIntent
     * instead of creating another.
     */
    private const val NOTIFICATION_ID_IM_FOREGROUND_SERVICE = 9999

    /**
     * Host-supplied settings kept by init: notiIconRes and notiIntent build the foreground-service
     * notification, userAgent goes to the SDK builder, appNameRes is resolved once into
     * appDisplayName, and linkOpener handles taps on toast actions.
     */
    data class Config(
        val buildType: String?,
        val buildFlavor: String?,
        val userAgent: String,
        @DrawableRes val notiIconRes: Int,
        val notiIntent: Intent,

        /**
         * A callback for opening the destination url of the special link in IM message
         */
        val linkOpener: (Context, String) -> Unit,

        /**
         * The app_name string to be used.
         */
        @StringRes
        val appNameRes: Int,

        /**
         * A callback for opening the BC tool page url
         */
        val bcToolOpener: (Context, String, HashMap<String, String>?) -> Unit
    )

    /**
     * MainScope runs on the main dispatcher with a supervisor job, so one failed child does not
     * cancel the others; nothing here cancels it, so jobs started in it (auto-disconnect, profile
     * switches, SDK callbacks) are not tied to any screen.
     */
    internal val coroutineScope: CoroutineScope = MainScope()

    /**
     * These lateinit fields are set only by init; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var config: Config
    lateinit var application: Application
    lateinit var appDisplayName: String
    internal lateinit var idB2bManager: IDB2BManager
    internal lateinit var accountHelper: AccountHelper

    // Indicate whether the SDK is initialized or not.
    var isInitDone = false
        /**
         * Only init sets this, and only as its last step, so an exception during setup leaves it
         * false.
         */
        private set

    /**
     * Set by TDSEnvironmentInitializer after the SDK first requests a Yahoo or B2b profile; until
     * then the cookie, IdB2b and account listeners drop their events instead of pushing profiles
     * into the SDK.
     */
    var isImProfileInitialized = false
    private var isConnectingOrConnected = false

    // Auto disconnect `TripleDotsCoreService` when app goes background after some delay
    private var autoDisconnectJob: Job? = null

    /**
     * Registered with the core service in connect and unregistered in disconnect, so it only
     * receives events while connected.
     */
    val tripleDotsCoreListener = object : TDSCoreListener {
        override fun onConnectionError(error: Throwable) {
            TripleDotsLogger.log("SDK calls TDSCoreListener.onConnectionError()", error)
            // These two error types make it refresh the account cookies; cookiesRefreshListener,
            // registered in connect, then resubmits the Yahoo profile with the new cookie if the
            // SDK is in Yahoo mode.
            if (error is TDSCookieInvalidRequestException || error is TDSPartnerIllegalStateException) {
                // Refresh cookie
                accountHelper.refreshCookiesAsync()
            }
        }

        override fun onConnectionStatusChanged(status: TDSConnectionStatus) {
            TripleDotsLogger.log("SDK calls TDSCoreListener.onConnectionStatusChanged(): $status")
        }

        override fun onTotalUnreadCountReceived(
            totalUnread: Int,
            unreadMap: Map<TDSChannelType, Int>?
        ) {
            TripleDotsLogger.log("SDK calls TDSCoreListener.onTotalUnreadCountReceived()")

            // postValue allows the SDK to report from any thread; several posts before the main
            // thread runs are merged, so observers see only the latest total.
            _chatMessageUnReadCountLiveData.postValue(totalUnread)
        }
    }

    suspend fun showSearchFragment(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        fragmentManager: FragmentManager
    ) = suspendCoroutine<DialogFragment> {
        if (!isInitDone) {
            return@suspendCoroutine
        }
        // SearchCallback receives the FragmentManager together with the continuation, so it can
        // resume this call with the created DialogFragment.
        TDSSearchFragmentFactory.create(
            TDSSearchFactoryConfig(errorHandlerFactory = TripleDotsErrorHandlerFactory()),
            SearchDelegateImpl(context),
            lifecycleOwner,
            SearchCallback(fragmentManager, continuation = it)
        )
    }

    /**
     * Start a bottom sheet to select a BZ within the channel list.
     */
    suspend fun showBZPickerFragment(
        context: Context,
        fragmentManager: FragmentManager
    ) = suspendCoroutine<BottomSheetDialogFragment> {
        if (!isInitDone) {
            return@suspendCoroutine
        }
        // The picker config uses a fresh TripleDotsErrorHandlerFactory; BizConnectPickerCallback
        // resumes the call with the bottom sheet once it is built.
        TDSBizConnectPickerFragmentFactory.create(
            BizConnectPickerDelegateImpl(context),
            TDSBizConnectPickerFragmentConfig(errorHandlerFactory = TripleDotsErrorHandlerFactory()),
            BizConnectPickerCallback(fragmentManager, continuation = it)
        )
    }

    // Chat Room Scenario
    suspend fun createChannelListFragment(
        context: Context,
        lifecycleScope: LifecycleCoroutineScope,
        channelListListener: ImChannelListDelegate.ChannelListListener? = null
    ): Fragment = suspendCoroutine {
        if (!isInitDone) {
            return@suspendCoroutine
        }

        // The delegate serves both as the list delegate and, inside apply, as the source of
        // errorHandlerFactory; initialFilter restores the filter last stored in ImPreferenceUtils.
        ImChannelListDelegate(context, channelListListener).apply {
            TDSChannelListFragmentFactory(lifecycleScope).create(
                channelListDelegate = this,
                config = TDSChannelListFragmentConfig(
                    errorHandlerFactory = errorHandlerFactory,
                    initialFilter = ImPreferenceUtils.channelListFilter
                ),
                listener = ChannelListFragmentCallback(it)
            )
        }
    }

    /**
     * Maps the channel type to a ChatRoomCategory and opens ImChannelActivity, forwarding state so
     * the chat screen can restore it; a channel with a null id is dropped without feedback.
     */
    internal fun launchChannel(context: Context, channel: TDSChannel, state: Parcelable? = null) {
        if (!isInitDone) {
            return
        }

        val channelId = channel.id ?: return

        when (channel.type) {
            TDSChannelType.SINGLE -> {
                ImChannelActivity.launchByChannelId(
                    context, ChatRoomCategory.SINGLE, channelId, tdsLaunchState = state
                )
            }

            TDSChannelType.GROUP -> {
                // A null category or id becomes the string "null" through toString, so the check
                // is always a plain string comparison and never a null test.
                val categoryId = channel.category?.id.toString()
                // Only group channels in the GROUP category open; other categories show a toast in
                // non-production builds and do nothing in production.
                if (categoryId == ChatRoomCategory.GROUP.categoryId) {
                    // Still in the GROUP scenario, launch it.
                    ImChannelActivity.launchByChannelId(
                        context, ChatRoomCategory.GROUP, channelId, tdsLaunchState = state
                    )
                } else if (CommonModule.app.buildType != AppBuildType.PRODUCTION) {
                    "Unsupported GROUP category id: $categoryId".showToast()
                }
            }

            TDSChannelType.BROADCAST -> {
                ImChannelActivity.launchByChannelId(
                    context, ChatRoomCategory.BROADCAST, channelId, tdsLaunchState = state
                )
            }

            else -> {
                // Channel types other than SINGLE, GROUP and BROADCAST get the same treatment: a
                // debug toast outside production, silence in production.
                if (CommonModule.app.buildType != AppBuildType.PRODUCTION) {
                    "Unsupported channel type: ${channel.type}".showToast()
                }
            }
        }
    }

    /**
     * Public entry that forwards to launchChannel, passing the TDSLaunchState as the Parcelable
     * state.
     */
    fun launchBizConnectSummaryViewChannel(
        context: Context,
        channel: TDSChannel,
        state: TDSLaunchState? = null
    ) {
        launchChannel(context, channel, state)
    }

    /**
     * Returns the fragment along with a DiscoverFragmentControl wrapping the same delegate, so the
     * caller can trigger the add-friend hint after the fragment exists.
     */
    suspend fun createDiscoverFragment(
        context: Context,
        lifecycleScope: LifecycleCoroutineScope,
        showAddFriendFeatureHint: Boolean
    ): DiscoverFragmentCreateResult = suspendCoroutine {
        if (!isInitDone) {
            return@suspendCoroutine
        }
        ImDiscoverDelegate(context).let { delegate ->
            TDSDiscoverFragmentFactory(
                lifecycleScope
            ).apply {
                // The carousel has an empty title and lists only BROADCAST channels; taps go to
                // TripleDotsCarouselViewListener.
                val carouselConfig = TDSChatroomCarouselConfig(
                    title = "",
                    channelTypeSet = setOf(TDSChannelType.BROADCAST),
                    listener = TripleDotsCarouselViewListener(context)
                )

                Log.d(TAG, "showAddFriendFeatureHint $showAddFriendFeatureHint")

                // DiscoverFragmentCallback receives the delegate as well as the continuation,
                // since the returned control is built around that delegate.
                create(
                    discoverDelegate = delegate,
                    config = TDSDiscoverFragmentConfig(
                        errorHandlerFactory = TripleDotsErrorHandlerFactory(),
                        carouselConfig = carouselConfig,
                        showAddFriendFeatureHint = showAddFriendFeatureHint
                    ),
                    listener = DiscoverFragmentCallback(it, delegate)
                )
            }
        }
    }

    /**
     * Wraps the two host lambdas in an SDK topic-channel delegate and builds the preview fragment;
     * the file pickers and download handler go to the nested TDSSuperChannelDelegate.
     */
    suspend fun createTopicChannelPreviewFragment(
        context: Context,
        lifecycleScope: LifecycleCoroutineScope,
        channelId: String,
        imageFilePicker: FilePicker,
        videoFilePicker: FilePicker,
        downloadHandler: ImDownloadHanlder,
        onLaunchChannelClicked: (Boolean) -> Unit,
        onMessageClicked: (Boolean, TDSLaunchState?) -> Unit
    ): Fragment = suspendCoroutine {
        if (!isInitDone) {
            return@suspendCoroutine
        }
        // Copied under different names so that, inside the anonymous object, the overrides call
        // these lambdas instead of resolving to the overriding member functions themselves and
        // recursing.
        val launchChannelClicked = onLaunchChannelClicked
        val messageClicked = onMessageClicked
        val topicChannelDelegate = object : TDSSimpleTopicChannelDelegate() {
            override fun onLaunchChannelClicked(isYahooLogin: Boolean) = launchChannelClicked(isYahooLogin)

            override fun onMessageClicked(isYahooLogin: Boolean, state: TDSLaunchState?) =
                messageClicked(isYahooLogin, state)
        }.apply {
            // The channel delegate is attached after construction so the same object answers topic
            // clicks and channel-level actions.
            channelDelegate = TDSSuperChannelDelegate(context, imageFilePicker, videoFilePicker, downloadHandler)
        }
        val config =
            TDSTopicChannelConfig.Builder()
                .apply {
                    setChannelId(channelId)
                    topicChannelDelegate(topicChannelDelegate)
                    errorHandlerFactory(TripleDotsErrorHandlerFactory())
                }.build()

        // The fragment factory runs in the caller's lifecycle scope plus the shared default
        // exception handler, so its coroutines stop with that lifecycle and their failures go to
        // that handler.
        TDSTopicChannelFragmentFactory(
            lifecycleScope + defaultCoroutineExceptionHandler()
        ).create(config, TopicChannelPreviewFragmentCallback(it))
    }

    suspend fun createTopicChannelBottomFragment(
        lifecycleScope: LifecycleCoroutineScope,
        channelId: String
    ) = suspendCoroutine<Fragment> {
        if (!isInitDone) {
            return@suspendCoroutine
        }
        // Only the channel id is needed here; TopicChannelBottomFragmentCallback resumes the call
        // with the created fragment.
        TDSTopicChannelBottomFragmentFactory(
            lifecycleScope
        ).create(channelId, TopicChannelBottomFragmentCallback(it))
    }

    /**
     * Builds the tab order from the SDK's tab list, passing the SDK default tab to each
     * conversion; tabs that toImlandTab maps to null are skipped, and before init the list is
     * empty.
     */
    fun getTabOrderList(context: Context): List<ImlandTab> {
        if (!isInitDone) {
            return emptyList()
        }

        val tabList = ArrayList<ImlandTab>()
        val defaultTab = TDSCoreServiceManager.getService().getDefaultTab(context)
        val introList =
            TDSCoreServiceManager.getService().getTabList(context)
        for (tab in introList) {
            tab.toImlandTab(defaultTab)?.let {
                tabList.add(it)
            }
        }

        return tabList
    }

    /**
     * Starts at 0 so observers get a number before the first unread report arrives.
     */
    private val _chatMessageUnReadCountLiveData = MutableLiveData<Int>().apply { value = 0 }
    val chatMessageUnReadCountLiveData: LiveData<Int> = _chatMessageUnReadCountLiveData

    /**
     * Tracks live activities; scheduleAutoDisconnectIfNeed reads its activityCount to tell whether
     * the app has any UI left.
     */
    private val activityLifecycleCallbacks = ActivityLifecycleCallbacks()

    @JvmStatic
    fun init(application: Application, config: Config) {
        this.application = application
        this.config = config
        // Resolved once at init, so a later locale change does not update appDisplayName.
        appDisplayName = application.getString(config.appNameRes)
        accountHelper = AccountHelper.getInstance()
        idB2bManager = IDB2BManager.requireInstance()
        initTripleDots()
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
        isInitDone = true
    }

    fun doOnPause() {
        // Each pause restarts the disconnect countdown rather than disconnecting at once.
        scheduleAutoDisconnect()
    }

    fun doOnResume() {
        TripleDotsLogger.log("doOnResume: updateUserProfileFromLastLogin()")
        // The profile is refreshed before connecting so the connection uses the last logged-in
        // user.
        TDSCoreServiceManager.updateUserProfileFromLastLogin()
        tryConnect(caller = "doOnResume")
    }

    /**
     * After a cookie refresh, resubmits the Yahoo profile with the new cookie, but only when the
     * SDK is currently in Yahoo mode and the host account is still logged in.
     */
    private val cookiesRefreshListener = AccountHelper.AccountCookiesRefreshListener {
        if (!isImProfileInitialized) {
            return@AccountCookiesRefreshListener
        }

        coroutineScope.launch(Dispatchers.Main) {
            if (TDSEnvironment.isYahooLoggedIn() && accountHelper.isUserLoggedIn) {
                setYahooAccountAsCurrentUser()
            }
        }
    }

    /**
     * Follows the IdB2b login: a non-null profile switches the SDK to B2b; null clears the B2b
     * profile and falls back to the Yahoo account if one is signed in, otherwise clears that too.
     */
    private val idB2bProfileObserver = Observer<IDB2BProfile?> { profile ->
        if (!isImProfileInitialized) {
            return@Observer
        }

        coroutineScope.launch(Dispatchers.Main) {
            if (profile != null) {
                setIdB2bAccountAsCurrentUser()
            } else {
                // Clean the IdB2b user account
                TDSEnvironment.setCurrentUserProfile(null, TDSUserProfileType.B2b)
                if (accountHelper.isUserLoggedIn) {
                    setYahooAccountAsCurrentUser()
                } else {
                    TDSEnvironment.setCurrentUserProfile(null, TDSUserProfileType.Yahoo)
                }
            }
        }
    }

    private fun initAccountConnect() {
        // observeForever has no lifecycle owner, so the observer stays until disconnect removes
        // it; LiveData hands an already-set value to a new observer right away, so each connect
        // may immediately re-run the profile switch.
        idB2bManager.profile.observeForever(idB2bProfileObserver)
    }

    private fun initRxJava() {
        // Sets RxJava's global error handler so errors that cannot be delivered go to
        // RxDefaultErrorConsumer instead of RxJava's default, which passes them to the thread's
        // uncaught-exception handler.
        RxJavaPlugins.setErrorHandler(RxDefaultErrorConsumer)
    }

    private fun initTripleDots() {
        TripleDotsLogger.log("initTripleDots()")
        // STEP0: Setup useful util class
        ImPreferenceUtils.init(application.applicationContext)
        // Turns on the scheduled-message feature every time the SDK is set up.
        ImPreferenceUtils.scheduleMessageEnabled = true

        // STEP0.1: Init RxJava Default Error Handler
        initRxJava()

        // STEP1: Setup SDK
        TDSEnvironment.Builder().apply {
            context(application.applicationContext)
            // Country, property and log level are fixed values, whatever the host build type.
            country(TDSEnvironment.Country.TW)
            property(TDSEnvironment.Property.SUPER_APP)
            logLevel(TDSEnvironment.LogLevel.DEBUG)
            // One initializer instance fills the tracking, image loader, login profile and
            // behavior roles.
            val envInitializer = TDSEnvironmentInitializer(application.applicationContext)
            trackingDelegate(envInitializer)
            imageLoader(envInitializer)
            loginUserProfileDelegate(envInitializer)
            // The host environment key picks the pixel frame environment: PRODUCTION maps to
            // PRODUCTION, any other key to STAGING.
            pixelFrameEnvironment(
                if (EnvironmentSwitchUtils.getEnvHostKey() == EnvironmentSwitchUtils.Environment.PRODUCTION) {
                    TDSEnvironment.PixelFrameEnv.PRODUCTION
                } else {
                    TDSEnvironment.PixelFrameEnv.STAGING
                }
            )
            behaviorDelegate(envInitializer)
            spaceIdMap(getSpaceIdMap())
            userAgent(config.userAgent)
            videoComponent(TDSDefaultVideoComponent())
            // Same rule for the API: PRODUCTION maps to PROD, every other environment to BETA.
            apiEnvironment(
                if (EnvironmentSwitchUtils.getEnvHostKey() == EnvironmentSwitchUtils.Environment.PRODUCTION) {
                    TDSEnvironment.ApiEnv.PROD
                } else {
                    TDSEnvironment.ApiEnv.BETA
                }
            )

            // Notification channels exist only from Android O (API 26), so on older devices no
            // foreground-service channel or notification is passed to the SDK.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // IMPORTANCE_MIN keeps the service notification silent and collapsed in the shade.
                foregroundServiceNotificationChannel(
                    NotificationChannel(
                        NOTIFICATION_CHANNEL_ID_IM_FOREGROUND_SERVICE,
                        application.applicationContext.getString(R.string.tripledots_notification_im_foreground_service_title),
                        NotificationManager.IMPORTANCE_MIN
                    )
                )

                // The service notification uses the host icon and intent; VISIBILITY_SECRET hides
                // it on the lock screen and setAutoCancel(false) keeps a tap from dismissing it.
                val channelFG =
                    NotificationCompat.Builder(
                        application.applicationContext,
                        NOTIFICATION_CHANNEL_ID_IM_FOREGROUND_SERVICE
                    )
                        .setSmallIcon(config.notiIconRes)
                        .setContentTitle(application.applicationContext.getString(R.string.tripledots_notification_im_foreground_service_title))
                        .setContentText(application.applicationContext.getString(R.string.tripledots_notification_im_foreground_service_description))
                        .setPriority(NotificationCompat.PRIORITY_LOW)
                        .setAutoCancel(false)
                        .setVisibility(NotificationCompat.VISIBILITY_SECRET)
                        .setContentIntent(
                            PendingIntent.getActivity(
                                application.applicationContext,
                                NOTIFICATION_ID_IM_FOREGROUND_SERVICE,
                                config.notiIntent,
                                // PendingIntent.FLAG_IMMUTABLE must be supported when using Android 12+
                                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                            )
                        )
                        .build()

                foregroundServiceNotification(channelFG)
            }
        }.setup()
    }

    /**
     * Cancels any earlier countdown so only one is pending; pausing at 0 s and again at 4 s
     * disconnects at 14 s, not at 10 s.
     */
    private fun scheduleAutoDisconnect() {
        TripleDotsLogger.log("scheduleAutoDisconnect")
        autoDisconnectJob?.cancel()
        autoDisconnectJob = coroutineScope.launch(Dispatchers.Main) {
            delay(AUTO_DISCONNECT_SCHEDULE_DELAY_IN_MILLIS)
            disconnect()
        }
    }

    /**
     * The reference is cleared whether or not the job was still running, so a finished job is not
     * cancelled again later.
     */
    private fun cancelAutoDisconnect() {
        if (autoDisconnectJob?.isActive == true) {
            TripleDotsLogger.log("cancelAutoDisconnect")
            autoDisconnectJob?.cancel()
        }
        autoDisconnectJob = null
    }

    internal fun scheduleAutoDisconnectIfNeed() {
        // Zero counted activities means the app has no visible UI, so the countdown starts; with
        // any activity alive the connection stays up.
        if (activityLifecycleCallbacks.activityCount == 0) {
            scheduleAutoDisconnect()
        }
    }

    @MainThread
    private fun connect(caller: String, onDone: (() -> Unit)? = null) {
        if (isConnectingOrConnected) {
            onDone?.invoke()
            return
        }

        isConnectingOrConnected = true

        TripleDotsLogger.log("connect() by $caller")

        // Account, cookie and IdB2b listeners are registered before the core service connects, so
        // profile changes during the connection attempt are not missed.
        initAccountConnect()
        accountHelper.addAccountsListener(accountsListener)
        accountHelper.addCookiesRefreshListener(cookiesRefreshListener)
        TDSCoreServiceManager.getService().apply {
            registerCoreListener(tripleDotsCoreListener)
            connect()
        }
        onDone?.invoke()
    }

    internal fun tryConnect(caller: String, onDone: (() -> Unit)? = null) {
        // Cancelling first stops a pending countdown from tearing down the connection just made.
        cancelAutoDisconnect()
        connect(caller, onDone)
    }

    @MainThread
    internal fun disconnect() {
        if (isConnectingOrConnected == false) {
            return
        }

        isConnectingOrConnected = false

        TripleDotsLogger.log("disconnect()")

        accountHelper.let {
            it.removeAccountsListener(accountsListener)
            it.removeCookiesRefreshListener(cookiesRefreshListener)
        }
        idB2bManager.profile.removeObserver(idB2bProfileObserver)
        TDSCoreServiceManager.getService().apply {
            this.unregisterCoreListener(tripleDotsCoreListener)
            this.disconnect()
        }
    }

    fun setupConfigManager(configManager: ConfigManager) {
        // Hands the host ConfigManager to the SDK environment.
        TDSEnvironment.setConfigManager(configManager)
    }

    /**
     * Purpose: Set current user profile to resolve b2b user
     */
    @MainThread
    suspend fun setIdB2bAccountAsCurrentUser(imUserId: String? = null) {
        if (!isInitDone) {
            return
        }

        TripleDotsLogger.log("set currentUserProfileType b2b")
        val idb2bPassportToken = idB2bManager.getPassportToken()
        val b2bUser =
            if (imUserId == null) {
                TDSB2bUser.create(idb2bPassportToken.passportToken)
            } else {
                TDSB2bUser.createByImUserId(imUserId, idb2bPassportToken.passportToken)
            }

        TDSEnvironment.setCurrentUserProfile(
            TDSUserProfile(b2bUser = b2bUser),
            TDSUserProfileType.B2b
        )
    }

    @MainThread
    fun setYahooAccountAsCurrentUser() {
        if (!isInitDone) {
            return
        }

        TripleDotsLogger.log("set currentUserProfileType yahoo")

        val cookie = AccountHelper.getYTCookie(accountHelper.account)!!
        val guid: String? = AccountHelper.getInstance().account?.getGUID()

        TDSEnvironment.setCurrentUserProfile(
            TDSUserProfile(TDSYahooUser(cookie, guid)),
            TDSUserProfileType.Yahoo
        )
    }

    /**
     * Of the account callbacks only a change of current account matters; it clears the Yahoo
     * profile so the SDK requests it again.
     */
    private val accountsListener = object : AccountHelper.AccountsListener {
        override fun onAccountSignInFailed() {
        }

        override fun onAccountActive(accountInfos: Collection<AccountInfo>) {
        }

        override fun onAccountInActive(accountInfos: Collection<AccountInfo>) {
        }

        override fun onAccountSetsChange() {
        }

        override fun onCurrentAccountInfoChange(newInfo: AccountInfo) {
        }

        override fun onCurrentAccountChange(accountInfo: AccountInfo?) {
            if (!isImProfileInitialized) {
                return
            }

            // The clear runs on the main dispatcher, like the other profile updates in this
            // object.
            coroutineScope.launch(Dispatchers.Main) {
                TDSEnvironment.setCurrentUserProfile(null, TDSUserProfileType.Yahoo)
            }
        }
    }

    /**
     * Observes the SDK user profile for as long as lifecycleOwner is active and reports the B2b
     * avatar and badge URLs, either of which is null when there is no B2b user.
     */
    fun observeUserProfileUpdate(
        lifecycleOwner: LifecycleOwner,
        profileUpdater: (String?, String?) -> Unit
    ) {
        if (!isInitDone) {
            return
        }

        TDSCoreServiceManager.getService()
            .observeUserProfile(lifecycleOwner = lifecycleOwner, Observer { tdsUserProfile ->
                TripleDotsLogger.log("Idb2b account observed changed!")

                // Pass the b2b user's avatar and badge urls to the updater
                val avatarUrl = tdsUserProfile?.b2bUser?.avatarUrl
                val badgeUrl = tdsUserProfile?.b2bUser?.badgeUrl
                profileUpdater.invoke(avatarUrl, badgeUrl)
            })
    }

    fun replyTextMessage(
        peerUserId: String,
        messageText: String,
        onDone: (Result<String>) -> Unit
    ) {
        // Any throwable from the call is turned into Result.failure by the handler, so onDone is
        // called exactly once on either path, on the main dispatcher.
        coroutineScope.launch(CoroutineExceptionHandler { _, ex ->
            onDone.invoke(Result.failure(ex))
        }) {
            onDone.invoke(replyTextMessageInternal(peerUserId, messageText))
        }
    }

    private suspend fun replyTextMessageInternal(
        peerUserId: String,
        messageText: String
    ): Result<String> = withContext(Dispatchers.IO) {
        TODO("You MUST implement the logic to reply specific text message directly")
    }

    /**
     * Builds the screen-to-space-id table passed to the SDK at setup; the values are read once, so
     * later changes in SpaceIdUtils do not reach the SDK.
     */
    private fun getSpaceIdMap(): Map<TDSScreenName, Long> {
        return mapOf(
            TDSScreenName.CHANNEL_SINGLE to SpaceIdUtils.getSpaceIdGroup().spaceIdSingleChatRoom,
            TDSScreenName.CHANNEL_LIST to SpaceIdUtils.getSpaceIdGroup().spaceIdChatRoomList,
            TDSScreenName.CHANNEL_GROUP to SpaceIdUtils.getSpaceIdGroup().spaceIdGroupChatRoom,
            TDSScreenName.CHANNEL_BROADCAST_HOST to SpaceIdUtils.getSpaceIdGroup().spaceIdBroadcastChatRoomHost,
            TDSScreenName.CHANNEL_BROADCAST_AUDIENCE to SpaceIdUtils.getSpaceIdGroup().spaceIdBroadcastChatRoomAudience,
            TDSScreenName.CHANNEL_BLACK_CAT to 0L,
            TDSScreenName.CHANNEL_PREVIEW to SpaceIdUtils.getSpaceIdGroup().spaceIdBroadcastChatRoomPreview,
            TDSScreenName.CHANNEL_EDIT to SpaceIdUtils.getSpaceIdGroup().spaceIdChatRoomEdit,
            TDSScreenName.SEARCH_SRP to SpaceIdUtils.getSpaceIdGroup().spaceIdChatRoomSRP,
            TDSScreenName.DISCOVER to SpaceIdUtils.getSpaceIdGroup().spaceIdIMDiscover
        )
    }

    /**
     * Host implementation of the SDK's image loading, tracking, login profile and behavior hooks,
     * backed by ImageLoader, OathAnalytics, AccountHelper, IDB2BManager and FujiToastUtils.
     */
    class TDSEnvironmentInitializer(val context: Context) : TDSImageLoader,
        TDSTrackingDelegate, TDSLoginUserProfileDelegate, TDSBehaviorDelegate {

        /**
         * Loads a GIF with the placeholder drawable for both loading and error; results are
         * forwarded to imageStatusListener through the request listener.
         */
        override fun loadAnimatedGifImage(
            gifUrl: String?,
            imageView: ImageView,
            imageLoaderViewConfig: TDSImageLoader.Config?,
            imageStatusListener: TDSImageLoader.StatusListener?
        ) {
            ImageLoader.load(gifUrl)
                .error(R.drawable.tripledots_bg_default_placeholder)
                .placeholder(R.drawable.tripledots_bg_default_placeholder)
                .listener(
                    GifLoadListener(imageStatusListener, imageView)
                )
                .apply {
                    // Rounding applies only to a positive radius; a null config counts as 0 and is
                    // skipped.
                    if ((imageLoaderViewConfig?.roundedCornerRadius ?: 0) > 0) {
                        roundCorner(imageLoaderViewConfig!!.roundedCornerRadius)
                    }
                }
                .into(imageView)

            // onLoadStarted is called after the request is queued, so the UI is already showing
            // the placeholder when the listener hears of it.
            imageStatusListener?.onLoadStarted()

            if (gifUrl == null) {
                // The null-url failure is posted to the view's queue, so it reaches the listener
                // after onLoadStarted, which runs synchronously above.
                imageView.post {
                    imageStatusListener?.onLoadFailed(Exception("The gif url is null"))
                }
            }
        }

        override fun loadImage(
            url: String?,
            imageView: ImageView,
            imageLoaderViewConfig: TDSImageLoader.Config?,
            imageStatusListener: TDSImageLoader.StatusListener?
        ) {
            // Same flow as the GIF path but decoded as a Bitmap, with optional rounding and blur.
            ImageLoader.load(url)
                .asBitmap()
                .error(R.drawable.tripledots_bg_default_placeholder)
                .placeholder(R.drawable.tripledots_bg_default_placeholder)
                .listener(
                    ImageLoadListener(imageStatusListener, imageView)
                )
                .apply {
                    if ((imageLoaderViewConfig?.roundedCornerRadius ?: 0) > 0) {
                        roundCorner(imageLoaderViewConfig!!.roundedCornerRadius)
                    }
                }
                .apply {
                    // Blur needs both values positive: radius 10 with sampling 0 gives no blur at
                    // all.
                    if (((imageLoaderViewConfig?.blurRadius ?: 0) > 0) &&
                        ((imageLoaderViewConfig?.blurSampling ?: 0) > 0)
                    ) {
                        blur(
                            radius = imageLoaderViewConfig!!.blurRadius,
                            sampling = imageLoaderViewConfig.blurSampling
                        )
                    }
                }
                .into(imageView)

            imageStatusListener?.onLoadStarted()

            if (url == null) {
                imageView.post {
                    imageStatusListener?.onLoadFailed(Exception("The url is null"))
                }
            }
        }

        override fun logDurationEvent(
            eventName: String,
            duration: Long,
            params: Map<String, String>
        ) {
            // ignoreSampling(true) asks the analytics SDK to record this duration event regardless
            // of sampling.
            OathAnalytics.logDurationEvent(
                eventName,
                duration,
                ColdStartParamMap.withDefaults()
                    .ignoreSampling(true)
                    .customParams(params)
            )
        }

        override fun logEvent(
            eventName: String,
            spaceId: Long,
            fromUserInteraction: Boolean,
            params: Map<String, Any>,
            linkViews: List<Map<String, String>>?,
            sdkName: String?
        ) {
            // Standard, uncategorized event carrying the SDK's space id, interaction flag, params,
            // linked views and SDK name.
            OathAnalytics.logEvent(
                eventName,
                com.quatador.mobile.analytics.Config.EventType.STANDARD,
                com.quatador.mobile.analytics.Config.EventTrigger.UNCATEGORIZED,
                EventParamMap.withDefaults()
                    .eventSpaceId(spaceId)
                    .userInteraction(fromUserInteraction)
                    .customParams(params)
                    .linkedViews(linkViews)
                    .sdkName(sdkName)
            )
        }

        override fun logScreenView(
            eventName: String,
            spaceId: Long,
            fromUserInteraction: Boolean,
            parameters: Map<String, Any>,
            linkViews: List<Map<String, String>>?,
            sdkName: String?
        ) {
            // Same fields as logEvent but sent with SCREEN_VIEW as both type and trigger.
            OathAnalytics.logEvent(
                eventName,
                com.quatador.mobile.analytics.Config.EventType.SCREEN_VIEW,
                com.quatador.mobile.analytics.Config.EventTrigger.SCREEN_VIEW,
                EventParamMap.withDefaults()
                    .eventSpaceId(spaceId)
                    .userInteraction(fromUserInteraction)
                    .customParams(parameters)
                    .linkedViews(linkViews)
                    .sdkName(sdkName)
            )
        }

        override fun logTelemetryEvent(eventName: String, params: Map<String, String>) {
            // Forwards telemetry events with the last flag set to true.
            OathAnalytics.logTelemetryEvent(eventName, params, true)
        }

        /**
         * Answers synchronously: a logged-in host returns a Yahoo user built from the cookie and
         * GUID, otherwise the callback fails; in both cases profile listeners are enabled
         * afterwards.
         */
        override fun onRequireYahooProfile(callback: TDSCallback<TDSUserProfile>) {
            val isUserLoggedIn = accountHelper.isUserLoggedIn
            TripleDotsLogger.log("SDK calls onRequireYahooProfile() isUserLoggedIn = $isUserLoggedIn")

            if (isUserLoggedIn) {
                val cookie = AccountHelper.getYTCookie(accountHelper.account)!!
                val guid: String? = AccountHelper.getInstance().account?.getGUID()

                callback.onSuccess(
                    TDSUserProfile(TDSYahooUser(cookie, guid))
                )
            } else {
                // The host app has not login yet.
                callback.onFailure(IllegalStateException())
            }

            TripleDotsLogger.log("SDK calls onRequireYahooProfile() isImProfileInitialized")
            isImProfileInitialized = true
        }

        override fun onRequireB2bProfile(callback: TDSCallback<TDSUserProfile>) {
            // Runs in the main scope because getPassportToken suspends; any exception while
            // building the profile goes to onFailure.
            coroutineScope.launch {
                try {
                    val profile = idB2bManager.profile.value
                    TripleDotsLogger.log("SDK calls onRequireB2bProfile() has profile=${profile != null}")
                    if (profile != null) {
                        updateB2bAccountToCallback(callback)
                    } else {
                        // The host app has not login yet.
                        callback.onFailure(IllegalStateException("There's no IdB2b login happened"))
                    }
                } catch (ex: Exception) {
                    callback.onFailure(ex)
                }

                TripleDotsLogger.log("SDK calls onRequireB2bProfile() isImProfileInitialized")
                // Set after success or failure, so the listeners are enabled even if the first
                // request failed.
                isImProfileInitialized = true
            }
        }

        override fun onRequireB2bPWebAuthHeaders(callback: TDSCallback<Map<String, String>>) {
            TripleDotsLogger.log("SDK calls onRequireB2bPWebAuthHeaders()")
            // Errors thrown while starting auth go to the default handler tagged with TAG instead
            // of crashing the main scope.
            coroutineScope.launch(defaultCoroutineExceptionHandler(TAG)) {
                startAuth(callback)
            }
        }

        override fun onRequireB2bSignOut(callback: TDSCallback<Boolean>) {
            TripleDotsLogger.log("SDK calls onRequireB2bSignOut()")
            coroutineScope.launch {
                try {
                    // A true result posts null into the IdB2b profile when it is a
                    // MutableLiveData, which makes idB2bProfileObserver clear the B2b user and
                    // fall back to the Yahoo account; the callback gets the result either way.
                    idB2bManager.signOut().apply {
                        if (this) {
                            (idB2bManager.profile as? MutableLiveData)?.postValue(null)
                        }
                        callback.onSuccess(this)
                    }
                } catch (ex: Exception) {
                    callback.onFailure(ex)
                }
            }
        }

        /**
         * Needs a foreground activity; when startAuth returns true it returns with no callback. An
         * exception fails the callback and still shows the error toast; a false result shows the
         * toast without calling the callback.
         */
        internal suspend fun startAuth(callback: TDSCallback<Map<String, String>>) {
            try {
                val activity = CommonModule.currentForegroundActivityRef
                    .get()
                    ?: error("Unable to startAuth because no UI")
                if (idB2bManager.startAuth(activity)) {
                    return
                }
            } catch (ex: Exception) {
                callback.onFailure(ex)
                Log.d(TAG, "Error during startAuth", ex)
            }
            // Not logged in, or the auth failed
            FujiToastUtils.showMessage(
                message = application.getString(R.string.tripledots_im_idb2b_login_error),
                type = ToastType.FAIL
            )
        }

        private suspend fun updateB2bAccountToCallback(callback: TDSCallback<TDSUserProfile>) {
            // Builds a B2b user from a fresh passport token and reports it to the SDK.
            val idb2bPassportToken = idB2bManager.getPassportToken()
            val b2bUser = TDSB2bUser.create(idb2bPassportToken.passportToken)
            callback.onSuccess(
                TDSUserProfile(b2bUser = b2bUser)
            )
        }

        override fun showToast(
            type: TDSToastType,
            message: String,
            parent: ViewGroup?,
            action: TDSToastAction?
        ) {
            // Maps SDK toast types to host ones; any other type falls back to SUCCESS_POSITIVE.
            val toastType = when (type) {
                TDSToastType.ERROR -> ToastType.FAIL
                TDSToastType.WARNING -> ToastType.WARNING
                TDSToastType.FEATURE_CUE -> ToastType.FEATURECUE
                TDSToastType.NORMAL -> ToastType.INFO
                TDSToastType.SUCCESS -> ToastType.SUCCESS_POSITIVE
                else -> ToastType.SUCCESS_POSITIVE
            }

            // Without an action the toast is plain; with one, the button shows the action name.
            if (action == null) {
                FujiToastUtils.showMessage(
                    message = message,
                    type = toastType,
                    parentView = parent
                )
            } else {
                FujiToastUtils.showMessage(
                    message = message,
                    type = toastType,
                    parentView = parent,
                    buttonText = action.name
                ) {
                    // The button opens action.url through the host linkOpener with the application
                    // context, not the parent view's context.
                    config.linkOpener.invoke(CommonModule.application, action.url)
                }
            }
        }
    }

    /**
     * Glide listener for bitmaps: with a status listener it posts results to the view's thread and
     * returns true, which tells Glide not to hand the resource or error to the target itself;
     * without one it returns false and Glide handles the view as usual.
     */
    private class ImageLoaderListener(
        val imageStatusListener: TDSImageLoader.StatusListener?,
        private val imageView: ImageView
    ) : RequestListener<Bitmap> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Bitmap>,
            isFirstResource: Boolean
        ): Boolean {
            return if (imageStatusListener != null) {
                imageView.post {
                    imageStatusListener.onLoadFailed(e)
                }
                true
            } else {
                false
            }
        }

        override fun onResourceReady(
            resource: Bitmap,
            model: Any,
            target: Target<Bitmap>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            return if (imageStatusListener != null) {
                imageView.post {
                    imageStatusListener.onLoadComplete(imageView, resource)
                }
                true
            } else {
                false
            }
        }
    }

    /**
     * GIF version of the same listener; on success it reports only resource.firstFrame, a still
     * Bitmap, rather than the animated drawable.
     */
    private class AnimatedGifLoaderListener(
        val imageStatusListener: TDSImageLoader.StatusListener?,
        private val imageView: ImageView
    ) : RequestListener<GifDrawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<GifDrawable>,
            isFirstResource: Boolean
        ): Boolean {
            return if (imageStatusListener != null) {
                imageView.post {
                    imageStatusListener.onLoadFailed(e)
                }
                true
            } else {
                false
            }
        }

        override fun onResourceReady(
            resource: GifDrawable,
            model: Any,
            target: Target<GifDrawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            return if (imageStatusListener != null) {
                imageView.post {
                    imageStatusListener.onLoadComplete(imageView, resource.firstFrame)
                }
                true
            } else {
                false
            }
        }
    }

    /**
     * Result of createDiscoverFragment: the fragment plus the control that acts on its delegate.
     */
    class DiscoverFragmentCreateResult(
        val fragment: Fragment,
        val control: DiscoverFragmentControl
    )

    /**
     * Lets the host trigger discover-screen actions after creation through the delegate's
     * component provider.
     */
    class DiscoverFragmentControl(private val delegate: TDSDiscoverDelegate) {
        /**
         * When componentProvider is null the call returns null and shows no hint and logs nothing.
         */
        fun showAddFriendFeatureHint() = delegate.componentProvider
            ?.let {
                it.showFeatureHint(TDSFeatureHintType.ADD_FRIEND)
                Log.d(TAG, "showFeatureHint ADD_FRIEND")
            }
    }
}

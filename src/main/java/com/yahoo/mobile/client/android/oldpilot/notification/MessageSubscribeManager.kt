/*
 * Drives push-notification subscription through two state machines kept in LiveData: one for
 * message SDK start-up followed by push and extension topic subscription, and one for the
 * signed-in account's association and its user topics. Observers registered in init pass every
 * state to onInitStateChanged or onUserInitStateChanged, which do that state's work and then move
 * to the next state. Failed states stay put until an activity resumes or an account check
 * finishes, and the retry checks then move them back. SdkWrapper makes every SDK subscription
 * call, marking topics in flight, saving prefs on success and broadcasting start and finish
 * locally. Incoming messages are injected into the SDK, posted or discarded through the payload
 * processor, or held in pending lists until a later state can decide them.
 */
package com.yahoo.mobile.client.android.oldpilot.notification

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.Parcelable
import androidx.annotation.MainThread
import androidx.annotation.VisibleForTesting
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.messaging.RemoteMessage
import com.quatador.mobile.platform.phoenix.core.IAccount
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.activitylifecyclecallbacks.ActivityLifecycleCallbacks
import com.yahoo.mobile.client.android.abu.common.app.AppBuildType
import com.yahoo.mobile.client.android.abu.common.comments.CanvassManager
import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.common.utils.ConnectivityUtil
import com.yahoo.mobile.client.android.abu.common.utils.YCrashHelper
import com.yahoo.mobile.client.android.abu.everyday.EverydayTopicSubscribeManager
import com.yahoo.mobile.client.android.abu.everyday.ExtensionTopicManager
import com.yahoo.mobile.client.android.abu.everyday.common.EverydayPreferences
import com.yahoo.mobile.client.android.abu.everyday.common.model.Horoscope
import com.yahoo.mobile.client.android.abu.notification.MessageSdkManager
import com.yahoo.mobile.client.android.abu.notification.ShadowfaxAssociationAuthException
import com.yahoo.mobile.client.android.abu.notification.ShadowfaxException
import com.yahoo.mobile.client.android.abu.notification.ShadowfaxSdkManager
import com.yahoo.mobile.client.android.abu.notification.ShadowfaxTestAccountException
import com.yahoo.mobile.client.android.oldpilot.activity.MainActivity
import com.yahoo.mobile.client.android.oldpilot.deeplink.ui.DeepLinkActivity
import com.yahoo.mobile.client.android.oldpilot.notification.local.LocalNotificationManager
import com.yahoo.mobile.client.android.oldpilot.notification.mbox.MboxHelper
import com.yahoo.mobile.client.android.oldpilot.notification.request.NotificationRequest
import com.yahoo.mobile.client.android.oldpilot.smartrating.SmartRatingPrefs
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.Serializable
import java.net.HttpCookie
import java.util.LinkedList

/**
 * Encapsulates topic management and its operations:
 * - initiate MessageSdkManager
 * - topic list & subscription status
 * - subscribe & unsubscribe
 *
 * It will get notified by [[MessageSdkManager]] or through [[NotificationLauncher]].
 */
class MessageSubscribeManager @MainThread private constructor(
    private val application: Application,
    buildType: AppBuildType,
    messageSdkManager: MessageSdkManager,
    val topicListProvider: TopicListProvider,
    private val debugger: MessageSubscribeDebugger,
    private val prefs: NotificationPreferences,
    private val localNotificationManager: LocalNotificationManager,
    private val extensionTopicManagers: Set<ExtensionTopicManager>,
    private val aCookiesGetter: ACookiesGetter,
    internal val backgroundTaskDispatcher: CoroutineDispatcher,
    internal val mainScope: CoroutineScope = MainScope()
) : MessageSdkManager.MessageSdkManagerListener,
    NotificationLauncher.NotificationLauncherListener,
    EverydayTopicSubscribeManager {
    /**
     * Holds the singleton, the local-broadcast contract sent around subscription requests, and the
     * extension helpers for the empty-ID association topic.
     */
    companion object {
        const val TAG = "MessageSubscribeManager"

        /**
         * Extra keys for the request broadcasts: KEY_REQUEST_TYPE carries REQ_SUBSCRIBE or
         * REQ_UNSUBSCRIBE, and KEY_TOPIC_TYPE carries one of the TYPE_ values below.
         */
        const val KEY_TOPIC_TYPE = "topic_type"
        const val KEY_REQUEST_TYPE = "request_type"
        const val REQ_SUBSCRIBE = "req_subscribe"
        const val REQ_UNSUBSCRIBE = "req_unsubscribe"
        /**
         * The started and finished actions bracket each SDK request made through SdkWrapper, so
         * receivers can show progress while a request is in flight.
         */
        const val ACTION_TOPIC_SUBSCRIPTION_REQUEST_STARTED =
            "topic_subscription_request_started"
        const val ACTION_TOPIC_SUBSCRIPTION_REQUEST_FINISHED =
            "topic_subscription_request_finished"
        /**
         * Topic-type values chosen in sendBroadcastForNotifyingRequest; user takes precedence over
         * IDB2B, and TYPE_TOPIC is the fallback.
         */
        const val TYPE_TOPIC = 0
        const val TYPE_USER = 1
        const val TYPE_IDB2B = 2

        // Prefix of the duplicated topic IDs subscribed in dogfood builds
        private const val TOPIC_ID_DEV_PREFIX = "dev_"

        // Association auth failures allowed before retrying the user init is stopped
        private const val USER_ASSOCIATION_AUTH_FAILED_COUNT_MAX = 2

        /**
         * Filled with the exception message when posting a notification throws inside
         * processPayload's coroutine, and reported as the discard reason.
         */
        private const val DISCARD_REASON_FAIL_TO_POST_PATTERN = "Failed to post due to: %s"

        // time to wait before initiating the local notification module
        private const val DELAY_FOR_LOCAL_NOTIFICATION_INIT = 5000L // ms

        /**
         * Singleton of [[MessageSubscribeManager]]
         */
        private lateinit var instance: MessageSubscribeManager

        /**
         * Reads the lateinit singleton, so calling it before init or newInstance throws
         * UninitializedPropertyAccessException.
         */
        fun getInstance(): MessageSubscribeManager {
            return instance
        }

        /**
         * The user topic with an empty ID stands for the account association itself rather than a
         * subscribable tag, so the subscribe, unsubscribe and init filters all leave it out of SDK
         * tag sets.
         */
        private val UserTopic.isUserAssociationTopic: Boolean
            get() = id.isEmpty()

        /**
         * requireNotNull throws IllegalArgumentException if the provider has no topic with an
         * empty ID, so the user topic list must always contain that entry.
         */
        private fun TopicListProvider.getUserAssociationTopic(): UserTopic {
            return requireNotNull(getUserTopicById(""))
        }

        /**
         * Builds the started or finished intent for one SDK request. For example, isStart=false,
         * isSubscribe=true, isUserTopic=false and isForBC=true gives the finished action with
         * req_subscribe and topic type 2.
         */
        private fun sendBroadcastForNotifyingRequest(
            context: Context,
            isStart: Boolean,
            isSubscribe: Boolean,
            isUserTopic: Boolean,
            isForBC: Boolean,
        ) {
            // LocalBroadcastManager delivers only to receivers registered inside this app process.
            LocalBroadcastManager.getInstance(context).sendBroadcast(
                Intent(
                    if (isStart) ACTION_TOPIC_SUBSCRIPTION_REQUEST_STARTED else ACTION_TOPIC_SUBSCRIPTION_REQUEST_FINISHED
                ).apply {
                    putExtra(KEY_REQUEST_TYPE, if (isSubscribe) REQ_SUBSCRIBE else REQ_UNSUBSCRIBE)
                    // The branches are checked in order, so a request flagged as both user topic
                    // and IDB2B is reported as TYPE_USER.
                    putExtra(
                        KEY_TOPIC_TYPE,
                        if (isUserTopic)
                            TYPE_USER
                        else if (isForBC)
                            TYPE_IDB2B
                        else
                            TYPE_TOPIC
                    )
                }
            )
        }

        /**
         * Builds the production dependencies and stores the singleton. It must run on the main
         * thread because the constructor registers observeForever on LiveData, which LiveData only
         * allows on the main thread.
         */
        @MainThread
        fun init(
            application: Application,
            buildType: AppBuildType,
            extensionTopicManagers: Set<ExtensionTopicManager>,
        ) {
            // Once the singleton exists, later calls return here and their arguments are ignored.
            if (::instance.isInitialized) {
                return // Keep the initialization from being done more than once
            }

            // One debugger instance is shared by this manager and the local notification manager,
            // so both write their messages to the same log.
            val debugger = MessageSubscribeDebuggerImpl()
            // Production wiring uses ShadowfaxSdkManager, Dispatchers.IO for background work and
            // the cookie getter backed by the application.
            newInstance(
                application = application,
                buildType = buildType,
                messageSdkManager = ShadowfaxSdkManager,
                topicListProvider = TopicListProviderImpl(),
                debugger = debugger,
                prefs = NotificationPreferences(application),
                localNotificationManager = LocalNotificationManager(application, false, debugger),
                extensionTopicManagers = extensionTopicManagers,
                backgroundTaskDispatcher = Dispatchers.IO,
                aCookiesGetter = ACookiesGetterImpl(application),
            )
        }

        /**
         * Unlike init, this replaces the singleton every time it is called. Each new instance
         * registers its own LiveData observers, account observer and activity lifecycle callbacks.
         * The defaulted parameters let tests pass fakes for only the collaborators they need.
         */
        @VisibleForTesting
        fun newInstance(
            application: Application,
            buildType: AppBuildType,
            messageSdkManager: MessageSdkManager = ShadowfaxSdkManager,
            topicListProvider: TopicListProvider = TopicListProviderImpl(),
            debugger: MessageSubscribeDebugger = MessageSubscribeDebuggerImpl(),
            prefs: NotificationPreferences = NotificationPreferences(application),
            localNotificationManager: LocalNotificationManager = LocalNotificationManager(application, false, debugger),
            extensionTopicManagers: Set<ExtensionTopicManager>,
            backgroundTaskDispatcher: CoroutineDispatcher,
            aCookiesGetter: ACookiesGetter,
        ) {
            // All state-machine setup happens inside the constructor's initializers and init
            // block, so the instance starts SDK initialization as soon as it is assigned here.
            instance = MessageSubscribeManager(
                application = application,
                buildType = buildType,
                messageSdkManager = messageSdkManager,
                topicListProvider = topicListProvider,
                debugger = debugger,
                prefs = prefs,
                localNotificationManager = localNotificationManager,
                extensionTopicManagers = extensionTopicManagers,
                backgroundTaskDispatcher = backgroundTaskDispatcher,
                aCookiesGetter = aCookiesGetter,
            )
        }
    }

    /**
     * Record require operations step
     */
    enum class InitState {
        /**
         * moves to [[SDK_INIT_SUCCESS]] or [[SDK_INIT_FAILED]]
         */
        SDK_INITIALIZING,

        /**
         * set from [[SDK_INIT_FAILED]] on retry
         */
        SDK_RETRY_INITIALIZING,

        /**
         * set from [[SDK_INITIALIZING]] or [[SDK_RETRY_INITIALIZING]], and later move to [[SDK_RETRY_INITIALIZING]]
         */
        SDK_INIT_FAILED,

        /**
         * set from [[SDK_INITIALIZING]], and later move to [[PUSH_TOPIC_FILLING]]
         */
        SDK_INIT_SUCCESS,

        /**
         * set from [[SDK_INIT_SUCCESS]], fill push topic state fields based on prefs, and later move to [[PUSH_TOPIC_INIT_SUBSCRIBE]]
         */
        PUSH_TOPIC_FILLING,

        /**
         * set from [[PUSH_TOPIC_FILLING]], and later move to [[PUSH_TOPIC_EXTENSION_SUBSCRIBE]]
         */
        PUSH_TOPIC_INIT_SUBSCRIBE,

        /**
         * set from [[PUSH_TOPIC_INIT_SUBSCRIBE]], and later move to [[PUSH_TOPIC_INIT_SUBSCRIBE]]
         */
        PUSH_TOPIC_INIT_SUBSCRIBE_FAILED,

        /**
         * set from [[PUSH_TOPIC_INIT_SUBSCRIBE]]
         */
        PUSH_TOPIC_EXTENSION_SUBSCRIBE,

        /**
         * set from [[PUSH_TOPIC_EXTENSION_SUBSCRIBE]], and later move to [[PUSH_TOPIC_EXTENSION_SUBSCRIBE]]
         */
        PUSH_TOPIC_EXTENSION_SUBSCRIBE_FAILED,

        /**
         * set from [[PUSH_TOPIC_EXTENSION_SUBSCRIBE]]
         */
        PUSH_TOPIC_EXTENSION_SUBSCRIBE_SUCCESS,
    }

    /**
     * States are compared by enum ordinal, so their order matters: isUserInitStateForLogin treats
     * USER_LOGIN and every later state as logged in, and isUserTopicStateFilledByPrefs treats
     * every state after USER_TOPIC_FILLING_AND_ASSOCIATING as filled.
     */
    enum class UserInitState {
        /**
         * Initial value of the user state. It stays here until the first account notification that
         * either carries an account or follows an earlier notification.
         */
        COLD_START,
        /**
         * Clears saved user subscriptions and every user topic's guid. Its ordinal is below
         * USER_LOGIN, so it does not count as logged in.
         */
        USER_LOGOUT,
        /**
         * Waits for SDK init success and then moves on to association. SDK_INIT_SUCCESS sets this
         * state again so that the handler runs again.
         */
        USER_LOGIN,
        USER_TOPIC_FILLING_AND_ASSOCIATING, // Fill prefs to object + guid into object + execute SDK association
        /**
         * Entered when no token is available or addAssociation fails. checkUserInitStateAndRetry
         * sends it back to filling and associating while retries are allowed.
         */
        USER_ASSOCIATION_FAILED,
        /**
         * Subscribes fixed, newly defaulted and previously subscribed user topics on the
         * association.
         */
        USER_INIT_SUBSCRIBE,
        /**
         * Waits for checkUserInitStateAndRetry, which moves it back to USER_INIT_SUBSCRIBE while
         * retries are allowed.
         */
        USER_INIT_SUBSCRIBE_FAILED,
        /**
         * The only user state that isUserTopicInitFlowSuccess accepts. requestSubscriptionChange
         * for user topics and the Mbox login on MainActivity creation depend on it.
         */
        USER_INIT_SUBSCRIBE_SUCCESS
    }

    /**
     * A wrapper of [[MessageSdkManager]] that supports:
     * - Manipulation of topic state
     * - Writing to prefs by events
     */
    class SdkWrapper(
        val messageSdkManager: MessageSdkManager,
        val topicListProvider: TopicListProvider,
        val prefs: NotificationPreferences,
        val logD: (msg: String) -> Unit,
        val isDuplicateTopicWithDevPrefix: Boolean,
        val onRequestStart: (addSet: Set<String>?, removeSet: Set<String>?, isUserTopic: Boolean, isIdb2b: Boolean) -> Unit,
        val onRequestEnd: (addSet: Set<String>?, removeSet: Set<String>?, isUserTopic: Boolean, isIdb2b: Boolean) -> Unit,
    ) {
        /**
         * Add an association
         */
        fun addAssociation(
            association: MessageSdkManager.Association.Yahoo,
            callback: ((Exception?) -> Unit)
        ) {
            // produce and consumed bracket the SDK call: the association topic is marked before
            // the request, and it is marked consumed in the callback whether the call succeeds or
            // fails.
            val associationTopic = topicListProvider.getUserAssociationTopic()
            associationTopic.produce(Request.Subscribe)
            messageSdkManager.addAssociation(association) {
                if (it == null) { // success
                    // A null exception means success, and only then does the association topic
                    // take the account's guid.
                    associationTopic.guid = association.guid
                }
                associationTopic.consumed(Request.Subscribe)
                callback(it)
            }
        }

        /**
         * When the flag is set, each ID is sent alongside a dev_-prefixed copy; for example,
         * ["news"] becomes {"news", "dev_news"}. Otherwise the input collection is returned
         * unchanged.
         */
        private fun duplicateWithDevPrefixIfNeed(topicIds: Collection<String>) =
            if (isDuplicateTopicWithDevPrefix) {
                val duplicate = mutableSetOf<String>()
                topicIds.forEach { topicId ->
                    duplicate += topicId
                    duplicate += (TOPIC_ID_DEV_PREFIX + topicId)
                }
                duplicate
            } else topicIds

        /**
         * Subscribe / unsubscribe topics by their IDs
         */
        fun requestTopicIdsSubscription(
            addTopics: Collection<String>,
            removeTopics: Collection<String>,
            byUser: Boolean,
            listener: (Exception?) -> Unit,
        ) {
            // toSet removes duplicate IDs before the request. The prefixed copies go to the SDK,
            // while the event logging below uses the caller's original IDs.
            val finalAddTopics = duplicateWithDevPrefixIfNeed(addTopics).toSet()
            val finalRemoveTopics = duplicateWithDevPrefixIfNeed(removeTopics).toSet()
            logD("SdkRequester.req[+$finalAddTopics; -:$finalRemoveTopics] start")
            // Both topic-type flags are false here. The wrapper's callbacks report the request as
            // a subscribe whenever the add set is non-empty, so a mixed add-and-remove request is
            // broadcast as req_subscribe.
            onRequestStart(finalAddTopics, finalRemoveTopics, false, false)
            messageSdkManager.requestTopicSubscription(finalAddTopics, finalRemoveTopics) { exception ->
                val isSuccess = exception == null
                logD("SdkRequester.req[+$finalAddTopics; -:$finalRemoveTopics] success? $isSuccess")
                // Analytics events are logged only for user-initiated requests that succeeded, one
                // event per original ID; prefixed copies are never logged.
                if (isSuccess && byUser) {
                    addTopics.forEach { topicId -> messageSdkManager.logSubscribeEvent(topicId) }
                    removeTopics.forEach { topicId -> messageSdkManager.logUnsubscribeEvent(topicId) }
                }
                // The caller's listener runs before the finished broadcast, so receivers of that
                // broadcast already see topic flags and prefs that the listener updated.
                listener.invoke(exception)
                onRequestEnd(finalAddTopics, finalRemoveTopics, false, false)
            }
        }

        /**
         * Manipulation of applying modification to [[PushTopic]] topic state.
         */
        fun requestTopicSubscription(
            addTopics: Collection<PushTopic>,
            removeTopics: Collection<PushTopic>,
            byUser: Boolean,
            listener: (Exception?) -> Unit,
        ) {
            // Marks every topic as in flight before the combined SDK request. The callback marks
            // each one consumed with the matching request type on both success and failure.
            addTopics.forEach { it.produce(Request.Subscribe) }
            removeTopics.forEach { it.produce(Request.Unsubscribe) }
            val addTopicIds = addTopics.map { it.id }
            val removeTopicIds = removeTopics.map { it.id }
            // On success, added topics become subscribed and removed topics unsubscribed. On
            // failure the flags keep their old values and only the in-flight marks are cleared.
            requestTopicIdsSubscription(addTopicIds, removeTopicIds, byUser) { exception ->
                val isSuccess = exception == null
                addTopics.forEach {
                    if (isSuccess) {
                        it.isSubscribed = true
                    }
                    it.consumed(Request.Subscribe)
                }
                removeTopics.forEach {
                    if (isSuccess) {
                        it.isSubscribed = false
                    }
                    it.consumed(Request.Unsubscribe)
                }
                if (isSuccess) {
                    // Saves the whole push topic list, not just the changed topics, and only after
                    // a successful request.
                    prefs.savePushTopicSubscriptionState(topicListProvider.pushTopicList)
                }
                listener.invoke(exception)
            }
        }

        /**
         * Manipulation of subscribing push topics.
         */
        fun subscribeTopic(
            topics: Collection<PushTopic>,
            byUser: Boolean,
            listener: (Exception?) -> Unit,
        ) {
            // Same produce, request and consume cycle as requestTopicSubscription, with an empty
            // remove set.
            topics.forEach { it.produce(Request.Subscribe) }
            val topicIds = topics.map { it.id }
            requestTopicIdsSubscription(topicIds, emptySet(), byUser) { exception ->
                val isSuccess = exception == null
                topics.forEach {
                    if (isSuccess) {
                        it.isSubscribed = true
                    }
                    it.consumed(Request.Subscribe)
                }
                if (isSuccess) {
                    // After a failure prefs keep the previous state, which matches the unchanged
                    // isSubscribed flags.
                    prefs.savePushTopicSubscriptionState(topicListProvider.pushTopicList)
                }
                listener.invoke(exception)
            }
        }

        /**
         * Sends raw topic IDs with no topic objects, so no in-flight marks, flags or prefs change.
         * The callers in this class pass extension topic IDs.
         */
        fun subscribeTopicIds(
            topics: Collection<String>,
            byUser: Boolean,
            listener: (Exception?) -> Unit,
        ) {
            // The dev-prefix duplication still applies, because this goes through
            // requestTopicIdsSubscription.
            requestTopicIdsSubscription(topics, emptySet(), byUser, listener)
        }

        /**
         * Subscribe a set of user topics associated with an account
         */
        fun subscribeTopicOnAssociation(
            topics: Collection<UserTopic>,
            association: MessageSdkManager.Association.Yahoo,
            byUser: Boolean,
            listener: (Exception?) -> Unit,
        ) {
            // The association topic is not marked in flight and is not sent as a tag; only real
            // user topics go into the request.
            val subscribeList = mutableListOf<String>()
            topics.filter { !it.isUserAssociationTopic }.forEach {
                it.produce(Request.Subscribe)
                subscribeList.add(it.id)
            }
            // User tags are not duplicated with the dev prefix, unlike push topic IDs.
            val addSet = subscribeList.toSet()
            logD("SdkRequester.req user(${association.type.raw}) add: $addSet")
            // Reported as a user-topic subscribe, with a null remove set.
            onRequestStart(addSet, null, true, false)
            messageSdkManager.subscribeTagOnAssociation(addSet, association) { exception ->
                val isSuccess = exception == null
                logD("SdkRequester.req user(${association.type.raw}) add: $addSet, success? $isSuccess")
                // For user topics, a guid on the topic means subscribed for that account. It is
                // set from the association only on success, and every topic is marked consumed
                // either way.
                topics.forEach {
                    if (isSuccess) {
                        it.guid = association.guid
                        if (byUser) {
                            messageSdkManager.logSubscribeEvent(it.id)
                        }
                    }
                    it.consumed(Request.Subscribe)
                }
                if (isSuccess) {
                    // Saves the whole user topic list to prefs after a successful request.
                    prefs.saveUserTopicSubscriptionState(topicListProvider.userTopicList)
                }
                listener.invoke(exception)
                onRequestEnd(addSet, null, true, false)
            }
        }

        /**
         * Manipulation of unsubscribing push topics.
         */
        fun unsubscribeTopic(
            topics: Collection<PushTopic>,
            byUser: Boolean,
            listener: (Exception?) -> Unit,
        ) {
            // Mirror of subscribeTopic: an empty add set and the Unsubscribe request type.
            topics.forEach { it.produce(Request.Unsubscribe) }
            val topicIds = topics.map { it.id }
            requestTopicIdsSubscription(emptySet(), topicIds, byUser) { exception ->
                val isSuccess = exception == null
                topics.forEach {
                    if (isSuccess) {
                        it.isSubscribed = false
                    }
                    it.consumed(Request.Unsubscribe)
                }
                if (isSuccess) {
                    prefs.savePushTopicSubscriptionState(topicListProvider.pushTopicList)
                }
                listener.invoke(exception)
            }
        }

        /**
         * Raw-ID unsubscribe for extension topics. It leaves topic objects and prefs untouched.
         */
        fun unsubscribeTopicIds(
            topics: Collection<String>,
            byUser: Boolean,
            listener: (Exception?) -> Unit,
        ) {
            requestTopicIdsSubscription(emptySet(), topics, byUser, listener)
        }

        /**
         * Unsubscribe a set of user topics associated with an account
         */
        fun unsubscribeTopicOnAssociation(
            topics: Collection<UserTopic>,
            association: MessageSdkManager.Association.Yahoo,
            byUser: Boolean,
            listener: (Exception?) -> Unit,
        ) {
            // Mirror of subscribeTopicOnAssociation; the association topic is again left out of
            // the tag set.
            val unsubscribeList = mutableListOf<String>()
            topics.filter { !it.isUserAssociationTopic }.forEach {
                it.produce(Request.Unsubscribe)
                unsubscribeList.add(it.id)
            }
            val removeSet = unsubscribeList.toSet()
            logD("SdkRequester.req user(${association.type.raw}) remove: $removeSet")
            onRequestStart(null, removeSet, true, false)
            messageSdkManager.unsubscribeTagOnAssociation(removeSet, association) { exception ->
                val isSuccess = exception == null
                logD("SdkRequester.req user(${association.type.raw}) remove: $removeSet, success? $isSuccess")
                topics.forEach {
                    if (isSuccess) {
                        // Clearing the guid marks the user topic unsubscribed. It happens only
                        // when the SDK reports success.
                        it.guid = null
                        if (byUser) {
                            messageSdkManager.logUnsubscribeEvent(it.id)
                        }
                    }
                    it.consumed(Request.Unsubscribe)
                }
                if (isSuccess) {
                    prefs.saveUserTopicSubscriptionState(topicListProvider.userTopicList)
                }
                listener.invoke(exception)
                // Reported as a user-topic request with a null add set, so the broadcast says
                // req_unsubscribe.
                onRequestEnd(null, removeSet, true, false)
            }
        }
    }

    /**
     * Record current init state meaning.
     */
    private val _initState = MutableLiveData(InitState.SDK_INITIALIZING)
    /**
     * Read-only view for observers outside this class. Every write goes through moveInitState.
     */
    val initState: LiveData<InitState>
        get() = _initState

    /**
     * Called when the account from [[AccountHelper]] changes.
     */
    internal fun onAccountChanged(account: IAccount?) {
        // Any account notification allows retries again, even after the association auth failure
        // count reached its maximum for the previous account.
        canRetryUserInit = true
        // isPublicGetter is true when an earlier notification has already arrived. The very first
        // notification is acted on only if it carries an account, so a cold start without login
        // stays in COLD_START instead of going to USER_LOGOUT.
        val isPublicGetter = hasAccountNotified
        hasAccountNotified = true

        if (isPublicGetter || account != null) {
            val yahooAccount = when {
                account == null -> null
                // An inactive account, or one with a blank guid or token, is handled as a logout.
                !account.isActive || account.getGuid().isNullOrBlank() || account.token.isNullOrBlank() ->
                    null.also {
                        logE("invalid account! -> logout")
                    }
                else -> {
                    logD("valid account -> login")
                    // The token is read through the lambda each time an association is built, so
                    // later calls pick up the account's current token.
                    YahooAccount(guid = account.getGuid(), tokenGetter = { account.token })
                }
            }
            val originalAccount = this.account
            this.account = yahooAccount

            if (this.account == null) {
                moveUserInitState(UserInitState.USER_LOGOUT)
            } else {
                // Switching straight from one guid to another passes through USER_LOGOUT first,
                // which clears the previous account's user topic guids and saved subscriptions
                // before USER_LOGIN. A notification for the same guid goes straight to USER_LOGIN
                // and associates again.
                if (originalAccount != null && (originalAccount.guid != this.account!!.guid)) {
                    moveUserInitState(UserInitState.USER_LOGOUT)
                }
                moveUserInitState(UserInitState.USER_LOGIN)
            }
        }
    }

    /**
     * Record current user state meaning.
     */
    private val _userInitState: MutableLiveData<UserInitState> =
        MutableLiveData(UserInitState.COLD_START)
    val userInitState: LiveData<UserInitState>
        get() = _userInitState

    /**
     * Becomes true after the first account notification and stays true, which changes how later
     * null accounts are handled in onAccountChanged.
     */
    private var hasAccountNotified = false

    // Indicating that further [[UserInitState]] redirection should be prevented because of
    // a failed initialization caused by wrong association token.
    private var canRetryUserInit = true

    /**
     * Messages that are not in this app's payload format and arrived before SDK init success. They
     * are injected and emptied in the SDK_INIT_SUCCESS handler.
     */
    private val pendingInjectMessages = mutableListOf<RemoteMessage>()

    /**
     * App payloads that processPayload could not decide yet. They are retried on
     * PUSH_TOPIC_INIT_SUBSCRIBE, USER_LOGOUT, USER_ASSOCIATION_FAILED and USER_INIT_SUBSCRIBE.
     */
    private val pendingPayload = LinkedList<NotificationPayload>()

    /**
     * Written only by onAccountChanged. It is null when logged out or when the account failed
     * validation there.
     */
    internal var account: YahooAccount? = null

    /**
     * Dogfood builds send every push topic ID together with its dev_-prefixed copy. The payload
     * processor receives the same flag and prefix.
     */
    private val isDuplicateTopicWithDevPrefix = (buildType == AppBuildType.DOGFOOD)
    /**
     * The wrapper's logging and request broadcasts go through this manager's debugger and
     * application context.
     */
    internal val sdkWrapper = SdkWrapper(
        messageSdkManager = messageSdkManager,
        topicListProvider = topicListProvider,
        prefs = prefs,
        logD = { message -> logD(message) },
        isDuplicateTopicWithDevPrefix = isDuplicateTopicWithDevPrefix,
        onRequestStart = { addSet, removeSet, isUserTopic, isIdb2b ->
            sendBroadcastForNotifyingRequest(application, true, !addSet.isNullOrEmpty(), isUserTopic, isIdb2b)
        },
        onRequestEnd = { addSet, removeSet, isUserTopic, isIdb2b ->
            sendBroadcastForNotifyingRequest(application, false, !addSet.isNullOrEmpty(), isUserTopic, isIdb2b)
        }
    )

    /**
     * On the main thread the value is set directly. From any other thread the assignment is posted
     * to mainScope, so the new state and its handler take effect later, not before this call
     * returns.
     */
    private fun moveInitState(state: InitState) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            _initState.value = state
        } else {
            mainScope.launch { _initState.value = state }
        }
    }

    /**
     * Same main-thread rule for the user state machine.
     */
    private fun moveUserInitState(state: UserInitState) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            _userInitState.value = state
        } else {
            mainScope.launch { _userInitState.value = state }
        }
    }

    /**
     * Ordinal comparison: every state from SDK_INIT_SUCCESS on counts, including the push topic
     * failure states, while SDK_INITIALIZING, SDK_RETRY_INITIALIZING and SDK_INIT_FAILED do not.
     * requireNotNull holds because the LiveData starts with a value and is only assigned non-null
     * states.
     */
    fun isSdkInitSuccess(): Boolean {
        return requireNotNull(_initState.value) >= InitState.SDK_INIT_SUCCESS
    }

    /**
     * Only the final push state counts. Push-topic subscribe APIs return false until the whole
     * push and extension flow has finished.
     */
    private fun isPushTopicInitFlowSuccess(): Boolean {
        return _initState.value == InitState.PUSH_TOPIC_EXTENSION_SUBSCRIBE_SUCCESS
    }

    /**
     * True from PUSH_TOPIC_INIT_SUBSCRIBE on, after the FILLING handler copied saved subscriptions
     * into the topic objects. Before that, callers read prefs directly.
     */
    private fun isPushTopicStateFilledByPrefs(): Boolean {
        return requireNotNull(_initState.value) > InitState.PUSH_TOPIC_FILLING
    }

    /**
     * USER_LOGIN and every later user state, failures included.
     */
    private fun isUserInitStateForLogin(): Boolean {
        return requireNotNull(_userInitState.value) >= UserInitState.USER_LOGIN
    }

    private fun isUserTopicInitFlowSuccess(): Boolean {
        return _userInitState.value == UserInitState.USER_INIT_SUBSCRIBE_SUCCESS
    }

    /**
     * True for USER_ASSOCIATION_FAILED and later. Until then, readers fall back to prefs for user
     * topic state.
     */
    private fun isUserTopicStateFilledByPrefs(): Boolean {
        return requireNotNull(_userInitState.value) > UserInitState.USER_TOPIC_FILLING_AND_ASSOCIATING
    }

    /**
     * Called for every value of _initState, including the initial SDK_INITIALIZING that
     * observeForever delivers as soon as it is registered in init; that delivery is what starts
     * the SDK.
     */
    internal fun onInitStateChanged(state: InitState) {
        logD(">> InitState: $state")
        when (state) {
            InitState.SDK_INITIALIZING -> { // real init did here
                // This manager is passed as the SDK listener, and onMessageSdkManagerInitialized
                // moves the state to success or failure. Environment.valueOf throws if the SDK
                // enum has no PRODUCTION entry.
                sdkWrapper.messageSdkManager.init(
                    application,
                    MessageSdkManager.Environment.valueOf("PRODUCTION"),
                    { message, exception ->
                        logE("MessageSdkManager: $message", exception)
                    },
                    this
                )
            }
            InitState.SDK_RETRY_INITIALIZING -> { // retry SDK init manually
                // Entered only from checkInitStateAndRetry after SDK_INIT_FAILED.
                sdkWrapper.messageSdkManager.retryInitIfNeed()
            }
            InitState.SDK_INIT_FAILED -> {
                // Do nothing. Retried by checkInitStateAndRetry
            }
            InitState.SDK_INIT_SUCCESS -> { // pending injected messages
                // The predicate injects each message and returns true, so one pass forwards every
                // pending message to the SDK and empties the list.
                pendingInjectMessages.removeAll {
                    sdkWrapper.messageSdkManager.injectMessage(it)
                    true
                }
                moveInitState(InitState.PUSH_TOPIC_FILLING)
                // If a login arrived before the SDK was ready, the USER_LOGIN handler returned
                // early. Setting the same value again makes the observer run the handler once
                // more, now that isSdkInitSuccess is true.
                if (_userInitState.value == UserInitState.USER_LOGIN) {
                    moveUserInitState(UserInitState.USER_LOGIN)
                }
            }
            InitState.PUSH_TOPIC_FILLING -> {
                val pushTopicList = topicListProvider.pushTopicList
                // Saved state is looked up against the current topic IDs and split into subscribed
                // and deprecated IDs. A null result means nothing was saved yet.
                val pushTopicSubscriptionState = prefs.getPushTopicSubscriptionState(
                    pushTopicList.map { it.id }.toSet()
                )
                if (pushTopicSubscriptionState != null) {
                    pushTopicSubscriptionState.subscribed.forEach {
                        // Saved IDs that have no topic in the current list are skipped.
                        pushTopicList.find { topic -> topic.id == it }?.let { topic ->
                            topic.isSubscribed = true
                            logD("fill [${topic.id}]")
                        }
                    }
                    if (pushTopicSubscriptionState.deprecated.isNotEmpty()) {
                        val shouldUnsubscribeIds = pushTopicSubscriptionState.deprecated
                        logD("unsub deprecated: $shouldUnsubscribeIds")
                        // Deprecated IDs are unsubscribed by raw ID with byUser false, so no
                        // analytics events are logged. The outcome is only logged and does not
                        // hold up the flow.
                        sdkWrapper.requestTopicIdsSubscription(
                            addTopics = emptySet(),
                            removeTopics = shouldUnsubscribeIds,
                            byUser = false
                        ) {
                            logD("unsub deprecated success? ${it == null}")
                        }
                    }
                } else {
                    logD("clean install, no pushTopicState to fill")
                }
                // Moves on right away, without waiting for the deprecated-ID request to finish.
                moveInitState(InitState.PUSH_TOPIC_INIT_SUBSCRIBE)
            }
            InitState.PUSH_TOPIC_INIT_SUBSCRIBE -> {
                // Prefs-backed topic state is now filled, so payloads held during start-up can be
                // discarded or posted.
                pendingPayload.removeAll { processPayload(it) }
                val pushTopicList = topicListProvider.pushTopicList
                val lastDefaultPushTopicUpgradeVersion =
                    prefs.getLastDefaultPushTopicUpgradeVersion()
                // A topic is included if it is fixed, if its defaultVersion is newer than the last
                // recorded one, or if it was already subscribed. For example, with last=3, an
                // unsubscribed topic with defaultVersion 4 is subscribed once, while one with
                // defaultVersion 3 that the user turned off stays off.
                val initSubscribeList = pushTopicList.filter {
                    it.isFixed || it.defaultVersion > lastDefaultPushTopicUpgradeVersion || it.isSubscribed
                }
                if (initSubscribeList.isEmpty()) {
                    moveInitState(InitState.PUSH_TOPIC_EXTENSION_SUBSCRIBE)
                } else {
                    // byUser is false, so start-up subscriptions log no subscribe events.
                    sdkWrapper.subscribeTopic(initSubscribeList, false) { exception ->
                        val isSubscribeSuccess = exception == null
                        if (isSubscribeSuccess) { // Remember the newest default version subscribed
                            // maxOf covers the whole list, including fixed and already-subscribed
                            // topics. The stored version is the larger of the stored value and the
                            // largest defaultVersion in this batch, so it never moves down.
                            prefs.setLastDefaultPushTopicUpgradeVersion(maxOf(lastDefaultPushTopicUpgradeVersion,
                                initSubscribeList.maxOf { topic -> topic.defaultVersion }))
                            moveInitState(InitState.PUSH_TOPIC_EXTENSION_SUBSCRIBE)
                        } else {
                            logE("push topic init sub error", exception)
                            // Stays failed until checkInitStateAndRetry runs on the next activity
                            // resume.
                            moveInitState(InitState.PUSH_TOPIC_INIT_SUBSCRIBE_FAILED)
                        }
                    }
                }
            }
            InitState.PUSH_TOPIC_INIT_SUBSCRIBE_FAILED -> {
                // Do nothing. Retried by checkInitStateAndRetry
            }
            InitState.PUSH_TOPIC_EXTENSION_SUBSCRIBE -> {
                // If there's no feature/modules requesting to register extension topic on the initialization state,
                // we can directly pass the state.
                if (extensionTopicManagers.isEmpty()) {
                    moveInitState(InitState.PUSH_TOPIC_EXTENSION_SUBSCRIBE_SUCCESS)
                    return
                }

                // Gathers IDs from every extension manager. Duplicates across managers stay in
                // this list and are removed by the wrapper's toSet.
                val extensionTopics = ArrayList<String>()
                extensionTopicManagers.forEach { extTopicManager ->
                    extensionTopics.addAll(extTopicManager.subscribedExtensionTopics)
                }

                if (extensionTopics.isEmpty()) {
                    moveInitState(InitState.PUSH_TOPIC_EXTENSION_SUBSCRIBE_SUCCESS)
                } else {
                    logD("sub ext topics: $extensionTopics")
                    // One request for all extension topics; any failure leaves the state at
                    // EXTENSION_SUBSCRIBE_FAILED for the resume retry.
                    sdkWrapper.subscribeTopicIds(extensionTopics, false) { exception ->
                        val isSubscribeSuccess = exception == null
                        moveInitState(
                            when {
                                isSubscribeSuccess -> InitState.PUSH_TOPIC_EXTENSION_SUBSCRIBE_SUCCESS
                                else -> {
                                    logE("sub ext topics error", exception)
                                    InitState.PUSH_TOPIC_EXTENSION_SUBSCRIBE_FAILED
                                }
                            }
                        )
                    }
                }
            }
            InitState.PUSH_TOPIC_EXTENSION_SUBSCRIBE_FAILED -> {
                // Do nothing. Retried by checkInitStateAndRetry
            }
            InitState.PUSH_TOPIC_EXTENSION_SUBSCRIBE_SUCCESS -> {
                // Notify success listeners if needed
                onPushTopicInitFlowSuccessListeners.forEach { listener ->
                    listener.onReadyToAcceptSubscribeRequest()
                }
                // Each waiting listener is called once and then dropped. Listeners added after
                // this point are rejected, because the flow already reports ready.
                onPushTopicInitFlowSuccessListeners.clear()
            }
        }
    }

    /**
     * Set to true at the end of init and cleared by the first USER_LOGIN pass that runs after SDK
     * success, which tells that pass it is the first login since construction.
     */
    private var isNeverPassedUserInitLoginState = false

    /**
     * Called for every value of _userInitState, starting with COLD_START when the observer is
     * registered.
     */
    internal fun onUserInitStateChanged(state: UserInitState) {
        logD("@@ UserInitState: $state")
        when (state) {
            UserInitState.USER_LOGOUT -> {
                // Clears saved user subscriptions and every user topic's guid before pending
                // payloads are re-evaluated against the logged-out state.
                prefs.clearUserTopicSubscriptionState()
                topicListProvider.userTopicList.forEach { topic -> topic.guid = null }
                MboxHelper.onLogout()
                pendingPayload.removeAll { processPayload(it) }
            }
            UserInitState.USER_LOGIN -> {
                // Returns without moving, because the SDK_INIT_SUCCESS handler sets USER_LOGIN
                // again once the SDK is ready.
                if (!isSdkInitSuccess()) {
                    logD("wait for SDK init to re-enter USER_LOGIN state")
                    return
                }
                // On the first pass after construction, MboxHelper.onLogin(true) is called only if
                // an activity is in the foreground. Later passes always call MboxHelper.onLogin().
                val isForcedLogin = isNeverPassedUserInitLoginState
                isNeverPassedUserInitLoginState = false
                if (isForcedLogin) {
                    val currentForegroundActivity = CommonModule.currentForegroundActivityRef.get()
                    if (currentForegroundActivity != null) {
                        MboxHelper.onLogin(isForcedLogin)
                    }
                } else {
                    MboxHelper.onLogin()
                }
                moveUserInitState(UserInitState.USER_TOPIC_FILLING_AND_ASSOCIATING)
            }
            UserInitState.USER_TOPIC_FILLING_AND_ASSOCIATING -> {
                // Launched on mainScope because toAssociation suspends while it fetches cookies.
                mainScope.launch {
                    // The account is captured before the suspend point. Because YahooAccount is a
                    // data class whose equality includes the tokenGetter lambda, a newer account
                    // object, even one for the same guid, makes this run drop its result.
                    val originalAccount = account
                    if (originalAccount == null) {
                        moveUserInitState(UserInitState.USER_LOGOUT)
                    } else {
                        val yahooAssociation = toAssociation(originalAccount)
                        if (originalAccount != account) {
                            // suspending function calling interleaving, ignore the old event
                        } else if (yahooAssociation == null) {
                            // toAssociation returns null only when the token getter yields null.
                            moveUserInitState(UserInitState.USER_ASSOCIATION_FAILED)
                        } else {
                            val userTopicList = topicListProvider.userTopicList
                            val userTopicSubscriptionState = prefs.getUserTopicSubscriptionState(
                                userTopicList.map { it.id }.toSet()
                            )
                            if (userTopicSubscriptionState != null) {
                                // Guids are filled from prefs before the association call, so the
                                // UI shows the saved subscriptions while the request is still
                                // running.
                                userTopicSubscriptionState.subscribed.forEach {
                                    userTopicList.find { topic -> topic.id == it }?.let { topic ->
                                        topic.guid = yahooAssociation.guid
                                        logD("fill [${topic.id}]")
                                    }
                                }
                            } else {
                                logD("no userTopicState to fill")
                            }
                            sdkWrapper.addAssociation(yahooAssociation) { exception ->
                                if (exception == null) {
                                    // Deprecated user tags are removed straight on the SDK,
                                    // without going through the wrapper, so there is no in-flight
                                    // mark, prefs save or broadcast. The result is only logged.
                                    userTopicSubscriptionState?.deprecated?.takeIf { it.isNotEmpty() }?.let {
                                        logD("unsub deprecated user tag: $it")
                                        sdkWrapper.messageSdkManager.unsubscribeTagOnAssociation(it, yahooAssociation) {
                                            logD("unsub deprecated user tag success? ${it == null}")
                                        }
                                    }
                                    moveUserInitState(UserInitState.USER_INIT_SUBSCRIBE)
                                } else {
                                    logE("user association failed", exception)
                                    moveUserInitState(UserInitState.USER_ASSOCIATION_FAILED)
                                    if (exception is ShadowfaxAssociationAuthException) {
                                        // The counter is kept on the YahooAccount object. With a
                                        // maximum of 2, the first auth failure leaves retries
                                        // allowed and the second turns them off. A new account
                                        // object starts again at zero.
                                        originalAccount.associationAuthFailureCount++
                                        canRetryUserInit = originalAccount.associationAuthFailureCount <
                                                USER_ASSOCIATION_AUTH_FAILED_COUNT_MAX
                                        // Once the account helper has checked the account,
                                        // checkUserInitStateAndRetry runs whatever the outcome.
                                        // When retries are off, that check only logs.
                                        accountHelper.ensureAccountValidate(retryUserInitAfterValidation)
                                    } else if (exception is ShadowfaxTestAccountException) {
                                        // No retry for test accounts
                                        canRetryUserInit = false
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Re-evaluates pending payloads, since this state counts as user topic state filled.
            UserInitState.USER_ASSOCIATION_FAILED -> {
                pendingPayload.removeAll { processPayload(it) }
            }
            UserInitState.USER_INIT_SUBSCRIBE -> {
                // Pending payloads are processed before the subscription request, because this
                // state already counts as filled from prefs.
                mainScope.launch {
                    pendingPayload.removeAll { processPayload(it) }
                    val currentAccount = account
                    if (currentAccount == null) {
                        moveUserInitState(UserInitState.USER_LOGOUT)
                    } else {
                        val associationFactory = toAssociation(currentAccount)
                        when {
                            currentAccount != account -> {
                                // suspending function calling interleaving, ignore the old event
                            }
                            // A missing token here ends in USER_INIT_SUBSCRIBE_FAILED, which is
                            // retried on resume.
                            associationFactory == null -> moveUserInitState(UserInitState.USER_INIT_SUBSCRIBE_FAILED)
                            else -> {
                                val userTopicList = topicListProvider.userTopicList
                                val lastDefaultUserTopicUpgradeVersion = prefs.getLastDefaultUserTopicUpgradeVersion()
                                // Same choice as the push flow (fixed, newer default or already
                                // subscribed), but leaving out the empty-ID association topic.
                                val initSubscribeList = userTopicList.filter {
                                    !it.isUserAssociationTopic && (it.isFixed ||
                                            it.defaultVersion > lastDefaultUserTopicUpgradeVersion ||
                                            it.isSubscribed
                                            )
                                }
                                if (initSubscribeList.isEmpty()) {
                                    moveUserInitState(UserInitState.USER_INIT_SUBSCRIBE_SUCCESS)
                                } else {
                                    sdkWrapper.subscribeTopicOnAssociation(
                                        initSubscribeList, associationFactory, false
                                    ) { exception ->
                                        val isSubscribeSuccess = exception == null
                                        if (isSubscribeSuccess) { // Remember the newest default version subscribed
                                            // As with push topics, the stored version becomes the
                                            // larger of the stored value and the maximum
                                            // defaultVersion in this batch.
                                            prefs.setLastDefaultUserTopicUpgradeVersion(maxOf(lastDefaultUserTopicUpgradeVersion,
                                                initSubscribeList.maxOf { topic -> topic.defaultVersion }))
                                            // The user topic version is stored separately from the
                                            // push topic version.
                                            moveUserInitState(UserInitState.USER_INIT_SUBSCRIBE_SUCCESS)
                                        } else {
                                            logE("user topic init sub error", exception)
                                            moveUserInitState(UserInitState.USER_INIT_SUBSCRIBE_FAILED)
                                            // Same auth counter and validation-then-retry path as
                                            // a failed association. There is no separate
                                            // test-account case here.
                                            if (exception is ShadowfaxAssociationAuthException) {
                                                currentAccount.associationAuthFailureCount++
                                                canRetryUserInit =
                                                    currentAccount.associationAuthFailureCount <
                                                    USER_ASSOCIATION_AUTH_FAILED_COUNT_MAX
                                                accountHelper.ensureAccountValidate(retryUserInitAfterValidation)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            UserInitState.USER_INIT_SUBSCRIBE_FAILED -> {
                // Do nothing. Retried by checkUserInitStateAndRetry
            }
            UserInitState.USER_INIT_SUBSCRIBE_SUCCESS -> {
                // Do nothing. Everything is settled down
            }
            else -> {
                // COLD_START only happen in the beginning
            }
        }
    }

    // Retries the failed steps of the push topic init flow
    private fun checkInitStateAndRetry() {
        // Runs on every activity resume. It only moves the three failed push states back to the
        // step that failed and leaves every other state alone.
        when (_initState.value) {
            InitState.SDK_INIT_FAILED -> moveInitState(InitState.SDK_RETRY_INITIALIZING)
            InitState.PUSH_TOPIC_INIT_SUBSCRIBE_FAILED -> {
                moveInitState(InitState.PUSH_TOPIC_INIT_SUBSCRIBE)
            }
            InitState.PUSH_TOPIC_EXTENSION_SUBSCRIBE_FAILED -> {
                moveInitState(InitState.PUSH_TOPIC_EXTENSION_SUBSCRIBE)
            }
            else -> {}
        }
    }

    /**
     * Called on resume and after account validation. A logged-in state with no account goes to
     * USER_LOGOUT regardless of canRetryUserInit.
     */
    internal fun checkUserInitStateAndRetry() {
        if (account == null && isUserInitStateForLogin()) {
            moveUserInitState(UserInitState.USER_LOGOUT)
            return
        }

        // Only the two failed user states are retried, and only while the auth failure count for
        // the current account is below the maximum.
        if (canRetryUserInit) {
            when (_userInitState.value) {
                UserInitState.USER_ASSOCIATION_FAILED -> {
                    moveUserInitState(UserInitState.USER_TOPIC_FILLING_AND_ASSOCIATING)
                }
                UserInitState.USER_INIT_SUBSCRIBE_FAILED -> {
                    moveUserInitState(UserInitState.USER_INIT_SUBSCRIBE)
                }
                else -> {}
            }
        } else {
            logE("no more retry UserInitState, " +
                    "association auth failed times: ${account?.associationAuthFailureCount}")
        }
    }

    /**
     * Returns true when the payload was decided (posted or discarded) and false when it should
     * stay in pendingPayload. Posting runs later in mainScope, and a throw from postAndReport is
     * reported as a discard.
     */
    private fun processPayload(payload: NotificationPayload): Boolean {
        val discard = { processedTopic: String, discardReason: NotificationPayloadProcessor.Result.DiscardReason ->
            logDiscardNotificationEvent(processedTopic, payload, discardReason.description)
        }
        val doPost = { processedTopic: String, request: NotificationRequest, isInMbox: Boolean ->
            mainScope.launch {
                try {
                    postAndReport(isInMbox, processedTopic, payload, request)
                } catch (e: Exception) {
                    logDiscardNotificationEvent(
                        processedTopic,
                        payload,
                        DISCARD_REASON_FAIL_TO_POST_PATTERN.format(e.message)
                    )
                }
            }
        }
        // The processor decides the topic, the reason for discarding if there is one, and the
        // request to post.
        val result = payloadProcessor.process(payload)
        val discardReason = result.discardReason
        val request = result.request
        return when (discardReason) {
            // USER_DISABLED is trusted once topic state has been filled from prefs. Before that,
            // prefs decide: for example, a push message at cold start for a topic saved as
            // subscribed is posted right away, while one with no saved entry waits until
            // PUSH_TOPIC_INIT_SUBSCRIBE processes it again.
            NotificationPayloadProcessor.Result.DiscardReason.USER_DISABLED -> {
                when (result.topic) {
                    is PushTopic -> {
                        if (isPushTopicStateFilledByPrefs()) {
                            discard(result.processedTopic, discardReason)
                            true
                        } else {
                            // The comparison with true treats a null answer from prefs as not
                            // subscribed, which keeps the payload pending.
                            if (request != null
                                && prefs.isPushTopicSubscribed(result.processedTopic) == true
                            ) {
                                doPost(result.processedTopic, request, result.isInMbox)
                                true
                            } else {
                                logD("processPayload: push topic[${payload.topicId}] not in prefs, pending")
                                false
                            }
                        }
                    }
                    is UserTopic -> {
                        // User topics use the user state machine's fill point instead:
                        // USER_ASSOCIATION_FAILED or later.
                        if (isUserTopicStateFilledByPrefs()) {
                            discard(result.processedTopic, discardReason)
                            true
                        } else {
                            if (request != null
                                && prefs.isUserTopicSubscribed(result.processedTopic) == true
                            ) {
                                doPost(result.processedTopic, request, result.isInMbox)
                                true
                            } else {
                                logD("processPayload: user topic[${payload.topicId}] not in prefs, pending")
                                false
                            }
                        }
                    }
                    else -> {
                        // A USER_DISABLED result whose topic is neither a push nor a user topic is
                        // discarded straight away.
                        discard(result.processedTopic, discardReason)
                        true
                    }
                }
            }
            // These reasons are always discarded and never held for later.
            NotificationPayloadProcessor.Result.DiscardReason.NOT_CURRENT_USER,
            NotificationPayloadProcessor.Result.DiscardReason.UNKNOWN_TOPIC,
            NotificationPayloadProcessor.Result.DiscardReason.NOTIFICATION_DISABLED,
            NotificationPayloadProcessor.Result.DiscardReason.COMMENT_DISABLED -> {
                discard(result.processedTopic, discardReason)
                true
            }
            else -> {
                // Every other case posts. The request must then be non-null, or requireNotNull
                // throws inside processPayload.
                doPost(
                    result.processedTopic,
                    requireNotNull(request), // must exist when the payload is not discarded
                    result.isInMbox
                )
                true
            }
        }
    }

    /**
     * A MainActivity created after the user flow succeeded repeats the Mbox login. Every activity
     * resume runs both retry checks, which is how failed states are retried.
     */
    @VisibleForTesting
    val lifecycleCallbacks = ActivityLifecycleCallbacks(
        whenOnCreated = { _, activity, _ ->
            if (activity is MainActivity && isUserTopicInitFlowSuccess()) {
                MboxHelper.onLogin()
            }
        },
        whenOnResumed = { _, _ ->
            checkInitStateAndRetry()
            checkUserInitStateAndRetry()
        },
    )

    internal val accountHelper: AccountHelper = AccountHelper.getInstance()

    /**
     * Retries the user init once the account helper has checked the account, whatever the outcome.
     */
    private val retryUserInitAfterValidation = object : AccountHelper.RefreshCookieCallback {
        // Both outcomes lead to the same check, which retries or stops depending on
        // canRetryUserInit and the current state.
        override fun onSuccess() = checkUserInitStateAndRetry()
        override fun onFailed() = checkUserInitStateAndRetry()
    }

    /**
     * The lambdas are evaluated when each payload is processed, so the processor sees the current
     * notification permission, account guid, comment switch and extension managers. This manager
     * is passed in as the listener.
     */
    private val payloadProcessor = NotificationPayloadProcessor(
        application,
        isDuplicateTopicWithDevPrefix,
        TOPIC_ID_DEV_PREFIX,
        { ctx: Context -> NotificationManagerCompat.from(ctx).areNotificationsEnabled() },
        topicListProvider,
        { account?.guid },
        { _: Context -> CanvassManager.isCommentEnabled },
        { extensionTopicManagers },
        this,
        DeepLinkActivity::class.java,
        debugger,
    )

    internal fun logD(message: String) {
        // Each message is prefixed with the name of the calling thread, which shows whether a step
        // ran on the main thread or in an SDK callback.
        debugger.appendDebugMessage(Thread.currentThread().name + " >> " + message)
    }

    private fun logE(message: String) {
        debugger.appendErrorMessage(message)
    }

    private fun logE(message: String, exception: Exception?) {
        // A null exception shows up as the text null after the comma.
        debugger.appendErrorMessage(message + ", " + exception?.message)
    }

    /**
     * Writes the discard to the error log and also sends it to the SDK, with topic, title,
     * description and message ID in the event map.
     */
    internal fun logDiscardNotificationEvent(
        processedTopic: String,
        payload: NotificationPayload,
        reason: String
    ) {
        val title = payload.title
        val description = payload.description
        val rivendellId = payload.meta.rivendellId
        logE("discard by $reason, title: $title, desc: $description, mid: $rivendellId, topic: $processedTopic")
        sdkWrapper.messageSdkManager.logDiscardNotificationEvent(
            payload.description,
            payload.remoteMessage,
            reason,
            mapOf(
                "topic" to processedTopic,
                "title" to payload.title,
                "description" to payload.description,
                "messageId" to payload.meta.rivendellId,
            )
        )
    }

    /**
     * Returns null only when the token getter yields null. The suspend point is the cookie fetch
     * for the account's guid.
     */
    internal suspend fun toAssociation(yahooAccount: YahooAccount): MessageSdkManager.Association.Yahoo? {
        val token = yahooAccount.tokenGetter.invoke() ?: return null
        return MessageSdkManager.Association.Yahoo(
            yahooAccount.guid,
            token,
            getACookies(yahooAccount),
        )
    }

    private suspend fun getACookies(account: YahooAccount): List<HttpCookie> {
        return aCookiesGetter.getACookies(account.guid)
    }

    /**
     * Returns the map only when every key and value is a String. For example, {"a":"b"} is
     * returned, while {"a":1} or a non-map gives null.
     */
    private fun castToStringMap(serializable: Serializable): Map<String, String>? {
        @Suppress("UNCHECKED_CAST")
        return when (serializable) {
            is Map<*, *> -> {
                // An empty map has no entries to check, so it is cast as it is.
                if (serializable.isEmpty()) {
                    // an empty map cannot verify its type parameter, so intentionally do ignore
                    serializable as Map<String, String>
                } else {
                    serializable.forEach {
                        if (it.key !is String || it.value !is String) {
                            return null
                        }
                    }
                    serializable as Map<String, String>
                }
            }
            else -> null
        }
    }

    /**
     * Before topic state has been filled, the answer comes from prefs. User topics read as
     * unsubscribed when no account is set.
     */
    private fun getTopicSubscribeState(topic: Topic): Boolean {
        if (topic is PushTopic) {
            return if (isPushTopicStateFilledByPrefs()) {
                topic.shouldUiShowSubscribed()
            } else {
                prefs.isPushTopicSubscribed(topic.id) == true
            }
        }
        if (topic is UserTopic) {
            if (isUserTopicStateFilledByPrefs()) {
                return topic.shouldUiShowSubscribed()
            }
            if (account != null) {
                return prefs.isUserTopicSubscribed(topic.id) == true
            }
        }
        return false
    }

    fun debug() {
        logD("APP ID: ${application.packageName}")
        logD("SDK token? ${sdkWrapper.messageSdkManager.getPushToken()}")
        debugger.appendDebugMessage("InitState: ${_initState.value}")
        debugger.appendDebugMessage("UserInitState: ${_userInitState.value}")
        debugger.appendDebugMessages(sdkWrapper.messageSdkManager as ShadowfaxSdkManager, AccountHelper.getInstance(), topicListProvider, prefs)
        debugger.appendDebugMessages(extensionTopicManagers)
    }

    /**
     * Concatenates push, user and extension IDs with no de-duplication. In the in-memory branches,
     * isForMbox keeps only topics marked isInMbox.
     */
    fun getAllSubscribedTopicIds(isForMbox: Boolean): List<String> {
        // push topic ids
        val pushTopicList = topicListProvider.pushTopicList
        // Before the push state is filled, the saved subscribed IDs are returned as they are.
        val pushTopicIds = if (isPushTopicStateFilledByPrefs()) {
            pushTopicList.filter {
                it.shouldUiShowSubscribed() && (!isForMbox || it.isInMbox)
            }.map { it.id }
        } else {
            prefs.getPushTopicSubscriptionState(pushTopicList.map { it.id }.toSet())?.subscribed ?: listOf()
        }

        // user topic ids
        val userTopicList = topicListProvider.userTopicList
        val userTopicIds = if (isUserTopicStateFilledByPrefs()) {
            userTopicList
                .filter { it.shouldUiShowSubscribed() && (!isForMbox || it.isInMbox) }
                .map { it.id }
        } else {
            prefs.getUserTopicSubscriptionState(userTopicList.map { it.id }.toSet())?.subscribed ?: listOf()
        }

        // extension topic ids
        val extensionTopics = ArrayList<String>()
        // For Mbox, each manager filters its own subscribed IDs with isInMbox.
        extensionTopicManagers.forEach { extTopicManager ->
            if (isForMbox) {
                extensionTopics.addAll(
                    extTopicManager
                        .subscribedExtensionTopics
                        .filter { extTopicManager.isInMbox(it) }
                )
            } else {
                extensionTopics.addAll(extTopicManager.subscribedExtensionTopics)
            }
        }

        return pushTopicIds + userTopicIds + extensionTopics
    }

    /**
     * Text accumulated by the debugger from logD, logE and debug.
     */
    val debugMessages: String
        get() = debugger.getDebugMessages()

    /**
     * Listeners waiting for the push flow to finish. They are cleared after the success state
     * notifies them.
     */
    private var onPushTopicInitFlowSuccessListeners: MutableSet<EverydayTopicSubscribeManager.OnReadyToAcceptSubscribeRequestListener> =
        mutableSetOf()

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this block runs
     * after sdkWrapper, payloadProcessor, accountHelper and the listener set exist. The observers
     * registered here may fire immediately and use all of them.
     */
    init {
        // Registering delivers SDK_INITIALIZING at once, which starts SDK init.
        _initState.observeForever {
            onInitStateChanged(it)
        }

        // Delivers COLD_START at once, and that state does nothing.
        _userInitState.observeForever {
            onUserInitStateChanged(it)
        }

        MboxHelper.init()

        // Delay the setup of [[LocalNotificationManager]] for a while.
        mainScope.launch {
            // Waits 5000 ms on the main scope before starting the local notification module.
            delay(DELAY_FOR_LOCAL_NOTIFICATION_INIT)
            localNotificationManager.init()
        }

        // Account changes drive the user state machine. If the account LiveData already holds a
        // value, onAccountChanged runs during construction.
        accountHelper.accountLiveData.observeForever {
            onAccountChanged(it)
        }

        // Registers the callbacks that retry failed states on activity resume.
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks)

        // Set after the observers, so the first USER_LOGIN handling after SDK success treats
        // itself as the first login.
        isNeverPassedUserInitLoginState = true
    }

    @VisibleForTesting
    fun hasPendingInjectMessages(): Boolean = pendingInjectMessages.isNotEmpty()

    @VisibleForTesting
    fun hasPendingPayload(): Boolean = pendingPayload.isNotEmpty()

    /**
     * Handles only the notification action. Local notification topics are logged by
     * LocalNotificationManager; others may mark an Mbox message opened and log an engagement
     * event.
     */
    fun onNotificationOpened(intent: Intent) {
        val action = intent.action ?: return

        if (action == "com.yahoo.mobile.common.util.ACTION_NOTIFICATION") {
            val messageId = intent.getStringExtra("key_message_id")
            val topicId = intent.getStringExtra("key_topic_id")
            if (LocalNotificationManager.isLocalNotificationTopic(topicId)) {
                val messageTitle = intent.getStringExtra("key_message_text")
                LocalNotificationManager.logNotificationOpened(messageId, messageTitle, topicId)
            } else {
                // Mbox is told about the open only when there is a message ID and the topic is a
                // push or user topic marked isInMbox.
                if (!messageId.isNullOrEmpty() && topicId != null && isTopicIdInMbox(topicId)) {
                    MboxHelper.onMessageOpened(messageId)
                }
                val deepLink = intent.getStringExtra("key_deeplink") ?: ""
                val messageText = intent.getStringExtra("key_message_text") ?: ""
                val messageObject: Parcelable? =
                    intent.getParcelableExtra("key_message_object")
                // The extra counts only if it is a map of strings; anything else gives null and
                // leads to the handled-exception branch below.
                val i13nParams = (intent.getSerializableExtra("key_i13n_params"))?.let { castToStringMap(it) }

                // The engagement event needs the RemoteMessage, valid params and a message ID.
                // Otherwise the intent data is reported as a handled exception.
                if (messageObject is RemoteMessage && i13nParams != null && !messageId.isNullOrEmpty()) {
                    sdkWrapper.messageSdkManager.logNotificationEngagedEvent(
                        messageText,
                        messageObject,
                        i13nParams
                    )
                    // Counts the click toward the smart rating prefs.
                    SmartRatingPrefs.increaseTodayClickNotificationCount()
                } else {
                    YCrashHelper.logHandledExceptionInBackground(
                        IllegalArgumentException(
                            "find no message obj or i13n params, but data is " +
                                "[$deepLink, $messageText,$messageId,${intent.dataString}]"
                        )
                    )
                }
            }
        }
    }

    /**
     * Push topics are checked before user topics, and an unknown ID counts as not in Mbox.
     */
    private fun isTopicIdInMbox(topicId: String): Boolean {
        topicListProvider.getPushTopicById(topicId)?.let { return it.isInMbox }
        topicListProvider.getUserTopicById(topicId)?.let { return it.isInMbox }
        return false
    }

    /**
     *
     * Topic subscription / unsubscribe api for UI.
     *
     * @return true if it can be commit / commit successfully
     *
     * @important [onResult] won't be executed if there is an unsubscribing request against fixed topic.
     * this method should only be called after [fun isReadyToAcceptSubscribeRequest]
     */
    fun requestSubscriptionChange(
        topic: Topic,
        isSubscribe: Boolean,
        onResult: (isSuccess: Boolean) -> Unit
    ): Boolean = when {
        // Unsubscribing a fixed topic returns false at once, and onResult is never called.
        !isSubscribe && topic.isFixed -> false
        topic is PushTopic -> {
            // Push changes are accepted only after the whole push and extension flow has
            // succeeded.
            if (isPushTopicInitFlowSuccess()) {
                if (isSubscribe) {
                    sdkWrapper.subscribeTopic(setOf(topic), true) {
                        onResult(it == null)
                    }
                } else {
                    sdkWrapper.unsubscribeTopic(setOf(topic), true) {
                        onResult(it == null)
                    }
                }
                true
            } else {
                false
            }
        }
        topic is UserTopic -> {
            if (isUserTopicInitFlowSuccess()) {
                // Local copy so that the coroutine builds its association for the account seen at
                // call time.
                val account = account
                if (account != null) {
                    // Returns true before the association is built. If no token is available,
                    // onResult(false) is called later.
                    mainScope.launch {
                        val association = toAssociation(account)
                        when {
                            association == null -> onResult(false)
                            isSubscribe -> sdkWrapper.subscribeTopicOnAssociation(setOf(topic), association, true) {
                                onResult(it == null)
                            }
                            else -> sdkWrapper.unsubscribeTopicOnAssociation(setOf(topic), association, true) {
                                onResult(it == null)
                            }
                        }
                    }
                    true
                } else {
                    false
                }
            } else {
                false
            }
        }
        else -> false
    }

    /**
     * True when some horoscope push topic reads as subscribed and its tag is a Horoscope.
     */
    override fun isHoroscopeTopicSubscribed(): Boolean =
        getSubscribedHoroscope() != null

    /**
     * False when no push topic has the OIL alias.
     */
    override fun isOilTopicSubscribed(): Boolean =
        topicListProvider.getPushTopicByAlias(TopicListProvider.TopicAlias.OIL)
            ?.let { getTopicSubscribeState(it) } == true

    override fun isWeatherTopicSubscribed(): Boolean =
        topicListProvider.getPushTopicByAlias(TopicListProvider.TopicAlias.WEATHER)
            ?.let { getTopicSubscribeState(it) } == true

    /**
     * Read from EverydayPreferences rather than from topic state.
     */
    override fun isSevereWeatherTopicSubscribed(): Boolean =
        EverydayPreferences.getEverydayNotifySevereWeatherSwitch()

    override fun isAirQualityTopicSubscribed(): Boolean =
        EverydayPreferences.getEverydayAirNotifyLocationV3() != null

    /**
     * Picks the first horoscope topic that reads as subscribed, from memory after the fill and
     * from prefs before it. A tag that is not a Horoscope gives null.
     */
    override fun getSubscribedHoroscope(): Horoscope? =
        topicListProvider.pushTopicList
            .filter { it.type == PushTopicType.HOROSCOPE }
            .let { horoscopeTopics ->
                if (horoscopeTopics.isEmpty()) {
                    null
                } else {
                    val selectedTopic = if (isPushTopicStateFilledByPrefs()) {
                        horoscopeTopics.find { it.shouldUiShowSubscribed() }
                    } else {
                        val subscribedTopicId = prefs.getPushTopicSubscriptionState(horoscopeTopics.map { it.id }.toSet())
                            ?.subscribed
                            ?.firstOrNull()
                        horoscopeTopics.find { it.id == subscribedTopicId }
                    }
                    selectedTopic?.tag as? Horoscope
                }
            }

    /**
     * Returns true once the request is sent, and false if the push flow has not finished or no
     * topic has the OIL alias.
     */
    override fun subscribeOilTopic(isSubscribe: Boolean, byUser: Boolean, callback: ((Boolean) -> Unit)?): Boolean =
        if (!isPushTopicInitFlowSuccess()) {
            false
        } else {
            topicListProvider.getPushTopicByAlias(TopicListProvider.TopicAlias.OIL)?.let { topic ->
                if (isSubscribe) {
                    sdkWrapper.subscribeTopic(setOf(topic), byUser) { exception ->
                        logD("subscribe oil success? ${exception == null}")
                        callback?.invoke(exception == null)
                    }
                } else {
                    sdkWrapper.unsubscribeTopic(setOf(topic), byUser) { exception ->
                        logD("unsubscribe oil success? ${exception == null}")
                        callback?.invoke(exception == null)
                    }
                }
                true
            } ?: false
        }

    /**
     * Same rules as the oil topic, applied to the WEATHER alias.
     */
    override fun subscribeWeatherTopic(isSubscribe: Boolean, byUser: Boolean, callback: ((Boolean) -> Unit)?): Boolean =
        if (!isPushTopicInitFlowSuccess()) {
            false
        } else {
            topicListProvider.getPushTopicByAlias(TopicListProvider.TopicAlias.WEATHER)
                ?.let { topic ->
                    if (isSubscribe) {
                        sdkWrapper.subscribeTopic(setOf(topic), byUser) { exception ->
                            logD("subscribe weather success? ${exception == null}")
                            callback?.invoke(exception == null)
                        }
                    } else {
                        sdkWrapper.unsubscribeTopic(setOf(topic), byUser) { exception ->
                            logD("unsubscribe weather success? ${exception == null}")
                            callback?.invoke(exception == null)
                        }
                    }
                    true
                } ?: false
        }

    override fun subscribeHoroscopeTopic(
        horoscope: Horoscope,
        byUser: Boolean,
        callback: ((Boolean) -> Unit)?,
    ): Boolean =
        if (!isPushTopicInitFlowSuccess()) {
            false
        } else {
            val horoscopeList = topicListProvider.pushTopicList.filter { it.type == PushTopicType.HOROSCOPE }
            if (horoscopeList.isEmpty()) {
                false
            } else {
                // Splits the horoscope topics by tag, so one request subscribes the match and
                // unsubscribes the rest. For example, 12 topics with one match gives 1 add and 11
                // removes.
                val groupedTopics = horoscopeList.groupBy { it.tag == horoscope }
                val addSet = requireNotNull(groupedTopics[true])
                val removeSet = requireNotNull(groupedTopics[false])
                sdkWrapper.requestTopicSubscription(
                    addTopics = addSet,
                    removeTopics = removeSet,
                    byUser = byUser
                ) { exception ->
                    logD("subscribe $horoscope success? ${exception == null}")
                    callback?.invoke(exception == null)
                }
                true
            }
        }

    /**
     * Unsubscribes every horoscope topic in one request. It returns false when the flow has not
     * finished or there are none.
     */
    override fun unsubscribeHoroscopeTopic(byUser: Boolean, callback: ((Boolean) -> Unit)?) =
        if (!isPushTopicInitFlowSuccess()) {
            false
        } else {
            val horoscopeList = topicListProvider.pushTopicList.filter { it.type == PushTopicType.HOROSCOPE }
            if (horoscopeList.isEmpty()) {
                false
            } else {
                sdkWrapper.unsubscribeTopic(horoscopeList, byUser) { exception ->
                    logD("unsubscribe all horoscope success? ${exception == null}")
                    callback?.invoke(exception == null)
                }
                true
            }
        }

    /**
     * Ready only once the push flow has fully succeeded.
     */
    override fun isReadyToAcceptSubscribeRequest() = isPushTopicInitFlowSuccess()

    /**
     * If already ready, the listener is neither stored nor called, so callers must check
     * isReadyToAcceptSubscribeRequest themselves.
     */
    override fun addOnReadyToAcceptSubscribeRequestListener(
        listener: EverydayTopicSubscribeManager.OnReadyToAcceptSubscribeRequestListener
    ) {
        if (isReadyToAcceptSubscribeRequest()) {
            // listener is not needed anymore
            return
        }
        onPushTopicInitFlowSuccessListeners.add(listener)
    }

    override fun removeOnReadyToAcceptSubscribeRequestListener(
        listener: EverydayTopicSubscribeManager.OnReadyToAcceptSubscribeRequestListener
    ) {
        onPushTopicInitFlowSuccessListeners.remove(listener)
    }

    fun isReadyForPushTopicRequest() = isPushTopicInitFlowSuccess()

    /**
     * User topic requests also need a current account.
     */
    fun isReadyForUserTopicRequest() = account != null && isUserTopicInitFlowSuccess()

    /**
     * Needs only SDK init success, not the whole push flow. The ID is sent with dev duplication
     * and byUser false.
     */
    override fun subscribeExtensionTopic(topicId: String, callback: ((Boolean) -> Unit)): Boolean =
        when {
            !isSdkInitSuccess() -> false
            else -> {
                logD("subscribe ext topic: $topicId")
                sdkWrapper
                    .subscribeTopicIds(setOf(topicId), false) { exception ->
                        logD("subscribe ext topic $topicId success? ${exception == null}")
                        callback(exception == null)
                    }
                true
            }
        }

    /**
     * Same SDK-only readiness rule as subscribeExtensionTopic.
     */
    override fun unsubscribeExtensionTopic(topicId: String, callback: ((Boolean) -> Unit)): Boolean =
        when {
            !isSdkInitSuccess() -> false
            else -> {
                logD("unsubscribe ext topic: $topicId")
                sdkWrapper.unsubscribeTopicIds(setOf(topicId), false) { exception ->
                    logD("unsubscribe ext topic $topicId success? ${exception == null}")
                    callback(exception == null)
                }
                true
            }
        }

    /**
     * A new token is only logged; no resubscription happens here.
     */
    override fun onNewToken(token: String) {
        logD("onNewToken: $token")
    }

    /**
     * Call from [[MessageSdkManager.init]]
     */
    override fun onMessageSdkManagerInitialized(isSuccess: Boolean, exception: Exception?) {
        exception?.let {
            logE("SDK init error", it)
            // Only errors that are not ShadowfaxException are reported to the crash helper, and
            // only while the device is connected.
            if (it !is ShadowfaxException && ConnectivityUtil.isConnected()) {
                logE("report non-Shadowfax error to sentry")
                YCrashHelper.logHandledExceptionInBackground(it)
            }
        }
        // A failed init stays in SDK_INIT_FAILED until checkInitStateAndRetry moves it to
        // SDK_RETRY_INITIALIZING.
        moveInitState(if (isSuccess) InitState.SDK_INIT_SUCCESS else InitState.SDK_INIT_FAILED)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        logD("vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv")
        logD("  onMessageReceived[${remoteMessage.messageId}]: ${remoteMessage.data}")
        logD("^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^")
        // A null payload means the message is not in this app's format.
        val notificationPayload = remoteMessage.toNotificationPayload()
        if (notificationPayload == null) {
            // not our payload, inject it if we're ready, or keep it for later
            logD("not our payload")
            // Such messages are handed to the SDK right away once it is ready, and queued until
            // SDK_INIT_SUCCESS otherwise.
            if (isSdkInitSuccess()) {
                sdkWrapper.messageSdkManager.injectMessage(remoteMessage)
            } else {
                logD("not ready to inject yet, put into pendingInjectMessages")
                pendingInjectMessages.add(remoteMessage)
            }
            return
        }

        // App payloads that cannot be decided yet are queued for the next state that reprocesses
        // pendingPayload.
        if (!processPayload(notificationPayload)) {
            logD("put into pendingPayload")
            pendingPayload.add(notificationPayload)
        }
    }

    /**
     * Called through the listener passed to the payload processor. It logs a received event with
     * the request's tracking params and sends the fired event to the SDK.
     */
    override fun onNotificationFired(request: NotificationRequest) {
        val i13nParams = request.i13nParams
        Yi13nUtil.logEvent(
            Yi13nParam.EVENT_NOTIFICATION_RECEIVED,
            SpaceIdUtils.getSpaceIdGroup().spaceId,
            i13nParams,
            false
        )
        sdkWrapper.messageSdkManager.logNotificationFiredEvent(
            request.title,
            request.payload.remoteMessage,
            i13nParams
        )
    }

    /**
     * The data-class equality covers guid and the tokenGetter lambda, not the failure count,
     * because the count is declared in the body instead of the constructor.
     */
    data class YahooAccount(val guid: String, val tokenGetter: () -> String?) {
        /**
         * The failure times of try to use the token to associate with Shadowfax.
         */
        var associationAuthFailureCount = 0
    }
}

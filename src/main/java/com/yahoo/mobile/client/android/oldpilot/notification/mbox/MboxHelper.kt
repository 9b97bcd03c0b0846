/*
 * Connects the app to the Mbox message-center library and keeps a local unseen-message count in
 * step with the server. init points the library at the production host, sets its logging, context,
 * tracking and image loading, then installs the app's colors. Login, message-center reads and
 * pushes either start a server fetch or adjust the count locally. A fetch reads the account
 * cookie, joins the subscribed topic ids into a tag string and asks the client for the unseen
 * total. The shared isFetchingNonSeenCount flag stops a second fetch from overlapping the first
 * and pauses local increments while one is running. Every change to nonSeenMessageCounter shown
 * here is launched on Dispatchers.Main through GlobalScope.
 */
package com.yahoo.mobile.client.android.oldpilot.notification.mbox

import android.annotation.SuppressLint
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.LiveData
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.composeColor
import com.yahoo.mobile.client.android.mbox.MboxEnvironment
import com.yahoo.mobile.client.android.mbox.MboxHostEnv
import com.yahoo.mobile.client.android.mbox.compose.theme.MboxColorModeConfig
import com.yahoo.mobile.client.android.mbox.compose.theme.MboxColorsConfig
import com.yahoo.mobile.client.android.mbox.compose.theme.MboxDrawables
import com.yahoo.mobile.client.android.mbox.compose.theme.MboxThemeConfig
import com.yahoo.mobile.client.android.mbox.compose.theme.colors.MboxBackground
import com.yahoo.mobile.client.android.mbox.compose.theme.colors.MboxThemeEmptyColors
import com.yahoo.mobile.client.android.mbox.compose.theme.colors.MboxThemeMessageColors
import com.yahoo.mobile.client.android.mbox.compose.theme.colors.MboxThemeMessageListColors
import com.yahoo.mobile.client.android.mbox.compose.theme.colors.MboxThemeTabColors
import com.yahoo.mobile.client.android.mbox.compose.theme.style.MboxSnackbarColors
import com.yahoo.mobile.client.android.mbox.model.MboxApiResponse
import com.yahoo.mobile.client.android.mbox.model.MboxLogLevel
import com.yahoo.mobile.client.android.mbox.model.MboxMessageStatus
import com.yahoo.mobile.client.android.mbox.model.MboxTabHostConfig
import com.yahoo.mobile.client.android.mbox.model.MboxUserInfo
import com.yahoo.mobile.client.android.mbox.network.MboxClientAdapter
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.notification.MessageSubscribeManager
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.random.Random

/**
 *  Easy way to customize wrapper.
 */
object MboxHelper {

    /**
     * Switch checked at the top of onLogin, the fetch, onLogout, onMessageCenterRead,
     * onMessageOpened and onMessageReceived; each of them returns at once when it is false.
     */
    private const val IS_ENABLED = true

    /**
     * Set to true just before the unseen-count request and cleared in both of its callbacks. While
     * it is true, further fetches are skipped and onMessageReceived does not add one to the count.
     */
    internal var isFetchingNonSeenCount = false

    val TAG: String = MboxHelper::class.java.simpleName

    private val mboxClient = MboxClientAdapter()

    /**
     * Holds the count and exposes it as LiveData. It is built once from the application context,
     * and the code here changes it only from coroutines on the main dispatcher.
     */
    @SuppressLint("StaticFieldLeak")
    internal val nonSeenMessageCounter = MboxNonSeenMessageCounter(CommonModule.application)

    /**
     * Stays true until the first onLogin call, which takes the delayed path in onFirstLogin.
     */
    private var isFirstOnLogin = true

    fun onLogin() {
        onLogin(false)
    }

    /**
     * The first call always schedules the delayed fetch, whatever the flag says. After that,
     * onlyForFirstLogin = true does nothing, while false fetches at once. Example: onLogin(true)
     * twice gives one delayed fetch; onLogin() twice gives a delayed fetch and then an immediate
     * one.
     */
    fun onLogin(onlyForFirstLogin: Boolean) {
        if(!IS_ENABLED) return
        if(isFirstOnLogin) {
            onFirstLogin()
        }else if(!onlyForFirstLogin) {
            Log.d(TAG, "onLogin - fetch count")
            GlobalScope.launch(Dispatchers.Main) {
                getNonSeenCountForMessageCenter("onLogin")
            }
        }
    }

    /**
     * The light and dark configs use the same resource colors. Each starts from its own default,
     * so fields not set here keep the library's light or dark values. This library version has
     * no empty-view title, message subtitle, list banner/header shadow, snackbar action color or
     * header icons to set, so those keep its defaults.
     */
    private fun customizeSuperTheme() {
        MboxEnvironment.themeConfig = MboxThemeConfig.createDefault().copy(
            colors = MboxColorModeConfig(
                light = MboxColorsConfig.createLightDefault().copy(
                    tab = MboxThemeTabColors.createLightDefault().copy(
                        textColor = R.color.common_tab_underline_text_off_state_color.composeColor(),
                        selectedTextColor = R.color.common_tab_underline_text_on_state_color.composeColor(),
                        indicatorColor = R.color.common_tab_underline_indicator_color.composeColor(),
                        unreadIndicatorColor = R.color.common_red_highlight_color.composeColor(),
                        background = MboxBackground.SingleColor(R.color.common_background_level_2_color.composeColor())
                    ),
                    empty = MboxThemeEmptyColors.createLightDefault().copy(
                        emptyTextColor = R.color.common_primary_button_1_bg_active_color.composeColor(),
                        buttonTextColor = R.color.common_background_level_1_color.composeColor(),
                        buttonBgColor = R.color.common_text_primary_color.composeColor()
                    ),
                    message = MboxThemeMessageColors.createLightDefault().copy(
                        titleColor = R.color.common_text_primary_color.composeColor(),
                        descColor = R.color.common_text_primary_color.composeColor(),
                        timeColor = R.color.common_text_secondary_color.composeColor()
                    )
                ),
                dark = MboxColorsConfig.createDarkDefault().copy(
                    tab = MboxThemeTabColors.createDarkDefault().copy(
                        textColor = R.color.common_tab_underline_text_off_state_color.composeColor(),
                        selectedTextColor = R.color.common_tab_underline_text_on_state_color.composeColor(),
                        indicatorColor = R.color.common_tab_underline_indicator_color.composeColor(),
                        unreadIndicatorColor = R.color.common_red_highlight_color.composeColor(),
                        background = MboxBackground.SingleColor(R.color.common_background_level_2_color.composeColor())
                    ),
                    empty = MboxThemeEmptyColors.createDarkDefault().copy(
                        emptyTextColor = R.color.common_primary_button_1_bg_active_color.composeColor(),
                        buttonTextColor = R.color.common_background_level_1_color.composeColor(),
                        buttonBgColor = R.color.common_text_primary_color.composeColor()
                    ),
                    message = MboxThemeMessageColors.createDarkDefault().copy(
                        titleColor = R.color.common_text_primary_color.composeColor(),
                        descColor = R.color.common_text_primary_color.composeColor(),
                        timeColor = R.color.common_text_secondary_color.composeColor()
                    )
                )
            )
        )
    }

    /**
     * Callers treat a null result as not logged in and skip their network call.
     */
    private fun getCookie(): String? {
        val cookie = com.yahoo.mobile.client.android.abu.common.account.AccountHelper.getYTCookie(CommonModule.application)
        return cookie
    }

    /**
     * init always passes false, so the library is set to Production.
     */
    private fun getEnv(isStaging: Boolean): MboxHostEnv {
        val env = if (isStaging) MboxHostEnv.Staging else MboxHostEnv.Production

        Log.d(TAG, "Mbox env: $env")

        return env
    }

    /**
     * Debug logging on staging and errors only in production; init always passes false, which
     * gives Error.
     */
    private fun getLogLevel(isStaging: Boolean): MboxLogLevel {
        return if (isStaging) MboxLogLevel.Debug else MboxLogLevel.Error
    }

    /**
     * Resolves the id for the app's current region through the overload that takes a region.
     */
    fun getMboxAppId(): String? {
        return getMboxAppId(CommonModule.app.region)
    }

    fun getNonSeenCount(): Int {
        return nonSeenMessageCounter.get()
    }

    fun getNonSeenCountLiveData(): LiveData<Int> {
        return nonSeenMessageCounter.liveData
    }

    /**
     * The who label only tags log lines. The method skips when a fetch is already running or there
     * is no cookie. When there are no subscribed tags, it stores 0 without a request. Otherwise it
     * marks a fetch as running and asks for the unseen count for the region's categories and the
     * tag string.
     */
    internal fun getNonSeenCountForMessageCenter(who: String) {
        if(!IS_ENABLED) return

        if(isFetchingNonSeenCount) {
            Log.d(TAG, "getNonSeenCountForMessageCenter[$who]: already fetching, skip")
            return
        }

        val cookie = getCookie()
        if(cookie == null) {
            Log.d(TAG, "getNonSeenCountForMessageCenter[$who]: not login, skip")
            return
        }

        // With no tags the count is set to zero and the fetch flag is never raised, so a later
        // subscription can trigger a normal fetch.
        val tags = getTagsForNonSeenCount()
        if(tags.isEmpty()) {
            GlobalScope.launch(Dispatchers.Main) {
                nonSeenMessageCounter.set(0, "getNotSeenMessageCount[$who]: no subscribed tags; set 0")
            }
            return
        }

        // Raised before the request so calls arriving while it runs are skipped until a callback
        // clears it.
        isFetchingNonSeenCount = true

        Log.d(TAG, "getNotSeenMessageCount[$who] - tags: $tags")

        val region = CommonModule.app.region
        mboxClient.getUnseenMessagesCount(
            cookie = cookie,
            categories = getCategoryListForUnseenCount(region),
            tags = tags,
            callback =  object : MboxClientAdapter.ResponseListener {
                override fun onFailed(throwable: Throwable) {
                    Log.e(TAG, "getNotSeenMessageCount[$who] error", throwable)

                    // Cleared on failure so the next trigger can try again; the stored count keeps
                    // its previous value.
                    isFetchingNonSeenCount = false
                }

                override fun onSucceed(mboxApiResponse: MboxApiResponse) {
                    isFetchingNonSeenCount = false
                    // A null total from the response is stored as 0.
                    val count = mboxApiResponse.resultsTotal
                    Log.w(TAG, "getNotSeenMessageCount[$who] success: $count")

                    GlobalScope.launch(Dispatchers.Main) {
                        nonSeenMessageCounter.set(count ?: 0, "getNotSeenMessageCount[$who]")
                    }
                }
            }
        )
    }

    /**
     * Example: subscribed ids ["a", "", "b"] give "+a,+b"; an empty or null list gives an empty
     * string, which the fetch treats as no tags.
     */
    private fun getTagsForNonSeenCount(): String {
        val builder = StringBuilder()
        joinForTags(builder, MessageSubscribeManager.getInstance().getAllSubscribedTopicIds(true))
        return builder.toString()
    }

    /**
     * Returns null when there is no complete user info. Otherwise it builds the tab config for the
     * current region with the Mbox space id.
     */
    fun getTabHostConfig(): MboxTabHostConfig? {
        val userInfo = getUserInfo() ?: run {
            Log.d(TAG, "not login, cannot return tab config")

            return null
        }
        val region = CommonModule.app.region
        return getTabHostConfig(
                context = CommonModule.application,
                region = region,
                userInfo = userInfo,
                spaceId = SpaceIdUtils.getSpaceIdGroup().spaceIdMbox
        )
    }

    /**
     * Needs a current account with a non-empty cookie and guid; if either is empty the result is
     * null. The cookie here is read from the account itself, not from the application-level
     * getCookie.
     */
    private fun getUserInfo(): MboxUserInfo? {
        val account = AccountHelper.getInstance().account ?: return null
        val cookie = com.yahoo.mobile.client.android.abu.common.account.AccountHelper.getYTCookie(account)
        val guid = account.getGuid()
        if (cookie.isNullOrEmpty() || guid.isNullOrEmpty()) {
            return null
        }
        return MboxUserInfo(cookie, guid)
    }

    /**
     * Environment setup runs first as one builder chain, and the theme is applied after it.
     */
    fun init() {
        MboxEnvironment
            .setHostEnvironment(getEnv(isStaging = false))
            .setLogLevel(getLogLevel(isStaging = false))
            .setContext(CommonModule.application)
            .setTrackingDelegate(MboxTrackingDelegate())
            .setImageLoader(MboxImageLoader(CommonModule.application))

        customizeSuperTheme()
    }

    /**
     * Skips empty ids, puts a "+" before each id and a comma between entries, and leaves the
     * builder unchanged for a null list. The comma check looks at the whole builder, so existing
     * content in it would also get a comma in front of the first id.
     */
    private fun joinForTags(builder: StringBuilder, list: List<String>?) {
        list?.forEach {
            if(it.isEmpty()) return@forEach

            if(builder.isNotEmpty()) {
                builder.append(",")
            }

            builder.append("+").append(it)
        }
    }

    /**
     * The counter's logout reset runs on the main dispatcher.
     */
    fun onLogout() {
        if(!IS_ENABLED) return

        GlobalScope.launch(Dispatchers.Main) {
            nonSeenMessageCounter.onLogout()
        }
    }

    /**
     * Re-fetches the count from the server instead of clearing it locally, so the same skip rules
     * apply: a fetch already running, no cookie, or no tags.
     */
    fun onMessageCenterRead() {
        if(!IS_ENABLED) return

        getNonSeenCountForMessageCenter("onMessageCenterRead")
    }

    /**
     * An empty id or a missing cookie means nothing happens. Otherwise the message is reported as
     * Clicked, with the result only logged. The local counter is updated right away without
     * waiting for that report.
     */
    fun onMessageOpened(messageId: String) {
        if(!IS_ENABLED) return

        if(messageId.isEmpty()) {
            Log.d(TAG, "onMessageOpened: invalid messageId, skip")
            return
        }

        val cookie = getCookie()
        if(cookie == null) {
            Log.d(TAG, "onMessageOpened: not login, skip")
            return
        }

        Log.d(TAG, "updateMessage $messageId")

        mboxClient.updateMessageStatus(cookie = cookie, messageId = messageId, status = MboxMessageStatus.Clicked, callback = object : MboxClientAdapter.ResponseListener {
            override fun onFailed(throwable: Throwable) {
                Log.e(TAG, "updateMessage $messageId error", throwable)
            }

            override fun onSucceed(mboxApiResponse: MboxApiResponse) {
                Log.d(TAG, "updateMessage $messageId success")
            }
        })

        GlobalScope.launch(Dispatchers.Main) {
            nonSeenMessageCounter.onMessageOpened()
        }
    }

    /**
     * Uses getUserInfo as the login check, which also needs a guid, so this is stricter than the
     * cookie-only check in the fetch.
     */
    fun onMessageReceived() {
        if(!IS_ENABLED) return

        if(getUserInfo() == null) {
            Log.d(TAG, "onMessageReceived: not login, skip")
            return
        }

        /**
         * 用途: 在收到 push 後使用此 API
         */
        MboxEnvironment.sendNewMessageEvent(CommonModule.application)

        // A fetch is already running, so no local increment is made on top of the total it will
        // store.
        if(isFetchingNonSeenCount) {
            return
        }

        // 在 Mbox 完成前, 一律用 ++
        Log.d(TAG, "onMessageReceived: onMessageReceived: no query, just ++")

        GlobalScope.launch(Dispatchers.Main) {
            nonSeenMessageCounter.onMessageReceived()
        }
    }

    /**
     * The flag is cleared before the delay starts, so onLogin calls made during the wait take the
     * non-first path.
     */
    private fun onFirstLogin() {
        Log.d(TAG, "onLogin - delay to fetch count")
        isFirstOnLogin = false

        // Random.nextInt(1001) returns 0 to 1000, so the delay runs from 1000 to 2000 ms.
        GlobalScope.launch(Dispatchers.Main) {
            // wait a random 1-2 seconds before the first fetch
            delay(1000 + Random.nextInt(1001).toLong())

            getNonSeenCountForMessageCenter("onLogin-FirstTime")
        }
    }
}

package com.yahoo.mobile.client.android.oldpilot.deeplink.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.quatador.mobile.analytics.SessionTrigger
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.activity.BaseActivity
import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.common.i13n.insertSessionAttr
import com.yahoo.mobile.client.android.abu.common.utils.openUriWithChromeTab
import com.yahoo.mobile.client.android.abu.common.utils.toast
import com.yahoo.mobile.client.android.abuwebbrowser.AbuBrowserActivity
import com.yahoo.mobile.client.android.abuwebbrowser.ChromeTabLinkData
import com.yahoo.mobile.client.android.abuwebbrowser.IntentData
import com.yahoo.mobile.client.android.abuwebbrowser.InvalidData
import com.yahoo.mobile.client.android.abuwebbrowser.LaunchData
import com.yahoo.mobile.client.android.abuwebbrowser.RedirectData
import com.yahoo.mobile.client.android.abuwebbrowser.UrlData
import com.yahoo.mobile.client.android.abuwebbrowser.consume
import com.yahoo.mobile.client.android.oldpilot.ApplicationModule
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.activity.MainActivity
import com.yahoo.mobile.client.android.oldpilot.deeplink.DeepLinkLogger
import com.yahoo.mobile.client.android.oldpilot.notification.MessageSubscribeManager
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import com.yahoo.mobile.client.share.logging.Log

/**
 * [DeepLinkActivity] is an activity used for receiving and handling deeplinks.
 * It uses ([call chain])
 *   - [DeepLinkLogger] for debugging purpose
 *   - the link opener manager of [ApplicationModule] for deeplinks handling
 *   - [MessageSubscribeManager] for notification deeplinks handling
 *
 * [call chain]:
 *   - [getDeepLink] fetches deeplink from intent from Android system and hands it to the link opener manager.
 *   - The link opener manager maps the deeplink to a [LaunchData], which is then consumed by [consumeIntent].
 */
internal class DeepLinkActivity : BaseActivity() {
    companion object {
        private const val TAG = "DeepLinkActivity"
        /**
         * CLEAR_TOP with SINGLE_TOP reuses an existing Main and removes screens above it, instead
         * of stacking a second Main.
         */
        private const val INTENT_FLAG_FOR_MAIN = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

        /**
         * Instance counter is used for debugging purpose. An activity's ID in the logs is not enough
         * when there are multiple intents received for only one activity. A count is needed to
         * differentiate the instances prior to the first activity finish.
         */
        private var instanceCounter = 0
    }

    /**
     * The i13n type and link to log when a deeplink is opened.
     */
    data class DeepLinkInfo(val i13nType: String, val link: String)

    /**
     * Read-then-increment: the first instance gets 0. The counter is never reset, so IDs keep
     * growing for the life of the process.
     */
    private val instanceId = instanceCounter++
    private var isFirstResume = true

    init {
        // Set the transitions for an activity's appearance and disappearance.
        outTransition = R.anim.common_no_anim
        inTransition = R.anim.common_no_anim
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val currentIntent = intent ?: run {
            DeepLinkLogger.error("$TAG($instanceId) onCreate: null intent = finishAndOpenMainIfNeed")
            finishAndOpenMainIfNeed()
            return
        }

        // FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY is set when the activity is opened
        // from recent apps.
        if ((currentIntent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            DeepLinkLogger.log("$TAG($instanceId) onCreate: from History(recent apps) = finishAndOpenMainIfNeed")
            finishAndOpenMainIfNeed()
            return
        }

        dispatchIntent(currentIntent)
    }

    override fun onNewIntent(intent: Intent) {
        DeepLinkLogger.log("$TAG($instanceId) onNewIntent")
        super.onNewIntent(intent)
        // Replaces the stored intent so later reads of [getIntent] see the newest deeplink instead
        // of the one that created this instance.
        setIntent(intent)
        isFirstResume = true
        dispatchIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // The first resume follows onCreate or the launch itself and must not close the screen, or
        // a root instance would finish before the launched screen takes over. Any later resume
        // means the user came back from the launched screen.
        if (isFirstResume) {
            DeepLinkLogger.log("$TAG($instanceId) onResume: first time = do nothing")
            isFirstResume = false
            return
        }

        DeepLinkLogger.log("$TAG($instanceId) onResume not first time = finishAndOpenMainIfNeed")
        finishAndOpenMainIfNeed()
    }

    override fun finish() {
        DeepLinkLogger.log("DeepLinkActivity FINISH")
        super.finish()
    }

    private fun dispatchIntent(intent: Intent) {
        // Read before anything is consumed: once a browser or other activity is started on top,
        // the task-root state this decision relies on is the one from arrival, not after
        // launching.
        val shouldFinishToBrowser = !isTaskRoot
        val launchData = consumeIntent(intent, shouldFinishToBrowser)
        if (launchData == null) {
            DeepLinkLogger.log("$TAG($instanceId) dispatchIntent: not-consumed = finishAndOpenMainIfNeed")
            finishAndOpenMainIfNeed()
            return
        }

        // The launched intents already include Main with INTENT_FLAG_FOR_MAIN set, so waiting for
        // onResume to open Main again would only start a duplicate.
        if (launchData is IntentData && isToMain(launchData)) {
            DeepLinkLogger.log("$TAG($instanceId) dispatchIntent: consumed IntentData to Main, finish self!")
            finish()
            return
        }

        // A root instance must stay alive so that returning to it triggers onResume, which then
        // opens Main; a non-root instance has a task below it to fall back to, so it just
        // finishes.
        if (!isTaskRoot) {
            DeepLinkLogger.log("$TAG($instanceId) dispatchIntent: consumed + not root = finish")
            finish()
            return
        }

        DeepLinkLogger.log("$TAG($instanceId) dispatchIntent: consumed + root = wait for onResume to open Main")
    }

    /**
     * Send deeplinks to the Android system to execute. The instruction is [LaunchData].
     * @param intent The intent fetched from Android system.
     * @param finishSelfForOpeningBrowser The flag to finish the current screen when the
     * browser is opened.
     * @return [LaunchData] that consumes the [intent]. If the result is null, the intent
     * hasn't been consumed.
     */
    private fun consumeIntent(intent: Intent, finishSelfForOpeningBrowser: Boolean): LaunchData? {
        val linkInfo = getDeepLink(intent) ?: return null
        val isFromExternal = isExternalDeepLink(this, intent)
        logDeepLinkOpen(linkInfo.i13nType, linkInfo.link)

        val linkOpenerManager = (CommonModule.app as ApplicationModule).linkOpenerManager
        val launchData = linkOpenerManager.getLaunchData(this, linkInfo.link, intent.extras)

        Log.d(TAG, "dispatchIntent - isExternalDeepLink $isFromExternal")

        // Consume the intent logic starts here. An intent can be consumed in three ways:
        //  1. Open a class in the app.
        //  2. Show a link in a browser.
        //  3. Open a link with Chrome Tab.
        when (launchData) {
            is IntentData -> {
                if (launchData.isSingleTop) {
                    DeepLinkLogger.log("$TAG($instanceId) consumeIntent: finish for IntentData isSingleTop")
                    finish()
                }

                // The deeplink session is only applied to the last intent.
                if (isFromExternal && launchData.intentArray.isNotEmpty()) {
                    launchData.intentArray.last().putDeepLinkSession()
                }

                // Make sure the intent to [MainActivity] clears the top of the task and stays single-top.
                val intentToMain = findIntentToMain(launchData)
                // The intent to Main is changed in place in the array before consume, so the flags
                // apply to the intent that is actually launched.
                intentToMain?.flags = INTENT_FLAG_FOR_MAIN

                launchData.intentArray.forEach { intent ->
                    DeepLinkLogger.log(intent)
                }
                launchData.consume(this)
            }
            is RedirectData -> {
                // Finishing before starting the browser keeps this screen out of the back stack
                // when another activity lies beneath it; as root it stays, so returning later
                // reaches onResume and opens Main.
                if (finishSelfForOpeningBrowser) {
                    DeepLinkLogger.log("$TAG($instanceId) consumeIntent: finish for RedirectData opening browser")
                    finish()
                }

                val webDataIntent = getBrowserIntent(launchData.toUrl)
                if (isFromExternal) {
                    webDataIntent.putDeepLinkSession()
                }

                startActivity(webDataIntent)
            }
            is UrlData -> {
                if (finishSelfForOpeningBrowser) {
                    DeepLinkLogger.log("$TAG($instanceId) consumeIntent: finish for UrlData opening browser")
                    finish()
                }

                val webDataIntent = getBrowserIntent(launchData.url, bundle = launchData.bundle)
                if (isFromExternal) {
                    webDataIntent.putDeepLinkSession()
                }

                startActivity(webDataIntent)
            }
            is InvalidData -> {
                // Returning null makes dispatchIntent treat the link as not consumed and fall back
                // to finishAndOpenMainIfNeed.
                Log.e(TAG, "dispatchIntent - invalid: ${linkInfo.link}")
                return null
            }
            is ChromeTabLinkData -> {
                // Returns false when no Chrome Tab could open the link; the data is still returned
                // as consumed, so only a toast is shown.
                if (!openUriWithChromeTab(this, launchData.url, false) { chromeTabIntent, _ ->
                        if (isFromExternal) {
                            chromeTabIntent.putDeepLinkSession()
                        }
                    }
                ) {
                    // The ChromeTabLinkData path never finishes here; the activity closes through
                    // onResume when the user comes back.
                    toast(R.string.common_open_ar_page_error_text)
                }
            }
            else -> {
                Log.e(TAG, "dispatchIntent - unsupported: ${linkInfo.link}")
                return null
            }
        }

        return launchData
    }

    private fun findIntentToMain(intentData: IntentData): Intent? {
        return intentData.intentArray.find {
            // Matches by class name only, so any intent aimed at MainActivity counts regardless of
            // package or action.
            it.component?.className == MainActivity::class.java.name
        }
    }

    /**
     * Finish the current activity and launch [MainActivity] if the current activity
     * is the root of its task.
     */
    private fun finishAndOpenMainIfNeed() {
        if (isTaskRoot) {
            DeepLinkLogger.log("$TAG($instanceId) finishAndOpenMain: open main + finish")
            val mainIntent = Intent(this, MainActivity::class.java).apply {
                flags = INTENT_FLAG_FOR_MAIN
            }
            startActivity(mainIntent)
        } else {
            DeepLinkLogger.log("$TAG($instanceId) finishAndOpenMain: just finish")
        }
        // Called in both branches; when root, Main is started first so the task is not left empty.
        finish()
    }

    /**
     * Retrieve the in-app browser intent and log it with [DeepLinkLogger.log] for debugging purpose.
     */
    private fun getBrowserIntent(url: String, createNewTab: Boolean = false, bundle: Bundle? = null) =
        AbuBrowserActivity.getDataIntent(
            this,
            url,
            R.drawable.common_img_yahoo_logo_white,
            createNewTab = createNewTab,
            bundle = bundle
        )
            .apply {
                // The flags are replaced, not added to, so any flags set by getDataIntent are
                // dropped; SINGLE_TOP reuses a browser already at the top.
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                DeepLinkLogger.log(this)
            }

    /**
     * Parse deeplinks from [Intent].
     */
    private fun getDeepLink(intent: Intent): DeepLinkInfo? {
        return with(intent) {
            // A null action is treated as ACTION_MAIN, which matches no branch and gives null, so
            // action-less intents are not consumed.
            val parsedData = when (action ?: Intent.ACTION_MAIN) {
                "com.yahoo.mobile.common.util.ACTION_NOTIFICATION" -> {
                    // For notification, perform appropriate event logging
                    MessageSubscribeManager.getInstance().onNotificationOpened(this)
                    // The notification is logged as opened even when the "key_deeplink" extra is
                    // missing and null is returned.
                    getStringExtra("key_deeplink")?.let { link ->
                        DeepLinkInfo("notification", link)
                    }
                }

                Intent.ACTION_VIEW -> {
                    // The widget click is logged separately from deeplink_open, which is still
                    // logged later when the link parses.
                    if (getBooleanExtra("widget_click", false)) {
                        logWidgetClick(
                            getStringExtra("pl1").orEmpty(),
                            getStringExtra(Yi13nParam.TITLE),
                            getStringExtra(Yi13nParam.P_CT),
                            getStringExtra(Yi13nParam.PSTAID))
                    }
                    val link = dataString?.let {
                        val segments = Uri.parse(it)?.takeIf { uri -> uri.isHierarchical }
                        val referer = segments?.getQueryParameter("ref_src")
                        DeepLinkInfo(referer ?: "link", it)
                    }
                    link
                }

                else -> {
                    null
                }
            }

            parsedData?.also { linkInfo ->
                DeepLinkLogger.log("$TAG($instanceId) getDeepLink: $linkInfo")
                val msg = "Deeplink: $linkInfo | Action: $action"
                YCrashManager.leaveBreadcrumb(msg)
                Log.d(TAG, msg)
            }
        }
    }

    private fun isExternalDeepLink(activity: Activity, intent: Intent): Boolean {
        val sessionTypeFromInternal = intent.getStringExtra("com.quatador.mobile.analytics.session_type")

        // Counts as external only when it did not come from this package, was not a launcher
        // start, and its session type was not set internally as NOTIFICATION or WIDGET; any one
        // match means internal.
        return activity.packageName != activity.referrer?.host &&
                !intent.categories.orEmpty().contains(Intent.CATEGORY_LAUNCHER) &&
                sessionTypeFromInternal != SessionTrigger.Type.NOTIFICATION.toString() &&
                sessionTypeFromInternal != SessionTrigger.Type.WIDGET.toString()
    }

    private fun isToMain(launchData: IntentData) = launchData.intentArray
        .any {
            it.component?.className == MainActivity::class.java.name
        }

    private fun logDeepLinkOpen(i13nType: String, link: String) {
        Yi13nUtil.logEvent(
            "deeplink_open",
            SpaceIdUtils.getSpaceIdGroup().spaceId,
            mapOf(
                Yi13nParam.TYPE to i13nType,
                Yi13nParam.PSTAID to link)
        )
    }

    private fun logWidgetClick(pl1: String, title: String?, contentType: String?, uuid: String?) {
        // Null fields are left out of the map rather than stored as empty strings; "pl1" is always
        // present, empty when the extra is missing.
        val params = HashMap<String, String>().apply {
            put("pl1", pl1)
            contentType?.let { put(Yi13nParam.P_CT, it) }
            title?.let { put(Yi13nParam.TITLE, it) }
            uuid?.let { put(Yi13nParam.PSTAID, it) }
        }
        Yi13nUtil.logEvent("widget_click", SpaceIdUtils.getSpaceIdGroup().spaceId, params)
    }

    /**
     * Put deeplink session properties into the intent.
     */
    private fun Intent.putDeepLinkSession() = insertSessionAttr(
        SessionTrigger.Type.DEEP_LINK,
        SessionTrigger.getReferrer(this@DeepLinkActivity)
    )

    private inline fun <T> T.applyIf(condition: Boolean, block: T.() -> Unit): T {
        if (condition) {
            block(this)
        }
        return this
    }
}

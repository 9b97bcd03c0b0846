package com.quatador.mobile.shadowfax

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import androidx.annotation.VisibleForTesting
import androidx.core.app.NotificationManagerCompat
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import java.util.HashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.jvm.JvmStatic
import org.json.JSONObject

object PsaNotificationActionHandler {
    const val TAG = "PsaPushActionHandler"
    const val NOTIFICATION_ACTION = "NOTIFICATION_ACTION" // Intent extra used to track the Action
    const val NOTIFICATION_ACTION_TAP = "NOTIFICATION_ACTION_TAP" // Invoked when Notification Tapped
    const val NOTIFICATION_ACTION_WEB = "NOTIFICATION_ACTION_WEB" // CTA action to open Web link
    const val NOTIFICATION_ACTION_DEEPLINK = "NOTIFICATION_ACTION_DEEPLINK" // CTA action to open DeepLink
    const val NOTIFICATION_ACTION_DELETE = "NOTIFICATION_ACTION_DELETE" // Invoked when notification dismissed
    const val NOTIFICATION_ACTION_SETTINGS = "NOTIFICATION_ACTION_SETTINGS" // To open app Settings Screen
    const val NOTIFICATION_ACTION_OPEN_PLAYSTORE = "NOTIFICATION_ACTION_OPEN_PLAYSTORE" // Open app PlayStore page

    private val sharedTaskExecutor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }

    @JvmStatic
    @VisibleForTesting
    fun BuildVersionSDK_INT(): Int {
        return ShadowfaxUtil.BuildVersionSDK_INT()
    }

    /**
     * Handles the action packed in a notification intent: cancels the notification, runs the
     * requested action and logs the engagement.
     */
    @JvmStatic
    @SuppressLint("MissingPermission")
    fun handleAction(context: Context, intent: Intent) {

        // Remove the popup notification list from the screen
        when {
            // Only on API 30 and below is the system-dialog close broadcast sent, so on newer
            // releases the notification shade is left for the platform to handle.
            BuildVersionSDK_INT() <= 30 -> {
                val closeDialog = Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
                context.sendBroadcast(closeDialog)
            }
        }

        // A missing extra or one of another Parcelable type gives null through the safe cast, and
        // then nothing runs: no cancel, no action, no analytics.
        val theNotificationMessageData = intent.getParcelableExtra<Parcelable>(
                "sfx_PsaRemoteMessagedata") as? ShadowfaxNotificationMessageData

        if (theNotificationMessageData != null) {
            var willAnalyticsBeLogged = false
            val notificationId = theNotificationMessageData.notificationId
            // Cancel the notification before starting any activity
            NotificationManagerCompat.from(context).cancel(null, notificationId)

            val action = ShadowfaxUtil.getStringExtra(intent, NOTIFICATION_ACTION)
            val intentActionType = ShadowfaxUtil.getStringExtra(intent, "type")
            val intentActionLabel = ShadowfaxUtil.getStringExtra(intent, "label")
            val intentActionCta = ShadowfaxUtil.getStringExtra(intent, "cta")

            // An unknown or absent action, including NOTIFICATION_ACTION_DELETE, matches no branch
            // and so is logged as a dismissal below.
            when (action) {
                /**
                 * Simple Tap on Notification - launch intent packed in Intent.EXTRA_INTENT
                 */
                NOTIFICATION_ACTION_TAP -> {
                    handleNotificationTap(context, intent)
                    willAnalyticsBeLogged = true
                }
                /**
                 * Handle Action on a Button given by Web Link
                 */
                NOTIFICATION_ACTION_WEB -> {
                    handleWebAction(context, intentActionCta)
                    willAnalyticsBeLogged = true
                }
                /**
                 * Open Settings Activity
                 */
                NOTIFICATION_ACTION_SETTINGS -> {
                    handleSettingsAction(context, intentActionCta)
                    willAnalyticsBeLogged = true
                }
                /**
                 * DeepLink to implicit/internal activity
                 */
                NOTIFICATION_ACTION_DEEPLINK -> {
                    handleDeeplinkAction(context, intentActionCta, theNotificationMessageData)
                    willAnalyticsBeLogged = true
                }
                /**
                 * Open Play store client and open app Link.
                 */
                NOTIFICATION_ACTION_OPEN_PLAYSTORE -> {
                    handleOpenPlaystore(context, intentActionCta)
                    willAnalyticsBeLogged = true
                }
            }

            // The same open/dismissed result decides both the PSA event name here and the action
            // string passed to logEngagementAnalytics next.
            if (willAnalyticsBeLogged) ShadowfaxPSAEventHandler.notify("notification_engaged_open", theNotificationMessageData)
            else ShadowfaxPSAEventHandler.notify("notification_engaged_dismissed", theNotificationMessageData)

            logEngagementAnalytics(theNotificationMessageData, when(willAnalyticsBeLogged){
                true -> "open"
                false -> "dismissed"
            })

        }
    }

    /**
     * The Function creates a Thread to execute handleNotification Logic
     */
    @JvmStatic
    @VisibleForTesting
    fun handleNotification(appContext: Context, intent: Intent){
        // All calls share one single-thread executor, so handleAction
        // always runs off the caller's thread.
        val taskExecutor = sharedTaskExecutor
        asycTask(taskExecutor, Runnable { handleAction(appContext, intent) })
        if (ShadowfaxUtil.BuildConfig_DEBUG()) {
            ShadowfaxUtil.CoverageTestMarker("handleNotification()");
        }
    }

    @VisibleForTesting
    internal fun asycTask(executor: ExecutorService, task: Runnable){
        // Any Throwable from execute, such as a RejectedExecutionException, is caught here, so the
        // task is silently not run and the caller gets no error.
        try {
            executor.execute(task)
        } catch (th: Throwable) {
            // We catch incase we have any error
            th.toString()
        }
    }

    /**
     * Open Settings Activity
     */
    @JvmStatic
    internal fun handleSettingsAction(context: Context, settingAction: String) {
        // A null intent from the helper means nothing is launched and no error is reported; the
        // tap is still logged as "open".
        val intent = ShadowfaxUtil.getOpenSettingsIntent(context, settingAction, BuildVersionSDK_INT())
        if (intent != null) {
            // NEW_TASK is needed because the context here may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
            ShadowfaxUtil.safeStartActivity(context, intent)
        }
    }

    /**
     * DeepLink to Internal Activity.
     * For DeepLink, type is not checked
     */
    @JvmStatic
    internal fun handleDeeplinkAction(context : Context, deeplinkData: String, theNotificationMessageData: ShadowfaxNotificationMessageData) {
        // Unlike the other actions, no flags are added here, so any launch flags come from
        // getDeeplinkIntent.
        val intent = ShadowfaxUtil.getDeeplinkIntent(context, deeplinkData, theNotificationMessageData, BuildVersionSDK_INT())
        if (intent != null ) {
            ShadowfaxUtil.safeStartActivity(context, intent)
        }
    }

    /**
     * Open Play store client and open app Link.
     */
    @JvmStatic
    internal fun handleOpenPlaystore(context : Context, appPackageName: String){
        // The intent is used without a null check, unlike the web and settings paths.
        val intent = ShadowfaxUtil.getPlaystoreIntent(context, appPackageName)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
        ShadowfaxUtil.safeStartActivity(context, intent)
    }

    /**
     * Handle Action on a Button given by Web Link
     */
    @JvmStatic
    internal fun handleWebAction(context: Context, urlStr: String) {
        val intent = ShadowfaxUtil.getWebLinkIntent(context, urlStr, BuildVersionSDK_INT())
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
            ShadowfaxUtil.safeStartActivity(context, intent)
        }
    }

    /**
     * Launch the intent packed in Intent.EXTRA_INTENT
     */
    @JvmStatic
    internal fun handleNotificationTap(context: Context, intent: Intent) {
        // A missing EXTRA_INTENT is reported as a handled exception instead of being thrown, and
        // the caller still counts the tap as "open".
        val actionIntent = intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
        if (actionIntent != null) {
            actionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            actionIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
            ShadowfaxUtil.safeStartActivity(context, actionIntent)
        } else {
            YCrashManager.logHandledException(
                    RuntimeException("handleNotificationTap() does not have Intent.EXTRA_INTENT set"))
        }
    }

    /**
     * Logs app-notification engaged analytics. Metadata params will be available only if
     * [ShadowfaxMetaData] exists in the notification data.
     */
    @JvmStatic
    internal fun logEngagementAnalytics(theNotificationMessageData: ShadowfaxNotificationMessageData, action: String) {
        // rmetaData stays null when the rMeta JSON can't be produced; logNotificationEngagedEvent
        // then gets no metadata params.
        val rmetaJson: JSONObject? = ShadowfaxMetaData.getShadowfaxMetaDataJson(theNotificationMessageData.rMeta)
        val rmetaData: ShadowfaxMetaData? = rmetaJson?.let { ShadowfaxMetaData.from(it) }
        val paramsMapString: HashMap<String, String> = ShadowfaxUtil.getShadowfaxNotificationAnalytics(theNotificationMessageData)
        ShadowfaxAnalytics.logNotificationEngagedEvent(theNotificationMessageData.title, rmetaData, "text",
                action, paramsMapString)
    }

}

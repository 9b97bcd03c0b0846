/*
 * Builds and posts the app's notifications, both local ones from a LocalNotificationRequest and
 * remote ones from a NotificationRequest, each with a tap intent that opens an activity carrying
 * the link, ids, title and a notification session attribute. Remote requests go through
 * sendNotification, which rejects requests without a description, holds a partial wake lock around
 * fireNotification and then tells the request it fired. fireNotification picks a tag and, where
 * grouping is supported, also posts a shared group summary. Requests with a target user GUID get a
 * boolean extra, which init later uses to cancel those notifications once the account becomes
 * null. Outcomes are returned as NotificationResult strings rather than thrown.
 */
package com.yahoo.mobile.client.android.oldpilot.notification

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.RingtoneManager
import android.net.Uri
import android.os.PowerManager
import android.service.notification.StatusBarNotification
import androidx.annotation.VisibleForTesting
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.core.os.bundleOf
import com.quatador.mobile.analytics.SessionTrigger
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.i13n.insertSessionAttr
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.deeplink.ui.DeepLinkActivity
import com.yahoo.mobile.client.android.oldpilot.notification.local.LocalNotificationRequest
import com.yahoo.mobile.client.android.oldpilot.notification.request.NotificationGroup
import com.yahoo.mobile.client.android.oldpilot.notification.request.NotificationRequest
import com.yahoo.mobile.client.share.logging.Log
import androidx.lifecycle.Observer

object NotificationLauncher {

    /**
     * Fixed id for the group summary; combined with the group tag it gives one summary slot per
     * group, replaced on each grouped post rather than stacked.
     */
    private const val GROUP_SUMMARY_NOTI_PRIVATE_ID = 10000

    /**
     * Extra keys read by the opened activity; both content-intent builders put this key set, and
     * the remote one adds the message object and i13n params.
     */
    const val KEY_MESSAGE_ID = "key_message_id"
    const val KEY_TOPIC_ID = "key_topic_id"
    const val KEY_MESSAGE_TEXT = "key_message_text"
    const val KEY_MESSAGE_OBJECT = "key_message_object"
    const val KEY_I13N_PARAMS = "key_i13n_params"
    const val KEY_LINK = "key_deeplink"
    const val KEY_FROM_NOTIFICATION = "key_from_notification"

    const val ACTION_NOTIFICATION = "com.yahoo.mobile.common.util.ACTION_NOTIFICATION"
    private const val KEY_NOTIFICATION_TAG = "key_notification_tag"
    private const val KEY_NOTIFICATION_ID = "key_notification_id"
    /**
     * Boolean notification extra that marks notifications posted for a target user;
     * clearActiveUserNotifications cancels exactly the active ones carrying it as true.
     */
    private const val EXTRA_IS_USER =
        "com.yahoo.mobile.client.android.superhk.IS_USER"

    /**
     * Wake lock timeout in milliseconds (60 s); the lock lapses on its own after this even if
     * never released.
     */
    private const val WAKE_LOCK_TIMEOUT = 60000L

    const val TAG = "NotificationLauncher"

    /**
     * Outcome as a string: "ok" for success, otherwise a formatted reason; isOk compares
     * case-insensitively, so only "ok" in any letter case counts as success.
     */
    data class NotificationResult(val result: String) {
        companion object {
            const val RESULT_OK = "ok"
            const val RESULT_NO_DESCRIPTION_PATTERN = "no description for [%s, %s]"
            const val RESULT_EXCEPTION_PATTERN = "exception [%s]"
        }

        /**
         * Builds an exception result from the message, class name and top stack frame, e.g.
         * "exception [boom:java.lang.IllegalStateException:Foo.bar(Foo.kt:10)]".
         */
        constructor(e: Throwable) : this(
            String.format(
                RESULT_EXCEPTION_PATTERN,
                "${e.message}:${e.javaClass.canonicalName}:${e.stackTrace[0]}"
            )
        )

        val isOk: Boolean
            get() = RESULT_OK.equals(result, true)
    }

    interface NotificationLauncherListener {
        fun onNotificationFired(request: NotificationRequest)
    }

    /**
     * Both observers use observeForever, so pass a context that outlives them; the account
     * observer is never removed here, and each call to init registers another pair.
     */
    fun init(context: Context) {
        AccountHelper.getInstance().run {
            // wait until the SSO has finished, then watch the account
            ssoState.observeForever(object : Observer<Boolean> {
                override fun onChanged(isSsoFinished: Boolean) {
                    if (isSsoFinished) {
                        // Removed at the first true value, so each init call attaches the account
                        // observer only once.
                        ssoState.removeObserver(this)
                        accountLiveData.observeForever { account ->
                            // if logout
                            if (account == null) {
                                clearActiveUserNotifications(context)
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Posts a local notification on the "channel_local" channel, tagged with reqId and keyed by
     * privateId, so posting the same pair again replaces the earlier one. Returns a plain message
     * when notifications are disabled and an exception result for any throwable instead of
     * throwing.
     */
    @SuppressLint("MissingPermission")
    fun sendNotification(context: Context, request: LocalNotificationRequest): NotificationResult {
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return NotificationResult("No permission for posting notifications")
        }
        try {
            // The channel is created only where NotificationUtils says channels are required.
            if (NotificationUtils.isChannelRequired()) {
                NotificationUtils.createLocalChannel(context)
            }
            val privateId = request.privateId
            val contentIntent = getContentIntent(context, privateId, request)
            val builder = NotificationCompat.Builder(context, "channel_local")
                .setLargeIcon(getLargeIconFallback(context))
                .setSmallIcon(R.drawable.app_push_notification_icon)
                .setContentTitle(request.msgTxt)
                .setContentText(request.msgDesc)
                .setAutoCancel(true)
                .setContentIntent(contentIntent)

            // b2 is the same builder, with the default notification sound added when one could be
            // looked up.
            val b2 = setSoundSafely(builder)
            val notifMgr = NotificationManagerCompat.from(context)
            notifMgr.notify(request.reqId, privateId, b2.build())
        } catch (t: Throwable) {
            t.printStackTrace()
            return NotificationResult(t)
        }
        return NotificationResult(NotificationResult.RESULT_OK)
    }

    /**
     * Suspends while the large icon loads. A null description stops it before anything is posted,
     * with topic id and template key in the message, e.g. "no description for [news, breaking]".
     */
    suspend fun sendNotification(request: NotificationRequest): NotificationResult {
        if (request.description == null) {
            return NotificationResult(
                String.format(
                    NotificationResult.RESULT_NO_DESCRIPTION_PATTERN,
                    request.topicId,
                    request.templateArgKey
                )
            )
        }

        try {
            // Posting and the fired callback both run under the wake lock; a throwable from either
            // becomes a failed result, so a failing callback reports failure even though the
            // notification may already be showing.
            doWithWakeLock(request.context) {
                fireNotification(request)

                // notify whoever is interested
                request.notifyNotificationFired()
            }
        } catch (t: Throwable) {
            Log.d(TAG, "error", t)
            return NotificationResult(t)
        }

        return NotificationResult(NotificationResult.RESULT_OK)
    }

    /**
     * Reads activeNotifications from the platform NotificationManager, which lists only this app's
     * posted notifications, and cancels each flagged one by its own tag and id.
     */
    internal fun clearActiveUserNotifications(context: Context) {
        val nMgr = context.getSystemService(NotificationManager::class.java)
        val userNotifications = nMgr.activeNotifications.filter { statusBarNotification ->
            val noti = statusBarNotification.notification
            val extras = noti.extras
            extras.getBoolean(EXTRA_IS_USER, false)
        }

        Log.d(TAG, "cancel user notifications, count: ${userNotifications.size}")
        userNotifications.forEach { statusBarNotification ->
            nMgr.cancel(statusBarNotification.tag, statusBarNotification.id)
        }
    }

    /**
     * privateId is the request code, so local notifications with different ids get separate
     * PendingIntents; FLAG_CANCEL_CURRENT drops any existing one for the same code and intent so
     * the new extras take effect.
     */
    private fun getContentIntent(
        context: Context,
        privateId: Int,
        request: LocalNotificationRequest
    ): PendingIntent {
        val intent = Intent(context, DeepLinkActivity::class.java)
        intent.action = ACTION_NOTIFICATION
        intent.putExtra(KEY_LINK, request.deeplink)
        intent.putExtra(KEY_MESSAGE_ID, request.reqId)
        intent.putExtra(KEY_TOPIC_ID, request.msgTopic)
        intent.putExtra(KEY_MESSAGE_TEXT, request.msgTxt)
        intent.putExtra(KEY_FROM_NOTIFICATION, true)
        intent.insertSessionAttr(SessionTrigger.Type.NOTIFICATION, "notif_local")

        return PendingIntent.getActivity(
            context, privateId, intent,
            PendingIntent.FLAG_CANCEL_CURRENT or
                PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * The data URI embeds the message id, so intents for different messages differ under
     * Intent.filterEquals even when privateId repeats; with only FLAG_IMMUTABLE, an existing
     * matching PendingIntent is returned with its earlier extras.
     */
    private fun getContentIntent(privateId: Int, request: NotificationRequest): PendingIntent {
        val intent = Intent(request.context, request.activityClazz)
        intent.action = ACTION_NOTIFICATION
        intent.data =
            Uri.parse("${CommonModule.app.customScheme}://notification_launcher/${request.messageId}")
        intent.putExtra(KEY_LINK, request.link)
        intent.putExtra(KEY_MESSAGE_ID, request.messageId)
        intent.putExtra(KEY_MESSAGE_OBJECT, request.payload.remoteMessage)
        intent.putExtra(KEY_TOPIC_ID, request.topicId)
        intent.putExtra(KEY_MESSAGE_TEXT, request.title)
        intent.putExtra(KEY_I13N_PARAMS, request.i13nParams)
        intent.putExtra(KEY_FROM_NOTIFICATION, true)
        intent.insertSessionAttr(SessionTrigger.Type.NOTIFICATION, request.topicId)

        return PendingIntent.getActivity(
            request.context,
            privateId,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Takes a partial wake lock for up to WAKE_LOCK_TIMEOUT, runs action, then releases it if
     * still held; if the lock can't be obtained, the action still runs without it.
     */
    private suspend fun doWithWakeLock(context: Context, action: suspend () -> Unit) {
        var wakeLock: PowerManager.WakeLock? = null
        try {
            val pMgr = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            wakeLock =
                pMgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "super:notification_icon")
            wakeLock?.acquire(WAKE_LOCK_TIMEOUT)
        } catch (e: Exception) {
            e.printStackTrace()
            wakeLock = null
        }

        action()

        // The isHeld check skips release once the timeout has already dropped the lock, since
        // releasing an unheld reference-counted lock throws.
        if (null != wakeLock && wakeLock.isHeld) {
            wakeLock.release()
        }
    }

    /**
     * Called when the reply typed into a notification has been sent (or failed). The notification
     * that carried the reply action (its tag and id travel in the reply intent) is posted again, so
     * the system stops showing the sending spinner; a sent reply joins the reply history shown
     * under the message, a failed one leaves the notification as it was so the user can retry.
     */
    @SuppressLint("MissingPermission")
    fun onDirectReplyMessageFinished(context: Context, intent: Intent, isSuccess: Boolean, message: String) {
        // Missing extras give a null tag and id 0, which must then match an active notification
        // exactly; with no match nothing is posted.
        val tag = intent.getStringExtra(KEY_NOTIFICATION_TAG)
        val id = intent.getIntExtra(KEY_NOTIFICATION_ID, 0)
        val nMgr = context.getSystemService(NotificationManager::class.java) ?: return
        val active = nMgr.activeNotifications.firstOrNull { it.id == id && it.tag == tag } ?: return
        // Copies the active notification, so the repost keeps its content and differs only in
        // alert-once and reply history.
        val builder = NotificationCompat.Builder(context, active.notification)
            .setOnlyAlertOnce(true)
        if (isSuccess) {
            // The history passed holds just this one message.
            builder.setRemoteInputHistory(arrayOf<CharSequence>(message))
        }
        NotificationManagerCompat.from(context).notify(tag, id, builder.build())
    }

    @SuppressLint("MissingPermission")
    internal suspend fun fireNotification(request: NotificationRequest) {
        if (NotificationUtils.isChannelRequired()) {
            NotificationUtils.createChannel(request.context, request.channelId)
        }

        val mutipleInboxTag = request.notiGroup.groupId
        val privateId = request.privateId
        val contentIntent = getContentIntent(privateId, request)
        val builder = NotificationCompat.Builder(request.context, request.channelId)
            .setLargeIcon(createLargeIcon(request))
            .setSmallIcon(R.drawable.app_push_notification_icon)
            .setContentTitle(request.title)
            .setContentText(request.description)
            .setAutoCancel(true)
            .setContentIntent(contentIntent)
        setIsForYahooUser(builder, request)

        // With a summary, the expanded view shows the title followed by description and summary as
        // two lines; without one, only title and text show.
        if (request.summary.isNotEmpty()) {
            builder.setStyle(
                NotificationCompat.InboxStyle()
                    .setBigContentTitle(request.title)
                    .addLine(request.description)
                    .addLine(request.summary)
            )
        }

        setSoundSafely(builder)
        val notifMgr = NotificationManagerCompat.from(request.context)

        // setOnlyAlertOnce: don't alert again when a notification with the same id is updated
        builder.setOnlyAlertOnce(true)

        // GROUP_DEFAULT posts under its groupId with no setGroup; other groups get setGroup plus a
        // summary where grouping is supported, or a plain tagged post otherwise.
        when {
            request.notiGroup == NotificationGroup.GROUP_DEFAULT -> {
                notifMgr.notify(NotificationGroup.GROUP_DEFAULT.groupId, privateId, builder.build())
            }
            NotificationUtils.isSupportGrouping() -> {
                builder.setGroup(mutipleInboxTag)
                notifMgr.notify(mutipleInboxTag, privateId, builder.build())
                // The summary is rebuilt from the newest request on every grouped post, so it
                // shows that request's title and description.
                val summaryNoti = createSummaryNotification(request)
                notifMgr.notify(mutipleInboxTag, GROUP_SUMMARY_NOTI_PRIVATE_ID, summaryNoti)
            }
            else -> {
                notifMgr.notify(mutipleInboxTag, privateId, builder.build())
            }
        }
    }

    private fun createSummaryNotification(request: NotificationRequest): Notification {
        val builder = NotificationCompat.Builder(request.context, request.channelId)
            .setSmallIcon(R.drawable.app_push_notification_icon)
            .setContentTitle(request.title)
            .setContentText(request.description)
            .setGroup(request.notiGroup.groupId)
            .setGroupSummary(true)
            .setAutoCancel(true)

        return setIsForYahooUser(builder, request).build()
    }

    private fun getLargeIconFallback(context: Context): Bitmap {
        val drawableResId = R.drawable.common_ic_launcher_super_image
        // requireNotNull throws if the drawable can't be loaded; in sendNotification that becomes
        // an exception result.
        val drawable = requireNotNull(AppCompatResources.getDrawable(context, drawableResId))
        return drawable.toBitmap()
    }

    @VisibleForTesting
    suspend fun createLargeIcon(request: NotificationRequest): Bitmap {
        val bitmap = request.imageUrl?.let {
            ImageLoader.getImageBitmap(request.context, it).getOrNull()
        } ?: getLargeIconFallback(request.context)
        return bitmap
    }

    private fun setSoundSafely(builder: NotificationCompat.Builder): NotificationCompat.Builder {
        var ringtoneUri: Uri? = null

        try {
            // Only VerifyError is caught, so a lookup failing that way still posts the
            // notification without sound; a null URI also leaves the sound unset.
            ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        } catch (ignored: VerifyError) {
            Log.e(TAG, "can't get ringtone", ignored)
        }

        ringtoneUri?.let {
            builder.setSound(ringtoneUri)
        }
        return builder
    }

    private fun setIsForYahooUser(
        builder: NotificationCompat.Builder,
        request: NotificationRequest
    ): NotificationCompat.Builder {
        // Only a non-null target GUID adds the flag; it is applied to both the child and the
        // summary, so logout cancels both.
        if (request.targetUserGUID != null) {
            val extras = bundleOf(EXTRA_IS_USER to true)
            builder.addExtras(extras)
        }

        return builder
    }
}

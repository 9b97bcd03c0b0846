/*
 * Turns incoming push payloads, either Intent extras or an FCM RemoteMessage, into posted system
 * notifications. Both entry points convert the payload into ShadowfaxNotificationMessageData and
 * hand it to showNotificationWithCheckLargeIcon. That method runs a PostNotificationTask for the
 * icon URL on a two-thread pool through NotifyTaskRunner. The task's callback scales any returned
 * bitmap and calls showNotification, which picks a channel, checks that notifications are
 * permitted, builds the notification with tap, delete and action PendingIntents, posts it and logs
 * analytics. The constructor registers the default channel on Android 8+ before any notification
 * can be posted.
 */
package com.quatador.mobile.shadowfax

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.text.TextUtils

import androidx.annotation.VisibleForTesting
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.google.firebase.messaging.RemoteMessage

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import org.json.JSONArray
import org.json.JSONObject

/**
 * ShadowfaxPSAHandler
 *
 * The Public APIS are:
 *
 *  onNotificationReceived(Intent intent)
 *      - Pass the Intent of incoming notification message (extras from ADM messaging or FCM messaging).
 *
 *  onNotificationReceived(RemoteMessage remoteMessage)
 *    - use RemoteMessage for FCM messaging.
 *
 */
@VisibleForTesting
internal class ShadowfaxPSAHandler(context: Context, val shadowfaxNotificationManager: ShadowfaxNotificationManager) : ShadowfaxPSANotification {
    private val TAG: String = "PSAHandler"

    /**
     * Kept from the constructor and used for every system NotificationManager lookup, even where a
     * method also receives a context argument.
     */
    internal val context: Context
    /**
     * A body longer than this switches showNotification to BigTextStyle. A 101-character body gets
     * expanded text and no big picture, while a 100-character body with an icon gets the big
     * picture.
     */
    private val MAX_BODY_SHORT_LENGTH = 100

    /**
     * Each icon task from showNotificationWithCheckLargeIcon is submitted here. At most two run at
     * once, and further tasks wait in the pool's queue.
     */
    val executorPool : ExecutorService = Executors.newFixedThreadPool(2)
    private var taskRunner : NotifyTaskRunner

    /**
     * this.context must be assigned before the channel call, because that call reads this.context
     * to reach the system NotificationManager.
     */
    init {
        this.context = context
        createDefaultNotificationChannelIfNeeded(context)

        taskRunner = NotifyTaskRunner()
    }

    /**
     * Converts the Intent extras into message data. A null conversion result posts nothing and
     * logs nothing.
     */
    override fun onNotificationReceived(intent: Intent) {
        ShadowfaxUtil.logIntent(intent, "+++ PSA.onNotificationReceived(Intent)", false)

        val remoteMessage: ShadowfaxNotificationMessageData? = ShadowfaxUtil.convertADMMessageToShadowfaxNotificationMessageData(intent)
        if (remoteMessage != null) {
            showNotificationWithCheckLargeIcon(remoteMessage)
        }
    }

    /**
     * Same path as the Intent entry point, starting from an FCM RemoteMessage. A null conversion
     * result is dropped silently.
     */
    override fun onNotificationReceived(remoteMessage: RemoteMessage) {
        ShadowfaxUtil.logRemoteMessage(remoteMessage, "+++ PSA.onNotificationReceived(RemoteMessage)", false)

        val messageData: ShadowfaxNotificationMessageData? = ShadowfaxUtil.convertFcmMessageToShadowfaxNotificationMessageData(remoteMessage)
        if (messageData != null) {
            showNotificationWithCheckLargeIcon(messageData)
        }
    }

    /**
     * Each action button gets its own request code from nextNotificationId. The system treats
     * PendingIntents with the same request code and an equal Intent as one, and with
     * FLAG_UPDATE_CURRENT the later button's extras would replace the earlier ones.
     */
    private fun getActionPendingIntent(context: Context, label: String, type: String, cta: String,
                                       thePsaMessageData: ShadowfaxNotificationMessageData): PendingIntent {
        val intent = ShadowfaxUtil.getActionIntent(context, label, type, cta, thePsaMessageData)

        val uid = ShadowfaxUtil.nextNotificationId()
        val flagForPendingIntent = getFlagForPendingIntent()

        return PendingIntent.getActivity(context, uid, intent, flagForPendingIntent)
    }

    /**
     * Matches only the playstore type with a non-empty ctaData. A null store intent is still
     * wrapped, because getNotificationTapPendingIntent accepts a null launch intent. So this
     * returns non-null whenever the type and cta checks pass.
     */
    private fun getClickOpenPlayStorePendingIntent(context: Context, thePsaMessageData: ShadowfaxNotificationMessageData) : PendingIntent? {
        if (isDataValidForActionType(PSA_TYPE_PLAYSTORE, thePsaMessageData, true)) {
            val intent: Intent? = ShadowfaxUtil.getPlaystoreIntent(context, thePsaMessageData.ctaData)
            return getNotificationTapPendingIntent(context, intent, thePsaMessageData)
        }

        return null
    }

    /**
     * Every SDK-level check in this class reads the level through here, so tests can substitute a
     * different level.
     */
    @VisibleForTesting
    fun BuildVersionSDK_INT() : Int {
        return ShadowfaxUtil.BuildVersionSDK_INT()
    }

    /**
     * The act string is read as a JSON array of objects with label, type and cta keys. For
     * example, [{"label":"Read","type":"web","cta":"x"}] adds one button with no icon. An object
     * missing a key throws, and the catch ends the loop: buttons added before the bad entry stay,
     * and later ones are skipped. An unparseable string yields an empty array, so no buttons are
     * added.
     */
    fun addActions(context: Context, builder: NotificationCompat.Builder, thePsaMessageData: ShadowfaxNotificationMessageData) {
        val act = thePsaMessageData.action
        if(!TextUtils.isEmpty(act)) {

            try {
                val actions = getActionJsonArray(act)

                val length = actions.length()
                for (n in 0 until length) {
                    val action = actions.getJSONObject(n)

                    val label = action.getString(PSA_ACTION_LABEL)
                    val type = action.getString(PSA_ACTION_TYPE)

                    val cta = action.getString(PSA_ACTION_CTA)

                    builder.addAction(0, label, getActionPendingIntent(context, label, type, cta, thePsaMessageData))
                }
            } catch (t: Throwable) {
                t.message
            }
        }
    }

    /**
     * The checks run in order and stop at the first that fails. First the event handler's display
     * gate. Then on Android 8+ the target channel must exist, permission must be held and the
     * channel importance must not be NONE; below 8, app-wide notifications must be enabled. Logged
     * discards use the reason "user_disabled_notification". On 8+ a missing channel returns false
     * without logging.
     */
    @SuppressLint("NewApi")
    fun checkNotificationPermitAndLog(context: Context, notificationManager: NotificationManager, nm: NotificationManagerCompat, targetChannelId: String,
                                      shadowfaxMetaData: ShadowfaxMetaData,
                                      thePsaMessageData: ShadowfaxNotificationMessageData,
                                      optionMap: HashMap<String, String>): Boolean {

        if (! ShadowfaxPSAEventHandler.shouldDisplayTheShadowfaxNotification(thePsaMessageData)) {
            ShadowfaxAnalytics.logNotificationDiscardedEvent(null, shadowfaxMetaData, "user_disabled_notification", optionMap)
            return false
        }

        if (BuildVersionSDK_INT() >= Build.VERSION_CODES.O) { // android 8 and up
            val targetNotificationChannel = notificationManager.getNotificationChannel(targetChannelId)
            if (targetNotificationChannel != null) {
                if (ShadowfaxUtil.hasNotificationPermission(context, nm)
                    && targetNotificationChannel.importance != NotificationManager.IMPORTANCE_NONE) {
                    return true
                } else {
                    ShadowfaxAnalytics.logNotificationDiscardedEvent(null, shadowfaxMetaData, "user_disabled_notification", optionMap)
                }
            }
        } // android 8 and up
        else {
            if (nm.areNotificationsEnabled()) {
                return true
            } else {
                ShadowfaxAnalytics.logNotificationDiscardedEvent(null, shadowfaxMetaData, "user_disabled_notification", optionMap)
            }
        }

        return false
    }

    /**
     * Creates the channel only when no channel with the configured id exists, so a channel that is
     * already registered is left unchanged.
     */
    @TargetApi(Build.VERSION_CODES.O)
    fun createDefaultNotificationChannelIfNeeded(context: Context) {
        if (BuildVersionSDK_INT() >= Build.VERSION_CODES.O) {
            val defaultChannelData = this.shadowfaxNotificationManager.defaultChannelData
            val currentDefaultChannelId = defaultChannelData.getId()

            val notificationManager = getTheNotificationManagerFromNotificationService(this.context)
            val defaultNotificationChannel = notificationManager.getNotificationChannel(currentDefaultChannelId)
            if (defaultNotificationChannel == null) {
                // either haven't created default channel yet, or it's a new app version that use a new defaultChannelId,
                // then delete the OLD default channel that has the previous Id/key.
                deleteOldDefaultChannelIfIdNotSameAsTheNewId(currentDefaultChannelId)
                createPsaDefaultNotificationChannel()
            }
        }
    }

    /**
     * Reads id, name and importance from defaultChannelData. The description is set only when it
     * is non-empty. The channel is made secret on the lock screen before it is registered.
     */
    @TargetApi(Build.VERSION_CODES.O)
    fun createPsaDefaultNotificationChannel() {
        val defaultChannelData = this.shadowfaxNotificationManager.defaultChannelData

        val nm = getTheNotificationManagerFromNotificationService(context)

        val psaChannelId = defaultChannelData.getId()
        val psaChannelName: CharSequence = defaultChannelData.getName()
        val importance = defaultChannelData.getImportance()

        val mChannel = NotificationChannel(psaChannelId, psaChannelName, importance)

        val defaultChannelDescription = defaultChannelData.getDesc()
        if(defaultChannelDescription.length > 0) {
            mChannel.description = defaultChannelDescription
        }

        mChannel.lockscreenVisibility = Notification.VISIBILITY_SECRET

        // Register the channel with the system
        nm.createNotificationChannel(mChannel)
    }

    /**
     * Returns early below Android 8, or when the configured id equals the fixed default id. That
     * way the channel about to be used is never deleted. Otherwise the fixed-id channel is deleted
     * only if it exists.
     */
    @TargetApi(Build.VERSION_CODES.O)
    fun deleteOldDefaultChannelIfIdNotSameAsTheNewId(newChannelId: String) {
        if (BuildVersionSDK_INT() < Build.VERSION_CODES.O || PSA_DEFAULT_CHANNEL_ID == newChannelId) {
            return
        }

        val nm = getTheNotificationManagerFromNotificationService(context)
        val oldDefaultNotificationChannel = nm.getNotificationChannel(PSA_DEFAULT_CHANNEL_ID)
        if (oldDefaultNotificationChannel != null) {
            nm.deleteNotificationChannel(PSA_DEFAULT_CHANNEL_ID)
        }
    }

    /**
     * Passes BIG_ICON_WIDTH (360) then BIG_ICON_HEIGHT (180) as the scaling target.
     */
    fun doScaleDownBitmap(bitmap: Bitmap) : Bitmap {
        return ShadowfaxUtil.getScaledDownBitmap(bitmap, BIG_ICON_WIDTH, BIG_ICON_HEIGHT)
    }

    /**
     * Any parse failure yields an empty array, so the loop in addActions runs zero times instead
     * of failing.
     */
    @VisibleForTesting
    fun getActionJsonArray(psaActDataString: String) : JSONArray {
        try {
            return JSONArray(psaActDataString)
        } catch (t: Throwable) {
            t.message
        }

        return JSONArray()
    }

    /**
     * On Android 8+ the suggested id is used only if that channel is registered. For example, a
     * payload channel "promo" that was never created falls back to the default id. Below 8 the
     * default id is always returned.
     */
    @TargetApi(Build.VERSION_CODES.O)
    fun getChannelIdForNotify(context: Context, suggestedChannelId: String): String {
        val defaultChannelData = this.shadowfaxNotificationManager.defaultChannelData
        val defaultChannelId = defaultChannelData.getId()

        if(BuildVersionSDK_INT() >= Build.VERSION_CODES.O) {
            val nm = getTheNotificationManagerFromNotificationService(this.context)
            val suggestedChannel = nm.getNotificationChannel(suggestedChannelId)
            if (suggestedChannel != null) {
                return suggestedChannelId
            }
        }

        // The SDK has to use a non-null channel id to post a notification, so it falls back to the default channel.
        return defaultChannelId
    }

    /**
     * Accepts any of the four deeplink types, compared case-insensitively, without the cta check.
     * Emptiness of ctaData is checked separately below. A null deeplink intent returns null, and
     * getClickPendingIntent then falls through to the app launch.
     */
    fun getClickOpenDeeplinkPendingIntent(context: Context, thePsaMessageData: ShadowfaxNotificationMessageData) : PendingIntent? {
        // if command is not open deeplinks, return null
        if (!isDataValidForActionType(PSA_TYPE_DEEPLINK, thePsaMessageData, false)
                && !isDataValidForActionType(PSA_TYPE_DEEPLINK_SLIDESHOW, thePsaMessageData, false)
                && !isDataValidForActionType(PSA_TYPE_DEEPLINK_STORY, thePsaMessageData, false)
                && !isDataValidForActionType(PSA_TYPE_DEEPLINK_VIDEO, thePsaMessageData, false)) {
            return null
        }

        val deeplink = thePsaMessageData.ctaData
        if(!TextUtils.isEmpty(deeplink)) {
            val deeplinkIntent: Intent? = ShadowfaxUtil.getDeeplinkIntent(context, deeplink, thePsaMessageData, BuildVersionSDK_INT())
            return if (deeplinkIntent != null) getNotificationTapPendingIntent(context, deeplinkIntent, thePsaMessageData) else null
        }

        return null
    }

    /**
     * Needs the settings type and a non-empty ctaData. A null settings intent returns null rather
     * than an empty wrapper.
     */
    fun getClickOpenSettingsPendingIntent(context: Context, thePsaMessageData: ShadowfaxNotificationMessageData) : PendingIntent? {

        if (isDataValidForActionType(PSA_TYPE_SETTINGS, thePsaMessageData, true)) {
            val intent: Intent? = ShadowfaxUtil.getOpenSettingsIntent(context, thePsaMessageData.ctaData, BuildVersionSDK_INT())
            return if (intent != null) getNotificationTapPendingIntent(context, intent, thePsaMessageData) else null
        }

        return null
    }

    // this is called for the pending intent when the notification is clicked.
    fun getClickPendingIntent(context: Context, thePsaMessageData: ShadowfaxNotificationMessageData): PendingIntent? {

        // if playstore
        val playstoreIntent = getClickOpenPlayStorePendingIntent(context, thePsaMessageData)
        // Each builder matches exactly one type, so at most one can return non-null. When the
        // matching builder cannot build its intent, the later type checks also fail and control
        // always reaches the default app launch.
        if (playstoreIntent != null) {
            return playstoreIntent
        }

        // if settings
        val settingsIntent = getClickOpenSettingsPendingIntent(context, thePsaMessageData)
        if (settingsIntent != null) {
            return settingsIntent
        }

        // if deeplink
        val deeplinkIntent = getClickOpenDeeplinkPendingIntent(context, thePsaMessageData)
        if (deeplinkIntent != null) {
            return deeplinkIntent
        }

        // if web
        val webIntent = getClickWebPendingIntent(context, thePsaMessageData)
        if (webIntent != null) {
            return webIntent
        }

        // default:  open the app
        return getDefaultPendingIntent(context, thePsaMessageData)
    }

    /**
     * Needs the web type and a non-empty ctaData. A null web intent makes the tap fall back to the
     * app launch.
     */
    fun getClickWebPendingIntent(context: Context, thePsaMessageData: ShadowfaxNotificationMessageData) : PendingIntent? {
        if (isDataValidForActionType(PSA_TYPE_WEB, thePsaMessageData, true)) {
            val intent = ShadowfaxUtil.getWebLinkIntent(context, thePsaMessageData.ctaData, BuildVersionSDK_INT())
            return if (intent != null) getNotificationTapPendingIntent(context, intent, thePsaMessageData) else null
        }

        return null
    }

    /**
     * The package's launch intent can be null. It is still wrapped, so the handling activity may
     * receive a null target.
     */
    fun getDefaultPendingIntent(context: Context, thePsaMessageData: ShadowfaxNotificationMessageData): PendingIntent? {
        val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        return getNotificationTapPendingIntent(context, launchIntent, thePsaMessageData)
    }

    /**
     * A swipe-away is delivered as a broadcast to NotificationActionReceiver, marked with the
     * delete action and carrying the message data. It gets its own request code, like the tap
     * intent.
     */
    fun getDeletedNotificationPendingIntent(context: Context?, thePsaMessageData: ShadowfaxNotificationMessageData?): PendingIntent? {
        val intent = Intent(context, NotificationActionReceiver::class.java)

        intent.putExtra("NOTIFICATION_ACTION", "NOTIFICATION_ACTION_DELETE")
        intent.putExtra("sfx_PsaRemoteMessagedata", thePsaMessageData)

        val uid = ShadowfaxUtil.nextNotificationId()
        val flagForPendingIntent = getFlagForPendingIntent()

        return PendingIntent.getBroadcast(context, uid, intent, flagForPendingIntent)
    }

    /**
     * From API 23 FLAG_IMMUTABLE is added. Android 12 and later require every PendingIntent to
     * state its mutability, and this covers that requirement.
     */
    @VisibleForTesting
    fun getFlagForPendingIntent() : Int {
        return if (BuildVersionSDK_INT() >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
    }

    /**
     * Builder creation sits behind a method so tests can supply their own builder.
     */
    @VisibleForTesting
    fun getNotificationCompatBuilder(context: Context, targetChannelId: String) : NotificationCompat.Builder {
        return NotificationCompat.Builder(context, targetChannelId)
    }

    /**
     * Parses a numeric priority: "1" gives 1, NotificationCompat's high priority. An empty string
     * or a word such as "high" gives 0, the default priority. The parsed number is returned as is.
     */
    fun getNotificationPriority(priority: String) : Int {
        if (TextUtils.isEmpty(priority)) {
            return 0
        }

        try {
            val pInt = priority.toInt()
            return pInt
        } catch (nfe: NumberFormatException) {
            // priority string may be "high", "default", "max", "min" that can't be parsed as Integer, thus, just return default 0
        }
        return 0
    }

    // Creates a PendingIntent
    fun getNotificationTapPendingIntent(context: Context, launchIntent: Intent?, thePsaMessageData: ShadowfaxNotificationMessageData): PendingIntent? {
        // Every tap and store, settings, web or deeplink target is routed through
        // PsaNotificationHandleActivity. It receives the message data, the title under the label
        // key, the type and cta, the real target as EXTRA_INTENT, and the tap marker.
        val intent = Intent(context, PsaNotificationHandleActivity::class.java)

        intent.putExtra("sfx_PsaRemoteMessagedata", thePsaMessageData)
        intent.putExtra(PSA_ACTION_LABEL, (thePsaMessageData.title))
        intent.putExtra(PSA_ACTION_TYPE, (thePsaMessageData.notificationType))
        intent.putExtra(PSA_ACTION_CTA, (thePsaMessageData.ctaData))

        intent.putExtra(Intent.EXTRA_INTENT, launchIntent)
        intent.putExtra("NOTIFICATION_ACTION", "NOTIFICATION_ACTION_TAP")

        // A fresh request code per call keeps the tap intent of one notification from replacing
        // another's extras.
        val uid = ShadowfaxUtil.nextNotificationId()
        val flagForPendingIntent = getFlagForPendingIntent()

        return PendingIntent.getActivity(context, uid, intent, flagForPendingIntent)
    }

    /**
     * Task creation sits behind a method so tests can replace the icon download step.
     */
    @VisibleForTesting
    fun getPostNotificationTask(imageUrl: String, callback: NotifyTaskRunner.PostNotification<Bitmap>) : PostNotificationTask {
        return PostNotificationTask(imageUrl, callback)
    }

    /**
     * Casts the system notification service to NotificationManager. The cast throws if the service
     * is of a different type.
     */
    @VisibleForTesting
    internal fun getTheNotificationManagerFromNotificationService(theContext: Context): NotificationManager {

        val notificationManager = theContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        return notificationManager
    }

    /**
     * The type comparison ignores case, so "WEB" matches web. With checkCta set, an empty ctaData
     * also fails. For example, type "Settings" with cta "" returns false for the settings check.
     */
    fun isDataValidForActionType(actionType: String, thePsaMessageData: ShadowfaxNotificationMessageData,
                                 checkCta: Boolean): Boolean {
        if (!actionType.equals(thePsaMessageData.notificationType, true)) {
            return false
        } else {
            if (checkCta && TextUtils.isEmpty(thePsaMessageData.ctaData)) {
                return false
            }
        }

        return true
    }

    /**
     * Hides the large icon in the expanded view so the picture is not shown twice. The cast picks
     * the Bitmap overload of bigLargeIcon.
     */
    fun setLargePicture(builder: NotificationCompat.Builder, bitmap: Bitmap) : NotificationCompat.Builder {
        return builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(bitmap).bigLargeIcon(null as Bitmap?))

    }

    /**
     * Returns true only when a notification is posted. Null data and unparseable rMeta are logged
     * as "notification_data_error"; a permission failure is logged inside
     * checkNotificationPermitAndLog.
     */
    fun showNotification(context: Context, thePsaMessageData: ShadowfaxNotificationMessageData?,
                         largeIcon: Bitmap?): Boolean {
        if (thePsaMessageData == null) {

            ShadowfaxAnalytics.logNotificationDiscardedEvent(null, null, "notification_data_error", HashMap<String, String>())
            return false
        }

        // The channel is resolved before the permission check, because that check inspects this
        // channel's importance.
        val targetChannelId = getChannelIdForNotify(context, thePsaMessageData.channelId)

        println("+++ === showNotification(), targetChannelId: $targetChannelId, thePsaMessageData.channelId: ${thePsaMessageData.channelId}")

        val shadowfaxMetaDataJson: JSONObject? = ShadowfaxMetaData.getShadowfaxMetaDataJson(thePsaMessageData.rMeta)
        val shadowfaxNotificationAnalytics = ShadowfaxUtil.getShadowfaxNotificationAnalytics(thePsaMessageData)
        if (shadowfaxMetaDataJson == null) {

            ShadowfaxAnalytics.logNotificationDiscardedEvent(null, null,
                "notification_data_error", HashMap<String, String>())
            return false
        } else {
            val nmc = NotificationManagerCompat.from(context)

            val shadowfaxMetaData = ShadowfaxMetaData.from(shadowfaxMetaDataJson)

            val nm: NotificationManager = getTheNotificationManagerFromNotificationService(this.context)

            // A refusal has already been logged inside the check, so this only returns.
            if (! checkNotificationPermitAndLog(context, nm, nmc, targetChannelId, shadowfaxMetaData,
                    thePsaMessageData, shadowfaxNotificationAnalytics)) {
                return false
            }

            val mBuilder = getNotificationCompatBuilder(context, targetChannelId)
            val iconId: Int = R.drawable.sfx_notify_icon_24
            val iconColor: Int = context.resources.getColor(R.color.sfx_notify_color)

            // Posting reuses this id from the payload, so a second message with the same id
            // replaces the notification already shown.
            val notificationId = thePsaMessageData.notificationId

            val onClickedPendingIntent = getClickPendingIntent(context, thePsaMessageData)
            val deletedNotificationPendingIntent = getDeletedNotificationPendingIntent(context, thePsaMessageData)
            val notificationPriority = getNotificationPriority(thePsaMessageData.priority)

            mBuilder.setColor(iconColor).setSmallIcon(iconId).setContentTitle(thePsaMessageData.title)
                .setContentText(thePsaMessageData.body).setAutoCancel(true).setContentIntent(onClickedPendingIntent)
                .setDeleteIntent(deletedNotificationPendingIntent)
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE or NotificationCompat.DEFAULT_LIGHTS)
                .setPriority(notificationPriority)
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(largeIcon)
                .setShowWhen(true)

            // A long body gets expanded text but keeps the large icon set above. A short body with
            // an icon gets the big picture style instead. A short body without an icon keeps the
            // default style.
            if (thePsaMessageData.body.length > MAX_BODY_SHORT_LENGTH) {
                // for long body text, use big text style, and bigLargeIcon is not needed.
                val bigTextStyle = NotificationCompat.BigTextStyle()

                bigTextStyle.setBigContentTitle(thePsaMessageData.title)
                bigTextStyle.bigText(thePsaMessageData.body)
                mBuilder.setStyle(bigTextStyle)
            } else {
                if (largeIcon != null) { // else keep the smaller image to the right (restore it back to default)
                    // replace the smaller image to the right with the bigger image on the left that overrides smallIcon.
                    setLargePicture(mBuilder, largeIcon)
                }
            }

            // Action buttons are added after the style is chosen, so every style path gets them.
            addActions(context, mBuilder, thePsaMessageData)

            // This event fires before the notification is built and posted.
            com.quatador.mobile.shadowfax.ShadowfaxPSAEventHandler.notify("notification_displayed", thePsaMessageData)

            val notification: Notification = mBuilder.build()

            println("+++ === showNotification(), call notificationManager.notify(notificationId, notification)")

            nm.notify(notificationId, notification)

            // Metadata is parsed again from the same JSON for the received event, and the
            // notification kind is reported as "text".
            ShadowfaxAnalytics.logUserNotificationReceivedEvent(thePsaMessageData.title,
                ShadowfaxMetaData.from(shadowfaxMetaDataJson), "text", shadowfaxNotificationAnalytics)

            return true
        }
    }

    /**
     * The icon URL from the payload drives the task. When the callback receives null, the
     * notification is posted without a large icon. When it receives a bitmap, that bitmap is
     * scaled down first.
     */
    fun showNotificationWithCheckLargeIcon(psaData: ShadowfaxNotificationMessageData) {
        val task = getPostNotificationTask(psaData.icon, object: NotifyTaskRunner.PostNotification<Bitmap> {
            override fun onReady(result: Bitmap?) {

                if (result != null) {
                    val newBitMap = doScaleDownBitmap(result)
                    showNotification(context, psaData, newBitMap) // show notification with new bitmap
                } else {
                    showNotification(context, psaData, null)
                }
            }
        })

        // The notification is posted from the task callback, not from this call, so this method
        // returns before anything is shown.
        taskRunner.asyncRun(executorPool, task)
    }

    /**
     * Payload keys, default channel settings, notification type names and big-icon dimensions. The
     * action keys "label", "type" and "cta" are read from each action object and written as
     * tap-intent extras.
     */
    companion object {
        const val PSA_CHANNELID = "channel_id"
        const val PSA_TITLE = "title"
        const val PSA_BODY = "body"
        const val PSA_ICON = "icon"
        const val PSA_TYPE = "type"
        const val PSA_PRIORITY = "priority"
        const val PSA_METRICS = "metrics"
        const val PSA_CTA_DATA = "cta"
        const val PSA_ACT = "act"
        const val PSA_RMETA = "rmeta"
        const val PSA_TAG = "tag"
        const val IS_PSA = "psa"

        const val PSA_DEFAULT_CHANNEL_NAME = "General"
        /**
         * deleteOldDefaultChannelIfIdNotSameAsTheNewId removes a channel with this id when the
         * configured default id differs from it.
         */
        const val PSA_DEFAULT_CHANNEL_ID = "sdfx.psa_default_channel"

        const val PSA_DEFAULT_CHANNEL_IMPORTANCE_NONE = "IMPORTANCE_NONE"
        const val PSA_DEFAULT_CHANNEL_IMPORTANCE_MIN = "IMPORTANCE_MIN"
        const val PSA_DEFAULT_CHANNEL_IMPORTANCE_LOW = "IMPORTANCE_LOW"
        const val PSA_DEFAULT_CHANNEL_IMPORTANCE_DEFAULT = "IMPORTANCE_DEFAULT"
        const val PSA_DEFAULT_CHANNEL_IMPORTANCE_HIGH = "IMPORTANCE_HIGH"

        const val PSA_ACTION_LABEL = "label"
        const val PSA_ACTION_TYPE = "type"
        const val PSA_ACTION_CTA = "cta"

        // notification types
        const val PSA_TYPE_DEEPLINK = "deeplink"
        /**
         * Type names are matched case-insensitively by isDataValidForActionType.
         */
        const val PSA_TYPE_WEB = "web"
        const val PSA_TYPE_PLAYSTORE = "playstore"
        const val PSA_TYPE_SETTINGS = "settings"
        const val PSA_TYPE_DEEPLINK_VIDEO = "article_video"
        const val PSA_TYPE_DEEPLINK_STORY = "article_story"
        const val PSA_TYPE_DEEPLINK_SLIDESHOW = "article_slideshow"

        /**
         * Passed to getScaledDownBitmap as height 180 and width 360.
         */
        private const val BIG_ICON_HEIGHT = 180
        private const val BIG_ICON_WIDTH = 360
    }

}

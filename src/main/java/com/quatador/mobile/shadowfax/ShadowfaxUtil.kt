package com.quatador.mobile.shadowfax

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.text.TextUtils

import androidx.annotation.VisibleForTesting
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.quatador.mobile.shadowfax.messaging.internal.SFXNotificationManager
import com.quatador.mobile.shadowfax.messaging.util.SafeRunnable
import com.evnolin.mobile.acookieprovider.ACookieCallback
import com.evnolin.mobile.acookieprovider.ACookieData
import com.evnolin.mobile.acookieprovider.ACookieProvider
import com.yahoo.data.bcookieprovider.BCookieProviderFactory
import com.yahoo.data.bcookieprovider.CookieData
import com.yahoo.mobile.client.share.yokhttp.TelemetryLogInterceptor
import com.yahoo.mobile.client.share.yokhttp.YOkHttp

import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpCookie
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.Formatter
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger

import kotlin.jvm.JvmStatic

import okhttp3.Interceptor
import okhttp3.OkHttpClient

import org.json.JSONException
import org.json.JSONObject

/**
 * convenient methods used by shadowfax classes and by clients, to make
 * the code cleaner and promote reuse of common implementations.
 */
object ShadowfaxUtil {
    private const val TAG = "ShadowfaxUtil"
    private const val SHA1_ALGORITHM = "SHA-1"
    private const val UTF8_CHARSET = "UTF-8"
    private const val PARAM_ERROR_CODE = "errorCode"
    private const val EQUAL = "="
    private const val SEMICOLON = ";"
    private val mGson = GsonBuilder().disableHtmlEscaping().create()
    /**
     * Seeded from uptime so ids differ across process restarts; the seed is truncated to Int and
     * later increments may wrap past Int.MAX_VALUE to negative values, which notification ids
     * accept.
     */
    private var nextIdGen = AtomicInteger(SystemClock.uptimeMillis().toInt())

    /**
     *  is push notification message to be handled by psa.
     *
     *  @param remoteMessage: remote push notification message communicated from FCM.
     *
     *  @return true: the message is a should be handled by Shadowfax as a PSA message. false: otherwise
     */
    @JvmStatic
    fun isPsaMessage(remoteMessage: RemoteMessage?): Boolean {
        // don't process non-data messages, shadowfax only support data messages.
        return (remoteMessage != null && remoteMessage.data != null
                && remoteMessage.data["sfx_gen"] != null
                && remoteMessage.notification == null)
    }

    @JvmStatic
    fun isPsaMessage(intent : Intent?): Boolean {
       // Only the presence of the sfx_gen key is checked, not its value.
       return if (intent != null && intent.extras != null) intent!!.extras!!.containsKey("sfx_gen") else false;
    }

    @JvmStatic
    fun BuildConfig_DEBUG(): Boolean {
        return false
    }

    @JvmStatic
    fun BuildVersionSDK_INT(): Int {
        return Build.VERSION.SDK_INT
    }

    @JvmStatic
    internal fun CoverageTestMarker(str: String) {
        println("+++ $str")
    }

    @JvmStatic
    fun addKeyToJson(jsonObject: JSONObject, key: String, value: Any?): JSONObject {
        try { jsonObject.put(key, value) } catch (ex: JSONException) { ex.printStackTrace() }
        return jsonObject
    }

    @JvmStatic
    @VisibleForTesting
    @Throws(IOException::class)
    internal fun assetOpenFile(fileName: String, context: Context): InputStream {
        return context.applicationContext.assets.open(fileName)
    }

    /**
     * Returns ACookieData that contains A1 and A3 cookie (if any) thru the callback.
     * @param context
     * @param callback
     */
    @JvmStatic
    @Synchronized
    fun asyncGetDeviceACookieList(context: Context, callback: ACookieCallback) {
        ShadowfaxUtil.getACookieProvider(context)?.getACookieForAccount(null, callback)
    }

    @JvmStatic
    @VisibleForTesting
    fun bundleToString(bundle: Bundle?): String {
        val sb = StringBuilder()
        bundle?.let {
            for (key in it.keySet()) {
                val value = it[key]
                // A null value is written as the text "null".
                sb.append(key).append(EQUAL).append(value.toString()).append("\n")
            }
        }
        return sb.toString()
    }

    @JvmStatic
    @VisibleForTesting
    fun capitalizeFirstChar(s: String?): String {
        if (s == null || s.isEmpty()) return ""
        val firstChar = s[0]
        // Only the first character changes; "abc" becomes "Abc" and the rest is kept as is.
        return if (Character.isUpperCase(firstChar)) s else Character.toUpperCase(firstChar) + s.substring(1)
    }

    /*
     * FNV-1a hash of the input. It is a non-crypto hash.
     */
    @JvmStatic
    fun computeFNV1A(input: String) : String {
        return Fnv1aHash.hash64(input)
    }

    @JvmStatic
    fun computeSHA1(s: String): String {
        // If the digest cannot be computed the input string itself is returned unhashed.
        val digest = getMessageDigest(s, SHA1_ALGORITHM, UTF8_CHARSET) ?: return s
        var result: String

        Formatter().also {
            for (b in digest)
                // Two lowercase hex digits per byte, so a SHA-1 result is always 40 characters.
                it.format("%02x", b)
            result = it.toString()
        }.close() // Formatter class implements Closable, hence close() should be called to release the resource
        return result
    }

    @JvmStatic
    fun convertADMMessageToShadowfaxNotificationMessageData(
            intentIn: Intent?): ShadowfaxNotificationMessageData? {
        // The null and sfx_gen check here is what makes the non-null assertions below hold.
        if (!ShadowfaxUtil.isPsaMessage(intentIn)) {
            return null
        }
        val extras: Bundle? = intentIn!!.getExtras()
        val notificationMsgDataBuilder = ShadowfaxNotificationMessageData.Builder()
        // An empty or unparsable sfx_gen value yields an empty map rather than an error.
        var map: HashMap<String, String> = ShadowfaxUtil.jsonToMap(extras!!.getString("sfx_gen", ""))
        // Missing extras default to empty strings here, whereas the FCM path passes nulls from the
        // data map.
        notificationMsgDataBuilder.notificationId(ShadowfaxUtil.nextNotificationId()).psaData(map)
            .title(extras!!.getString("title", "")).body(extras!!.getString("body", ""))
            .type(extras!!.getString("type", "")).channelId(extras!!.getString("channel_id", ""))
            .action(extras!!.getString("act", "")).ctaData(extras!!.getString("cta", ""))
            .priority(extras!!.getString("priority", "")).icon(extras!!.getString("icon", ""))
            .meta(extras!!.getString("rmeta", ""))
            .metrics(extras!!.getString("metrics", ""))
            .psa(extras!!.getString("psa", "")).tag(extras!!.getString("tag", ""))
        return notificationMsgDataBuilder.build()
    }

    @JvmStatic
    fun convertFcmMessageToShadowfaxNotificationMessageData(
            remoteMessageIn: RemoteMessage?) : ShadowfaxNotificationMessageData? {
        if (!isPsaMessage(remoteMessageIn)) {
            return null
        }

        // Sender and sent time are only available on FCM messages, so the ADM path leaves them
        // unset.
        val notificationMsgDataBuilder =
                ShadowfaxNotificationMessageData.Builder().from(remoteMessageIn!!.from)
                        .sentTime(remoteMessageIn!!.sentTime)
        val data :Map<String, String> = remoteMessageIn!!.data
        notificationMsgDataBuilder.title(data["title"]).body(data["body"])
                .meta(data["rmeta"]).metrics(data["metrics"]);
        val map = ShadowfaxUtil.jsonToMap(data["sfx_gen"])
        notificationMsgDataBuilder.notificationId(ShadowfaxUtil.nextNotificationId()).psaData(map)
                .icon(data["icon"]).type(data["type"]).channelId(data["channel_id"])
                .action(data["act"]).ctaData(data["cta"]).priority(data["priority"])
                .psa(data["psa"]).tag(data["tag"]);
        val notificationMsgData = notificationMsgDataBuilder.build()
        return notificationMsgData
    }


    @JvmStatic
    fun createOkHttpClient(context : Context) : OkHttpClient {
        val interceptors = ArrayList<Interceptor>()

        // The telemetry interceptor is added before the client is built so it applies to every
        // request from this client.
        interceptors.add(TelemetryLogInterceptor.create(context, 0))

        // The disk cache lives under the app cache directory, which the system may clear under
        // storage pressure.
        val cacheSize = context.resources.getInteger(R.integer.shadowfax_okhttp_cache_size).toLong()
        val cacheFile = File(context.cacheDir, "shadowfax_okhttp_cache")

        val cache = okhttp3.Cache(cacheFile, cacheSize)

        val client = YOkHttp.create(interceptors)
            .newBuilder()
            .cache(cache)
            .build()

        return client
    }

    @JvmStatic
    fun currentNotificationsPermission(nm : NotificationManagerCompat) : Boolean {
        val systemNotificationsEnabled = nm.areNotificationsEnabled()
        if (systemNotificationsEnabled) {
            val channels = nm.getNotificationChannels()
            // With no channels at all, the app-level switch alone decides, so an empty channel
            // list counts as enabled; otherwise at least one channel must have an importance above
            // none.
            var hasEnabledChannels: Boolean = channels.isEmpty()
            for (channel in channels) {
                if (channel.importance != NotificationManager.IMPORTANCE_NONE) {
                    hasEnabledChannels = true
                    break
                }
            }
            return systemNotificationsEnabled && hasEnabledChannels
        }
        return systemNotificationsEnabled
    }

    @JvmStatic
    fun errorCodeFromMessage(message: String): Int {
        var errorCode = 0
        try {
            val jsonObj = JSONObject(message)
            // Absent key, invalid JSON or a non-integer value all give 0, so 0 means no error
            // code.
            errorCode = if (jsonObj.has(PARAM_ERROR_CODE))
                jsonObj.getInt(PARAM_ERROR_CODE)
            else 0
        } catch (t: Throwable) {
            errorCode = 0
        }

        return errorCode
    }

    @JvmStatic
    fun formatCookieListToString(cookieList: List<HttpCookie>?): String {
        if (cookieList == null) return ""

        val cookieFormatted = StringBuffer("")
        for (cookie in cookieList) {
            cookieFormatted.apply {
                if (cookie != null) {
                    // Produces name=value; pairs with a trailing semicolon, e.g. "A1=x;A3=y;";
                    // null entries are skipped.
                    append(cookie.name).append(EQUAL).append(cookie.value).append(SEMICOLON)
                }
            }
        }
        return cookieFormatted.toString()
    }

    @JvmStatic
    fun from(jsonString: String): JSONObject? {
        var jsonObject: JSONObject? = null
        try {
            jsonObject = JSONObject(jsonString)
        } catch (e: JSONException) {
        }

        return jsonObject
    }

    @JvmStatic
    fun getACookieListFromACookieData(aCookieData: ACookieData): List<HttpCookie> {
        val cookieList = mutableListOf<HttpCookie>()
        val a1Cookie = aCookieData.a1CookieHttpCookie
        val a3Cookie = aCookieData.a3CookieHttpCookie
        cookieList.apply {
            // A1 is always added; A3 only when present.
            add(a1Cookie)
            if (a3Cookie != null) {
                // A3 is only added when present.
                add(a3Cookie);
            }
        }
        return cookieList;
    }

    /*
    * Returns the ACookieProvider lib singleton for the given context.
    *
    * output: <ACookieProvider>
    *
    * */
    @JvmStatic
    fun getACookieProvider(context: Context): ACookieProvider? {
        return ACookieProvider.getInstance(context)
    }

/* Make sure to keep the Javadoc param list in-sync with method contract. */
    /**
     * Returns a click action intent for activity PsaNotificationHandleActivity.
     *
     * @param context: application context
     * @param label: click actions's label, which is displayed to end user
     * @param type: action's type, mapped to the NOTIFICATION_ACTION extra
     * @param cta: url link associated with the action.
     * @param theNotificationMessageData: A data holder that hold the message data associated with the push notification
     *
     * @return an Intent that should be used to launch PsaNotificationHandleActivity
     */
    @JvmStatic
    fun getActionIntent(context: Context, label: String, type: String,
            cta: String, theNotificationMessageData: ShadowfaxNotificationMessageData): Intent {
        val likeClickIntent = Intent(context, PsaNotificationHandleActivity::class.java)
        likeClickIntent.putExtra("sfx_PsaRemoteMessagedata",
                theNotificationMessageData)
        likeClickIntent.putExtra("label", label)
        likeClickIntent.putExtra("type", type)
        likeClickIntent.putExtra("cta", cta)

        val actionStr: String
        // Unknown or empty types fall through to the delete action, so every intent carries a
        // NOTIFICATION_ACTION value.
        when (type.lowercase(Locale.getDefault())) {
            "playstore" -> actionStr = "NOTIFICATION_ACTION_OPEN_PLAYSTORE"
            "deeplink", "article_slideshow",
            "article_story",
            "article_video" -> actionStr = "NOTIFICATION_ACTION_DEEPLINK"
            "web" -> actionStr = "NOTIFICATION_ACTION_WEB"
            "settings" -> actionStr = "NOTIFICATION_ACTION_SETTINGS"
            else -> actionStr = "NOTIFICATION_ACTION_DELETE"
        }
        likeClickIntent.putExtra("NOTIFICATION_ACTION", actionStr)
        return likeClickIntent
    }

    @JvmStatic
    fun getBCookie(context: Context?): String? {
        var bCookie: String? = null;
        val cookie = ShadowfaxUtil.getBCookieData(context)
        if (cookie != null) bCookie = cookie.getValue()
        return bCookie;
    }

    @JvmStatic
    fun getBCookieData(context: Context?): HttpCookie? {
        return ShadowfaxUtil.getBCookieHttpCookie(
                BCookieProviderFactory.getDefault(context).getCachedCookieData())
    }

    @JvmStatic
    @VisibleForTesting
    fun getBCookieHttpCookie(cookieData: CookieData?): HttpCookie? {
        var BCookie: HttpCookie? = null;
        // An expired cached B cookie is treated the same as no cookie.
        if (cookieData?.bCookie != null && !cookieData.bCookie.hasExpired()) {
            BCookie = cookieData.bCookie;
        }
        return BCookie;
    }

/* Make sure to keep the Javadoc param list in-sync with method contract. */
    /**
     * A helper method to create an Intent for Action_View with given deeplink URI.
     *
     * @param context
     * @param deeplinkData deep link with a URL format that will be started with et intent action_view.
     * @param theNotificationMessageData: A data holder that hold the message data associated with the push notification
     * if it is needed by the receiver (of the deeplink) later on.
     *
     * @return a valid deeplink based intent, or null such intent cannot be created.
     */
    @JvmStatic
    fun getDeeplinkIntent(context: Context, deeplinkData: String,
            theNotificationMessageData: ShadowfaxNotificationMessageData, buildVersionSdk: Int): Intent? {
        val deepLinkIntent = Intent(Intent.ACTION_VIEW)
        deepLinkIntent.data = Uri.parse(deeplinkData)
        // NEW_TASK is needed because this may be started from a non-activity context such as a
        // notification handler.
        deepLinkIntent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK
                or Intent.FLAG_ACTIVITY_CLEAR_TOP)

        val bundle = Bundle()
        // The message data is wrapped in its own bundle so the receiving deeplink target can find
        // it under a single extra key.
        bundle.putParcelable("sfx_PsaRemoteMessagedata",
                theNotificationMessageData)
        deepLinkIntent.putExtra("sfx_deeplink_PsaRemoteMessagedata_bundle",
                bundle)
        return ShadowfaxUtil.validateClickActionIntent(context.packageManager,
                deepLinkIntent, context.packageName)
    }

    @JvmStatic
    fun getErrorMessage(msg: String?): String {
        return msg ?: ""
    }

    @JvmStatic
    fun getGson() : Gson {
        return mGson;
    }

    /**
     * wrapper method convert string to its messag digest form, given algorithm and
     * character set.
     */
    @JvmStatic
    @VisibleForTesting
    fun getMessageDigest(text: String, algorithm: String, charSet: String): ByteArray? {
        try {
            // Retrieve digest instance
            val md = MessageDigest.getInstance(algorithm)
            // Create string byte array
            val sBytes = text.toByteArray(Charset.forName(charSet))
            // Update message
            md.update(sBytes)
            return md.digest() // Calculate message digest
        } catch (e: Exception) {
            return null
        }
    }

 /* Make sure to keep the Javadoc param list in-sync with method contract. */
    /**
     * get an intent which will start setting activity to notification related setting.
     *
     * @param context
     */
    @JvmStatic
    fun getOpenSettingsIntent(context: Context, settingAction: String, buildVersionSdk: Int): Intent? {
        var action = settingAction
        // Launch the system app-settings so the user can enable notifications

        val openSetIntent = Intent(action)
        // The details screen identifies the app through a package: URI, while notification
        // settings screens take the package as an extra.
        if (settingAction == Settings.ACTION_APPLICATION_DETAILS_SETTINGS) {
            openSetIntent.data = Uri.parse("package:" + context.packageName)
        } else if (buildVersionSdk
                >= Build.VERSION_CODES.O) { // Build.VERSION_CODES.O == 26
            // API 26 and up reads the package from the public EXTRA_APP_PACKAGE key.
            openSetIntent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        } else {
            // Before API 26 the settings screen reads these plain extra keys, and needs the uid as
            // well as the package name.
            openSetIntent.putExtra("app_package", context.packageName)
            openSetIntent.putExtra("app_uid", context.applicationInfo.uid)
        }
        return ShadowfaxUtil.validateClickActionIntent(context.packageManager,
                openSetIntent, context.packageName)
    }

    @JvmStatic
    fun getPlaystoreIntent(context: Context, appPackageName: String): Intent {
        // Launch the play store
        val playStoreappPackageUri = "market://details?id=$appPackageName"
        var openPSIntent = Intent(Intent.ACTION_VIEW, Uri.parse(playStoreappPackageUri))
        var likeClickValdIntent = ShadowfaxUtil.validateClickActionIntent(context.packageManager,
                openPSIntent, appPackageName)
        if (likeClickValdIntent != null) {
            // PlayStore is preferred as the resolved activity when it is installed.
            val resolvedPackage = likeClickValdIntent.`package`
            likeClickValdIntent.setPackage("com.android.vending")
            if (likeClickValdIntent.resolveActivity(context.packageManager) == null) {
                likeClickValdIntent.setPackage(resolvedPackage)
            }
            return likeClickValdIntent
        }

        // This fallback is returned without resolution checking, so it is never null.
        openPSIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName"))
        return openPSIntent
    }

    @JvmStatic
    fun getScaledDownBitmap(srcBmp: Bitmap, desiredWidth: Int, desiredHeight: Int): Bitmap {
        // Only shrinks: if both dimensions already fit, the same bitmap instance is returned,
        // never upscaled or copied.
        if (desiredWidth >= srcBmp.width && desiredHeight >= srcBmp.height) return srcBmp

        val inMatrix = Matrix()
        // CENTER keeps the aspect ratio, so a 400x200 source fit into 100x100 becomes 100x50, not
        // a stretched square.
        inMatrix.setRectToRect(RectF(0f, 0f, srcBmp.width.toFloat(), srcBmp.height.toFloat()),
                RectF(0f, 0f, desiredWidth.toFloat(), desiredHeight.toFloat()),
                Matrix.ScaleToFit.CENTER)
        // Filtering is on so the downscaled image is smoothed rather than nearest-neighbour
        // sampled.
        return Bitmap.createBitmap(srcBmp, 0, 0, srcBmp.width, srcBmp.height, inMatrix, true)
    }

    @JvmStatic
    fun getShadowfaxNotificationAnalytics(notificationMsgData: ShadowfaxNotificationMessageData?): HashMap<String, String> {
        val notificationAnalyticsData = HashMap<String, String>()
        if (notificationMsgData != null) {
            notificationAnalyticsData["msg_shfx_type"] = "" + notificationMsgData.notificationType
            // Metric entries with empty values are dropped, and a metric named msg_shfx_type
            // overrides the type entry above.
            if (!notificationMsgData.metrics.isBlank()) {
                val metricAnalyticsData = ShadowfaxUtil.jsonToMap(notificationMsgData.metrics)
                val scrubbedAnalyticData = LinkedHashMap<String, String>()
                for (entry in metricAnalyticsData.entries) {
                    val value: String = entry.value!!
                    if (value.length > 0) {
                        scrubbedAnalyticData.put(entry.key!!, entry.value!!)
                    }
                }
                notificationAnalyticsData.putAll(scrubbedAnalyticData)
            }
        }
        return notificationAnalyticsData
    }

    @JvmStatic
    fun getStringExtra(intent: Intent, key: String?): String {
        val value = intent.getStringExtra(key)
        return value ?: ""
    }

    @JvmStatic
    fun getWebLinkIntent(context: Context, urlStr: String, buildVersionSdk: Int): Intent? {
        // click action for browsing the url
        val openWebURLIntent = Intent(Intent.ACTION_VIEW, Uri.parse(urlStr))

        return ShadowfaxUtil.validateClickActionIntent(context.packageManager, openWebURLIntent,
                context.packageName)
    }

    @JvmStatic
    fun hasNotificationPermission(context: Context, nm: NotificationManagerCompat): Boolean {
        var pass = true
        // From API 33 the runtime POST_NOTIFICATIONS grant decides; earlier versions have no such
        // permission, so the app-level switch is used.
        if (BuildVersionSDK_INT() >= Build.VERSION_CODES.TIRAMISU) {
            val permission = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.POST_NOTIFICATIONS)
            pass = permission == PackageManager.PERMISSION_GRANTED
        } else {
            pass = nm.areNotificationsEnabled()
        }
        return pass
    }

    @JvmStatic
    fun jsonToMap(t: String?): HashMap<String, String> {
        var t: String = t ?: ""
        val map = HashMap<String, String>()
        if (!TextUtils.isEmpty(t)) {
            try {
                val jObject = JSONObject(t)
                val keysItr = jObject.keys()

                while (keysItr.hasNext()) {
                    val key = keysItr.next()
                    // Every value is stored as a string; nested objects and numbers are converted
                    // to their text form.
                    val value = jObject.getString(key)
                    map[key] = value
                }
            } catch (ex: Exception) {
                val err = ex.message
            }

        }
        return map
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun loadJsonFromAsset(fileName: String, context: Context): JSONObject? {
        val data = readInJsonFromAsset(fileName, context)
        return if (data != null) {
            // Throws JSONException on malformed content; a missing or unreadable asset gives null
            // instead.
            JSONObject(data)
        } else null
    }

    @JvmStatic
    fun logIntent(intent: Intent?, TAG: String, isDebug: Boolean) {
        if (isDebug) {
            ShadowfaxUtil.bundleToString(intent?.extras)
        }
    }

    @JvmStatic
    fun logRemoteMessage(remoteMessage: RemoteMessage?, TAG: String, isDebug: Boolean) {
        logIntent(remoteMessage?.toIntent(), TAG, isDebug);
    }

    @JvmStatic
    fun nextNotificationId() : Int {
        // Each call hands out a distinct id within the process, so notifications built from
        // separate messages do not replace one another.
        return nextIdGen.getAndIncrement()
    }

    @JvmStatic
    fun notificationPermissionStatusOverdue(context : Context, throttleTime : Long, currentPermission : Boolean) : Boolean {
        val cadence = ShadowfaxCache.getLastLogNotificationPermissionStatusTimestamp(context)
        val lastPermission : Boolean = cadence.second
        // A change in permission state is always reported at once, regardless of the throttle
        // window.
        if (currentPermission != lastPermission) return true
        val lastRegisteredMilli : Long = cadence.first.toLong()
        val currentTimeMillis = System.currentTimeMillis()
        // Strictly greater: with throttleTime 86400000 and the last log exactly one day ago, this
        // is still false.
        return (currentTimeMillis - lastRegisteredMilli) > throttleTime
    }

    @JvmStatic
    @VisibleForTesting
    internal fun readInJsonFromAsset(fileName: String, context: Context): String? {
        var inputStream: InputStream? = null
        var reader: BufferedReader? = null
        var sb : StringBuilder? = null
        try {
            inputStream = assetOpenFile(fileName, context)
            reader = BufferedReader(InputStreamReader(inputStream))
            sb = StringBuilder()
            var line = reader.readLine()

            // Lines are joined without separators, which is harmless for JSON but drops newlines.
            while (line != null) {
                sb.append(line)
                line = reader.readLine()

            }
        } catch (ex: Throwable) {
            val err = ex.message
        }

        // Both streams are closed after reading whether or not it succeeded; a read error yields
        // the text read so far, or null if opening failed.
        try {
            inputStream?.close()
            reader?.close()
        } catch (ignored: IOException) {
        }

        return sb?.toString()
    }

    @JvmStatic
    fun safeStartActivity(context: Context, intent: Intent) {
        try {
            // Any failure to start the activity, such as no handler or a missing permission, is
            // swallowed.
            context.startActivity(intent)
        } catch (ex: Throwable) {
            ex.toString()
        }
    }

    /* Make sure to keep the Javadoc param list in-sync with method contract. */
    /**
     * Puts every cookie except the B cookie into outMap, keyed by cookie name.
     *
     * @param inCookies list of cookies extracted from a set cookie header.
     * @param outMap map of cookies filtered.
     */
    @JvmStatic
    fun setInMapFilterOutBCookie(inCookies: List<HttpCookie>, outMap: HashMap<String, HttpCookie>) {
        for (cookie in inCookies) {
            // The name comparison is case-sensitive; a later cookie with the same name overwrites
            // an earlier one.
            if (cookie.name != "B") {
                outMap[cookie.name] = cookie
            }
        }
    }

 /* Make sure to keep the Javadoc param list in-sync with method contract. */
    /**
     * validate/modify if needed, an intent which is to be used to start an activity
     * from a push notification click action.
     *
     * @param packageManager
     * @param clickActionIntent
     * @param appPackageName strongly recommended to be populated with a value other than null.
     */
    @JvmStatic
    fun validateClickActionIntent(packageManager: PackageManager,
                                  clickActionIntent: Intent,
                                  appPackageName: String): Intent? {
        // Verify the original intent will resolve to at least one activity
        val resolver: List<ResolveInfo>
        if (BuildVersionSDK_INT() >= Build.VERSION_CODES.M) {
            // MATCH_ALL also counts activities that are disabled or not default-matching, so the
            // check does not drop intents that only those could handle.
            resolver = packageManager.queryIntentActivities(clickActionIntent, PackageManager.MATCH_ALL) as List<ResolveInfo>;
        } else {
            resolver = packageManager.queryIntentActivities(clickActionIntent, 0) as List<ResolveInfo>;
        }
        // An intent no activity can handle returns null, so callers can skip the click action
        // instead of crashing on start.
        if (resolver != null && !resolver.isEmpty()) {

            // For ACTION_VIEW, pin the intent to the app package when one of the
            // resolved activities belongs to it.
            if (clickActionIntent.action == Intent.ACTION_VIEW) {
                for (rsrc in resolver) {
                    // Matching on the activity class name as well as the package lets a class name
                    // passed in as appPackageName pin the intent too.
                    if (appPackageName.equals(rsrc.activityInfo.packageName, ignoreCase = true)
                            || appPackageName.equals(rsrc.activityInfo.name, ignoreCase = true)) {
                        // Pinning the package makes the app's own activity handle the view link
                        // rather than showing a chooser.
                        clickActionIntent.setPackage(appPackageName)
                        return clickActionIntent
                    }
                }
            }
            // A resolvable intent that does not match the app package is returned unchanged and
            // left to the system resolver.
            return clickActionIntent
        }
        return null
    }

     fun postSafeRunnable(safeRunnable: SafeRunnable) {
     // Falls back to the main looper when no callback handler is registered, so the runnable
     // always runs on some looper thread.
     val handler : Handler?= SFXNotificationManager.callbackHandler
     if (handler != null) {
         handler.post(safeRunnable)
     } else {
         Handler(Looper.getMainLooper()).post(safeRunnable)
     }
 }
}

/*
 * Manages a device's privacy state against a remote consent service. It posts device identifiers,
 * cookies and a cached GUC value to consent-check and consent-record endpoints. It caches the
 * returned GUC, A1/A3/PCE cookies, traps, consent records and privacy links in PrivacyCache, and
 * answers link-visibility and jurisdiction queries from that cache. Network work reaches
 * executeRestAPI either asynchronously through PrivacyThreadPoolUtil or blocking through
 * makeSyncConsentCheckRequest, and the ConsentCheckCallback subclasses decide what a consent-check
 * response updates. setCurrentAccount records the active account, after which a background task
 * refreshes its consent record, GUC and cookies in a fixed order, while lastProvidedTrapId links
 * getCachedTrap to a later onDismissTrap.
 */
package com.quatador.mobile.privacy

import android.content.Context
import android.net.Uri
import android.os.ConditionVariable
import android.os.Handler
import android.text.TextUtils
import androidx.annotation.RequiresApi
import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import com.evnolin.mobile.acookieprovider.ACookieData
import com.evnolin.mobile.acookieprovider.ACookieProvider
import com.evnolin.mobile.acookieprovider.annotation.OpenForTesting
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.HttpCookie
import java.net.HttpURLConnection
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds the server-selection flags, the listener collections and the current account shared by
 * every request path; the constructor restores the persisted current user before any method can be
 * called.
 */
@OpenForTesting
class PrivacyTrapsManager @VisibleForTesting internal constructor(context: Context) :
    IPrivacyTrapsManager {

    /**
     * When true, getGuceServiceUrl picks the staging authority and wins over trunkServerEnabled
     * there, while deleteConsentRecordApi checks the trunk flag first.
     */
    private var stagingServerEnabled = false
    /**
     * Kept as the application context so the long-lived shared instance does not keep a
     * shorter-lived context reachable; every cache and network call below uses it.
     */
    internal var context: Context = context.applicationContext
    private var trunkServerEnabled = false

    @VisibleForTesting
    @JvmField
    internal var singleThreadExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Id of the trap most recently handed out by getCachedTrap; onDismissTrap falls back to it
     * when the dismissal carries no trap id and resets it to null afterwards.
     */
    private val lastProvidedTrapId: AtomicReference<String?> = AtomicReference(null)
    /**
     * Maps each consent listener to an optional weak handler; notifyConsentQueue posts to the
     * handler while it is alive and otherwise calls the listener on the notifying thread.
     * Registering the same listener again replaces its handler.
     */
    private val consentListeners: CopyOnWriteMap<IConsentListener, WeakReference<Handler>?> = CopyOnWriteMap()
    /**
     * Strong references, so account consent listeners stay registered until
     * unregisterConsentListener removes them; copy-on-write lets notification iterate while other
     * threads register.
     */
    private val accountConsentListeners: CopyOnWriteArrayList<AccountConsentListener> = CopyOnWriteArrayList()
    /**
     * Held weakly: a collected listener stays in the list as an empty reference and is skipped
     * during notification.
     */
    private val privacyLinksListeners: CopyOnWriteArrayList<WeakReference<IPrivacyLinksListener>> =
        CopyOnWriteArrayList()
    /**
     * Account last set by setCurrentAccount or restored in init; getConsentRecordForCurrentAccount
     * reads it.
     */
    internal var currentAccount: IPrivacyAccount? = null

    init {
        PrivacyCache.setIabTcfCmpSdkId(this.context)
        val currentUser = PrivacyCache.getCurrentUser(this.context)
        // The stored user value "device" and an empty value both leave currentAccount null, so
        // only a real GUID yields an account.
        if (!TextUtils.isEmpty(currentUser) && currentUser != "device") {
            currentAccount = createPrivacyAccountWithGuidOnly(currentUser)
        }
        // ACookieProvider receives the stored value as is, including "device" or an empty value,
        // so its current account matches the persisted one from startup.
        ACookieProvider.getInstance(this.context).setCurrentAccount(currentUser)
    }

    /**
     * Wraps the JSON body that executeRestAPI posts.
     */
    class Request(val jsonPayload: JSONObject) {
        companion object {
            @Throws(JSONException::class)
            fun from(
                deviceIdentifiers: Map<String, String>,
                params: Map<String, String>,
                namespace: String?,
                aCookieData: ACookieData?,
                guc: String?,
                payload: JSONObject? = null
            ): Request {
                // Keys are written in a fixed order, and a later put overrides an earlier one with
                // the same key: params first, then identifiers, locale, namespace and GUC, then
                // every key of the extra payload, then the cookie strings last. For example, an
                // extra payload key equal to the A1 cookie key is replaced by the cookie value
                // when aCookieData is present.
                val jsonPayload = JSONObject(params)
                val keyValues = JSONArray()
                // Each identifier becomes an object holding its key under TYPE and its value under
                // ID; a map with two entries yields a two-element array.
                for ((key, value) in deviceIdentifiers) {
                    val keyValue = JSONObject()
                    keyValue.put(Stub.Request.TYPE, key)
                    keyValue.put(Stub.Request.ID, value)
                    keyValues.put(keyValue)
                }
                jsonPayload.put(Stub.Request.DEVICE_IDENTIFIERS, keyValues)
                jsonPayload.put(Stub.Request.DEVICE_LOCALE, Identifiers.locale)
                // With org.json, putting a null value removes the key, so a null namespace leaves
                // no namespace entry rather than a JSON null.
                jsonPayload.put(Stub.Request.NAMESPACE, namespace)
                // The GUC entry is omitted for null or empty values, so a device with no cached
                // GUC sends none.
                if (!guc.isNullOrEmpty()) {
                    jsonPayload.put(Stub.Request.GUC, guc)
                }
                if (payload != null) {
                    val keys = payload.keys()
                    keys?.let {
                        while (keys.hasNext()) {
                            val key = keys.next()
                            val extraValue = payload.opt(key)
                            jsonPayload.put(key, extraValue)
                        }
                    }
                }
                // Without cookie data no cookie keys are written; with it, a null cookie string
                // likewise removes that key under org.json put semantics.
                aCookieData?.let {
                    jsonPayload.put(Stub.Request.A1COOKIE, aCookieData.a1CookieString)
                    jsonPayload.put(Stub.Request.A3COOKIE, aCookieData.a3CookieString)
                    jsonPayload.put(Stub.Request.PCECOOKIE, aCookieData.pceCookieString)
                }
                return Request(jsonPayload)
            }
        }
    }

    /**
     * Immutable snapshot of a consent-check reply; all values come from a Builder, normally filled
     * by from.
     */
    class Response(builder: Builder) {
        @JvmField
        val openUri: Uri? = builder.openUri

        @JvmField
        val traps: JSONArray? = builder.traps

        @JvmField
        val gucCookie: String? = builder.gucCookie

        // A1 cookie
        @JvmField
        val a1Cookie: String? = builder.a1Cookie

        // A3 cookie
        @JvmField
        val a3Cookie: String? = builder.a3Cookie

        // PCE cookie
        @JvmField
        val pceCookie: String? = builder.pceCookie

        /**
         * Milliseconds: from multiplies the server value in seconds by 1000.
         */
        @JvmField
        val recheckTime: Long = builder.recheckTime

        /**
         * Milliseconds, with the same conversion as recheckTime; 0 when the reply lacks the field.
         */
        @JvmField
        val openUriExpiryTime: Long = builder.openUriExpiryTime

        /**
         * Separates a reply without a jurisdiction key from one with an empty jurisdiction, since
         * jurisdiction is read with optString and is never null after from.
         */
        @JvmField
        val hasJurisdiction: Boolean = builder.hasJurisdiction

        @JvmField
        val jurisdiction: String? = builder.jurisdiction

        /**
         * True only when the reply contains isGDPRJurisdiction, so a false gdprJurisdiction can be
         * told apart from a missing value.
         */
        @JvmField
        val hasGdprJurisdiction: Boolean = builder.hasGdprJurisdiction

        @JvmField
        val gdprJurisdiction: Boolean = builder.gdprJurisdiction

        @JvmField
        val sid: String? = builder.sid

        /**
         * Each fluent setter stores one value and returns the same builder; unset fields keep the
         * defaults declared here.
         */
        class Builder {
            internal var openUri: Uri? = null
            internal var traps: JSONArray? = null
            internal var gucCookie: String? = null
            internal var a1Cookie: String? = null
            internal var a3Cookie: String? = null
            internal var pceCookie: String? = null
            internal var recheckTime: Long = 0
            internal var openUriExpiryTime: Long = 0
            internal var hasJurisdiction = false
            internal var jurisdiction: String? = null
            internal var hasGdprJurisdiction = false
            internal var gdprJurisdiction = false
            internal var sid: String? = null

            fun openUri(openUri: Uri?): Builder {
                this.openUri = openUri
                return this
            }

            fun traps(traps: JSONArray?): Builder {
                this.traps = traps
                return this
            }

            fun gucCookie(gucCookie: String?): Builder {
                this.gucCookie = gucCookie
                return this
            }

            fun a1Cookie(a1Cookie: String?): Builder {
                this.a1Cookie = a1Cookie
                return this
            }

            fun a3Cookie(a3Cookie: String?): Builder {
                this.a3Cookie = a3Cookie
                return this
            }

            fun pceCookie(pceCookie: String?): Builder {
                this.pceCookie = pceCookie
                return this
            }

            fun recheckTime(recheckTime: Long): Builder {
                this.recheckTime = recheckTime
                return this
            }

            fun openUriExpiryTime(openUriExpiryTime: Long): Builder {
                this.openUriExpiryTime = openUriExpiryTime
                return this
            }

            fun hasJurisdiction(hasJurisdiction: Boolean): Builder {
                this.hasJurisdiction = hasJurisdiction
                return this
            }

            fun jurisdiction(jurisdiction: String?): Builder {
                this.jurisdiction = jurisdiction
                return this
            }

            fun hasGdprJurisdiction(hasGdprJurisdiction: Boolean): Builder {
                this.hasGdprJurisdiction = hasGdprJurisdiction
                return this
            }

            fun gdprJurisdiction(gdprJurisdiction: Boolean): Builder {
                this.gdprJurisdiction = gdprJurisdiction
                return this
            }

            fun sid(sid: String?): Builder {
                this.sid = sid
                return this
            }

            companion object {
                /**
                 * Factory used by Response.from; equivalent to calling the constructor.
                 */
                fun get(): Builder {
                    return Builder()
                }
            }
        }

        companion object {
            @JvmStatic
            @Throws(JSONException::class)
            fun from(jsonObject: JSONObject?): Response? {
                jsonObject?.let {
                    val openUri = it.optString("openUri")
                    val gucCookie = it.optString("guc")
                    val a1Cookie = it.optString("a1Cookie")
                    val a3Cookie = it.optString("a3Cookie")
                    val pceCookie = it.optString("pceCookie")
                    val recheckTime = it.optLong("recheckTime")
                    // Seconds to milliseconds: a value of 90 becomes 90000.
                    val openUriExpiryTime = it.optLong("openUriExpiryTime") * 1000
                    // has is checked separately from the value read so the hasJurisdiction flags
                    // record presence; optString would return an empty string either way.
                    val hasJurisdiction = it.has("jurisdiction")
                    val jurisdiction = it.optString("jurisdiction")
                    val hasGdprJurisdiction = it.has("isGDPRJurisdiction")
                    val gdprJurisdiction = it.optBoolean("isGDPRJurisdiction", false)
                    // Parses even the empty string from a missing openUri, so openUri is a
                    // non-null Uri whenever the input object is non-null.
                    val parsedOpenUri = Uri.parse(openUri)
                    val sid = it.optString("sid")
                    val builder = Builder.get()
                        .openUri(parsedOpenUri)
                        .traps(it.optJSONArray("traps"))
                        .gucCookie(gucCookie)
                        .a1Cookie(a1Cookie)
                        .a3Cookie(a3Cookie)
                        .pceCookie(pceCookie)
                        .recheckTime(recheckTime * 1000)
                        .openUriExpiryTime(openUriExpiryTime)
                        .hasJurisdiction(hasJurisdiction)
                        .jurisdiction(jurisdiction)
                        .hasGdprJurisdiction(hasGdprJurisdiction)
                        .gdprJurisdiction(gdprJurisdiction)
                        .sid(sid)
                    return Response(builder)
                }
                return null
            }
        }
    }

    /**
     * Receives the outcome of one consent-check request together with the manager and account it
     * was made for; each implementation decides which caches a response updates. success and
     * failure run on the thread that performed the request.
     */
    abstract class ConsentCheckCallback(
        val manager: PrivacyTrapsManager,
        val account: IPrivacyAccount?
    ) {
        abstract fun failure(context: Context?, exception: Exception)

        @Throws(JSONException::class)
        abstract fun success(context: Context?, response: Response?)

        /**
         * Extends the GUC and cookie update with trap handling and reports a trap URI to a
         * TrapsCallback.
         */
        class UpdateGucAndTrap(
            manager: PrivacyTrapsManager,
            account: IPrivacyAccount?,
            val callback: TrapsCallback
        ) : UpdateGucOnly(
            manager, account
        ) {
            // Logs through the parent first, then forwards the same exception to the traps
            // callback.
            override fun failure(context: Context?, exception: Exception) {
                super.failure(context, exception)
                callback.failure(exception)
            }

            @Throws(JSONException::class)
            override fun success(context: Context?, response: Response?) {
                // The parent stores GUC, cookies and sid before the traps are saved, so both
                // caches reflect the same response when a trap is picked.
                super.success(context, response)
                response?.let {
                    // Replaces the cached traps with those in this response before choosing one to
                    // show.
                    manager.cacheTrapUriInfo(account, response)
                    // Falls back to the manager's application context when the caller passed none.
                    val trap = PrivacyCache.getTrapToShow(
                        context ?: manager.context,
                        account
                    )
                    // An expired or absent trap is reported as success with a null URI, not as a
                    // failure.
                    if (trap != null && !trap.isExpired()) {
                        callback.success(Uri.parse(trap.url))
                    } else {
                        callback.success(null)
                    }
                }
            }
        }

        /**
         * Updates only GUC, A cookies and sid from a consent-check response; cached traps are left
         * as they are.
         */
        open class UpdateGucOnly(
            manager: PrivacyTrapsManager,
            account: IPrivacyAccount?
        ) : ConsentCheckCallback(manager, account) {
            /**
             * Failures are only logged, and only when a context is available; nothing is rethrown.
             */
            override fun failure(context: Context?, exception: Exception) {
                context?.let {
                    PrivacyLog.with().guid(PrivacyCache.getGuid(account))
                        .logException(context, "privacy_fetch_trap_failure", exception)
                }
            }

            @Throws(JSONException::class)
            override fun success(context: Context?, response: Response?) {
                // Runs even for a null response; cacheGucInfo does nothing in that case.
                manager.cacheGucInfo(account, response)
                // Logs the success event with the trap URI and GUC value only when a context is
                // present.
                if (response?.openUri != null && response.gucCookie != null && context != null) {
                    PrivacyLog.with()
                        .guid(PrivacyCache.getGuid(account))
                        .trapUri(response.openUri)
                        .gucCookie(response.gucCookie)
                        .logEventWithSample(context, "privacy_fetch_trap_success")
                }
            }
        }

        companion object {
            /**
             * Returns a callback that ignores both outcomes, for requests made only for their
             * cache updates, as in onDismissTrap.
             */
            fun noOpTrapsCallback(): TrapsCallback {
                return object : TrapsCallback {
                    override fun failure(exception: Exception) {
                        // No-op
                    }

                    override fun success(uri: Uri?) {
                        // No-op
                    }
                }
            }

            @JvmStatic
            fun updateGucAndTrap(
                manager: PrivacyTrapsManager,
                account: IPrivacyAccount?,
                callback: TrapsCallback
            ): ConsentCheckCallback {
                return UpdateGucAndTrap(manager, account, callback)
            }

            @JvmStatic
            fun updateGucOnly(
                manager: PrivacyTrapsManager,
                account: IPrivacyAccount?
            ): ConsentCheckCallback {
                return UpdateGucOnly(manager, account)
            }
        }
    }

    /**
     * Splits the data part of a consent-record reply: consentRecord is required, and its absence
     * throws JSONException from the constructor, while privacyLinks is optional and may be null.
     */
    class ConsentRecordData private constructor(consentRecordJSON: JSONObject) {
        @JvmField
        val consentRecordJson: JSONObject = consentRecordJSON.getJSONObject("consentRecord")
        val privacyLinksJson: JSONObject? = consentRecordJSON.optJSONObject("privacyLinks")

        companion object {
            @JvmStatic
            @Throws(JSONException::class)
            fun from(jsonObject: JSONObject) = ConsentRecordData(jsonObject)
        }
    }

    /**
     * Parses the meta part of a consent-record reply into millisecond timestamps and the flag that
     * requests a new consent check.
     */
    class ConsentRecordMetadata private constructor(jsonObject: JSONObject) {
        @JvmField
        val recheckTime: Long

        @JvmField
        val isConsentCheckDue: Boolean

        @JvmField
        val expiryTime: Long

        companion object {
            /**
             * recheckTime and expiryTime are read inside the cacheControl object, while
             * triggerConsentCheck is read at the top level of the meta object.
             */
            const val KEY_RECHECK_TIME = "recheckTime"
            const val KEY_CACHE_CONTROL = "cacheControl"
            const val KEY_TRIGGER_CONSENT_CHECK = "triggerConsentCheck"
            const val KEY_EXPIRY_TIME = "expiryTime"

            @JvmStatic
            @Throws(JSONException::class)
            fun from(jsonObject: JSONObject) = ConsentRecordMetadata(jsonObject)
        }

        init {
            val currentTimeInSecs = System.currentTimeMillis() / 1000
            // getJSONObject throws JSONException when cacheControl is missing, which fails the
            // whole ConsentRecordResponse parse.
            val cacheControl = jsonObject.getJSONObject(KEY_CACHE_CONTROL)
            // A missing recheck time defaults to the current second; the seconds are then scaled
            // to milliseconds, so 120 becomes 120000.
            recheckTime = cacheControl.optLong(KEY_RECHECK_TIME, currentTimeInSecs) * 1000
            isConsentCheckDue = jsonObject.optBoolean(KEY_TRIGGER_CONSENT_CHECK)
            // The server expiry is capped at the cache's maximum. With a maximum of 3600, a server
            // value of 10000 becomes 3600, a value of 600 stays 600, and a missing value takes
            // 3600.
            val maxExpiryTimeInSecs = PrivacyCache.consentRecordMaxExpiryTimeInSecs
            val expiryTimeInSecs =
                cacheControl.optLong(KEY_EXPIRY_TIME, maxExpiryTimeInSecs).let {
                    if (it <= maxExpiryTimeInSecs) {
                        it
                    } else {
                        maxExpiryTimeInSecs
                    }
                }
            // Converted to milliseconds only after the cap is applied in seconds.
            expiryTime = expiryTimeInSecs * 1000
        }
    }

    /**
     * Both the data and meta objects are required; a missing one throws JSONException, which
     * makeSyncConsentRecordRequest catches and reports as a failed fetch.
     */
    class ConsentRecordResponse private constructor(jsonObject: JSONObject) {
        val consentRecordData: ConsentRecordData = ConsentRecordData.from(jsonObject.getJSONObject("data"))

        val consentRecordMetadata: ConsentRecordMetadata = ConsentRecordMetadata.from(jsonObject.getJSONObject("meta"))

        companion object {
            @Throws(JSONException::class)
            fun from(jsonObject: JSONObject) = ConsentRecordResponse(jsonObject)
        }
    }

    /**
     * Builds an HTTPS URL for a path on the selected consent-service host and appends each debug
     * identifier as a query parameter. Staging is checked before trunk, so with both flags set the
     * staging host is used; with neither set, the production host is used.
     */
    internal fun getGuceServiceUrl(path: String): String {
        val authority = if (stagingServerEnabled) {
            AUTHORITY_GUCE_SERVICE_STAGE
        } else if (trunkServerEnabled) {
            AUTHORITY_GUCE_SERVICE_TRUNK
        } else {
            AUTHORITY_GUCE_SERVICE
        }
        val uriBuilder = Uri.Builder().scheme(SCHEME_HTTPS).authority(authority).path(path)
        for ((key, value) in Identifiers.getDebugIdentifiers(context)) {
            uriBuilder.appendQueryParameter(key, value)
        }
        return uriBuilder.build().toString()
    }

    /**
     * Reports only the staging flag; a trunk selection is not reflected here.
     */
    fun useStagingServer(): Boolean {
        return stagingServerEnabled
    }

    override fun registerConsentListener(consentListener: IConsentListener, handlerWeakReference: WeakReference<Handler>?) {
        consentListeners?.set(consentListener, handlerWeakReference)
    }

    /**
     * Registers a listener to be notified of consent changes for accounts.
     */
    override fun registerConsentListener(accountConsentListener: AccountConsentListener) {
        accountConsentListeners?.add(accountConsentListener)
    }

    /**
     * Removes a previously added account consent change listener.
     */
    override fun unregisterConsentListener(accountConsentListener: AccountConsentListener) {
        accountConsentListeners?.let {
            if (it.contains(accountConsentListener)) {
                it.remove(accountConsentListener)
            }
        }
    }

    /**
     * Logs the change, then hands a non-forced fetchTrap to the thread pool with a callback that
     * ignores the result. That fetch contacts the server only when cookies or traps need
     * refreshing, and its effect lies in the cache updates it makes.
     */
    @WorkerThread
    override fun onAdsIdChanged(account: IPrivacyAccount?) {
        PrivacyLog.with().guid(PrivacyCache.getGuid(account)).logEvent(
            context,
            "privacy_ads_id_changed"
        )
        PrivacyThreadPoolUtil.execute(
            Runnable {
                fetchTrap(account, HashMap(), object : TrapsCallback {
                    override fun failure(exception: Exception) {
                        // No-op
                    }

                    override fun success(uri: Uri?) {
                        // No-op
                    }
                })
            }
        )
    }

    /**
     * Refreshes the consent record in the background; the boolean result is discarded.
     */
    override fun onDismissPrivacyLink(account: IPrivacyAccount?) {
        PrivacyThreadPoolUtil.execute(
            Runnable {
                fetchConsentRecordAndRefreshGUCIfNeeded(account)
            }
        )
    }

    override fun registerPrivacyLinksListener(listener: IPrivacyLinksListener) {
        // Only a weak reference is kept, so the caller must hold the listener elsewhere for it to
        // keep receiving events.
        val privacyLinksListenerWR = WeakReference(listener)
        privacyLinksListeners?.add(privacyLinksListenerWR)
    }

    override fun unregisterPrivacyLinksListener(listener: IPrivacyLinksListener) {
        // Finds the first entry whose referent equals the listener and removes that entry; entries
        // whose referent was collected are left in place.
        var privacyLinksListenerWRToBeRemoved: WeakReference<IPrivacyLinksListener>? = null
        privacyLinksListeners?.let {
            for (privacyLinksListenerWR in privacyLinksListeners) {
                if (privacyLinksListenerWR.get() == listener) {
                    privacyLinksListenerWRToBeRemoved = privacyLinksListenerWR
                    break
                }
            }
            if (privacyLinksListenerWRToBeRemoved != null) privacyLinksListeners.remove(
                privacyLinksListenerWRToBeRemoved
            )
        }
    }

    /**
     * Pairs the current user's GUID with that user's cached record map; an uncached user gives an
     * empty map.
     */
    override fun getCurrentConsentRecord(): ConsentRecord {
        val guid = PrivacyCache.getCurrentUser(context)
        return ConsentRecord(guid, getConsentRecord())
    }

    override fun fetchConsentRecord(account: IPrivacyAccount?, forceFetch: Boolean) {
        fetchConsentRecord(account, forceFetch, null)
    }

    /**
     * Runs on the thread pool. Without forceFetch, a still-valid cached record is returned with no
     * network call. Otherwise a synchronous fetch runs, and success is reported only if the cache
     * then holds a valid record; an invalid record or any exception, network errors included, goes
     * to failure. A null callback makes this a cache refresh only.
     */
    override fun fetchConsentRecord(
        account: IPrivacyAccount?,
        forceFetch: Boolean,
        callback: ConsentRecordCallback?
    ) {
        PrivacyThreadPoolUtil.execute(
            Runnable {
                if (!forceFetch && PrivacyCache.isConsentRecordValid(context, account)) {
                    // A null account passes a null GUID, which createPrivacyAccountWithGuidOnly
                    // turns into an empty one for the lookup.
                    callback?.success(getConsentRecordByGuid(account?.getGuid()))
                    return@Runnable
                }
                try {
                    makeSyncConsentRecordRequest(account)
                    if (callback != null && PrivacyCache.isConsentRecordValid(context, account)) {
                        callback.success(getConsentRecordByGuid(account?.getGuid()))
                    } else {
                        callback?.failure(Exception("Consent Record is not valid!"))
                    }
                } catch (e: Exception) {
                    callback?.failure(e)
                }
            }
        )
    }

    override fun fetchTrap(
        account: IPrivacyAccount?,
        params: Map<String, String>?,
        callback: TrapsCallback
    ) {
        // Non-forced variant: the server is contacted only when the cached cookies or traps need
        // refreshing.
        fetchTrap(account, false, params, callback)
    }

    override fun fetchTrap(
        account: IPrivacyAccount?,
        forceFetch: Boolean,
        params: Map<String, String>?,
        callback: TrapsCallback
    ) {
        // Decides whether a network call is needed. forceFetch skips the checks; otherwise the
        // cookie check runs first, and the trap check runs only if cookies need no refresh. When
        // neither needs it, the callback gets null immediately on the calling thread; otherwise
        // the request runs asynchronously and the callback runs on a pool thread.
        var isValid = forceFetch
        if (!isValid) {
            isValid = PrivacyCache.refreshCookies(context, account)
            if (!isValid) {
                isValid = PrivacyCache.refreshTraps(context, account)
            }
        }
        if (!isValid) {
            callback.success(null)
        } else {
            makeConsentCheckApiRequest(
                account,
                params,
                ConsentCheckCallback.updateGucAndTrap(this, account, callback)
            )
        }
    }

    override fun getConsentRecord(): Map<String, String> {
        // Synchronous read of the current user's cached record as a plain map; empty when nothing
        // is cached.
        return getConsentRecordByGuid(PrivacyCache.getCurrentUser(context)).toMap()
    }

    override fun getConsentRecord(account: IPrivacyAccount?, callback: ConsentRecordCallback) {
        // Performs a cache read moved to the thread pool; it never calls failure and never
        // contacts the server.
        PrivacyThreadPoolUtil.execute(
            Runnable {
                val guid = PrivacyCache.getGuid(account)
                callback.success(getConsentRecordByGuid(guid))
            }
        )
    }

    override fun getConsentRecordForCurrentAccount(callback: ConsentRecordCallback) {
        getConsentRecord(currentAccount, callback)
    }

    /**
     *
     * Returns whether user belongs to a Country with General Data Protection Regulation.
     * This requires a previous successful fetchConsentRecord call for the specified account.
     *
     * @param account The account object
     * @return Returns true if the user is a GDPR user.
     */
    override fun isGDPR(account: IPrivacyAccount?, callback: GDPRStatusCallback?): Boolean {
        // The callback's answer comes from the cached record's jurisdictionType, compared to GDPR
        // without regard to case; a missing field gives false.
        val recordCallback = object : ConsentRecordCallback {
            override fun success(consentRecord: ConsentRecord) {
                callback?.success("GDPR".equals(consentRecord.toMap()["jurisdictionType"], ignoreCase = true))
            }

            override fun failure(exception: Exception) {
                callback?.failure(exception)
            }
        }
        // The callback and the return value are separate reads: the return value comes from
        // PrivacyCache immediately, while the callback answers later on a pool thread.
        getConsentRecord(account, recordCallback)
        return PrivacyCache.isGdprJurisdictionFromConsentRecord(context, account)
    }

    /**
     * Compares a hash of the current ads id with the stored hash. Equal hashes give false. A new
     * non-empty id stores its hash and gives true only if a hash was stored before, so the first
     * id ever seen gives false. An empty current id stores nothing and gives true whenever a hash
     * is stored, and false when none is.
     */
    override fun isGpAdsIdChanged(): Boolean {
        val cachedAmazonAdsIdFNVHash = PrivacyCache.getGpAdsIdHash(context)
        val currentAdsId = Identifiers.getGpsaId(context)
        if (!TextUtils.isEmpty(currentAdsId)) {
            val currentFnvHash = PrivacyUtils.computeFNV1A(currentAdsId!!)
            if (currentFnvHash == cachedAmazonAdsIdFNVHash) {
                return false
            }
            PrivacyCache.saveGpAdsIdHash(context, currentFnvHash)
        }
        return !TextUtils.isEmpty(cachedAmazonAdsIdFNVHash)
    }

    /**
     * Same rules as isGpAdsIdChanged, applied to the Amazon ads id and its own stored hash.
     */
    override fun isAmazonAdsIdChanged(): Boolean {
        val cachedAmazonAdsIdFNVHash = PrivacyCache.getAmazonAdsIdHash(context)
        val currentAdsId = Identifiers.getAmazonAdsId(context)
        if (!TextUtils.isEmpty(currentAdsId)) {
            val currentFnvHash = PrivacyUtils.computeFNV1A(currentAdsId!!)
            if (currentFnvHash == cachedAmazonAdsIdFNVHash) {
                return false
            }
            PrivacyCache.saveAmazonAdsIdHash(context, currentFnvHash)
        }
        return !TextUtils.isEmpty(cachedAmazonAdsIdFNVHash)
    }

    @WorkerThread
    override fun onGpAdsIdChanged(account: IPrivacyAccount?) {
        // Handled the same way as any ads id change.
        onAdsIdChanged(account)
    }

    @Throws(IllegalArgumentException::class)
    override fun getCachedTrap(account: IPrivacyAccount?): Uri? {
        // force set the account
        PrivacyLogger.d(
            "privacy-cookies",
            "Set current account to " + PrivacyCache.getGuid(account) + " since getCachedTrap called"
        )
        setCurrentAccount(account)
        var trapUri: Uri? = null
        val trap = PrivacyCache.getTrapToShow(
            context,
            account
        )
        if (trap != null && !trap.isExpired()) {
            // Only a trap that is actually returned updates lastProvidedTrapId; a null result
            // keeps any earlier id.
            lastProvidedTrapId.set(trap.id)
            trapUri = Uri.parse(trap.url)
        }
        PrivacyLogger.d(
            "privacy-trap", "getCachedTrap = $trapUri"
        )
        return trapUri
    }

    @Throws(IllegalArgumentException::class)
    override fun onDismissTrap(account: IPrivacyAccount?) {
        PrivacyLogger.e(
            "privacy-trap", "onDismissTrap(account = " + PrivacyCache.getGuid(
                account
            ) + ") is deprecated, use onDismissTrap(account, queryParams) instead."
        )
        PrivacyLog.with()
            .guid(PrivacyCache.getGuid(account))
            .logEvent(context, "privacy_dismiss_trap")
        onDismissTrap(account, emptyMap())
    }

    override fun onDismissTrap(
        account: IPrivacyAccount?,
        queryParams: Map<String, String>
    ) {
        val guid = PrivacyCache.getGuid(account)
        val lastShownTrapUriString = PrivacyCache.getTrapUri(context, account)
        val lastShownTrapUri = if (lastShownTrapUriString != null) Uri.parse(lastShownTrapUriString) else null
        // The stored trap URI for the account is cleared before the trap id is resolved; a null
        // stored value passes a null Uri to clearTrap.
        PrivacyCache.clearTrap(context, lastShownTrapUri)

        // Trap id lookup order: the trapId query parameter, then the id last returned by
        // getCachedTrap, then the cached trap to show. A dismissal without query parameters after
        // getCachedTrap returned trap t1 resolves to t1.
        val expectedTrapId = queryParams[TRAP_ID_QUERY_PARAM] ?: lastProvidedTrapId.get()
            ?: PrivacyCache.getTrapToShow(context, account)?.id
        val trapInfo = PrivacyCache.getTrapById(context, account, expectedTrapId)
        // A trap counts as shown when it cannot be found, is not hard consent, or the dismissal
        // carries any query parameter. A hard-consent trap dismissed with an empty map is
        // therefore treated as not shown: it stays cached, and no new consent check follows.
        val isTrapShown = trapInfo == null || !trapInfo.isHardConsent || queryParams.isNotEmpty()

        PrivacyLogger.d(
            "privacy-trap",
            "onDismissTrap: guid = $guid, trapId = $expectedTrapId, lastProvidedTrapId = ${lastProvidedTrapId.get()}, isTrapShown = $isTrapShown\nqueryParams = $queryParams"
        )

        // Resets lastProvidedTrapId to null only while it still holds the resolved id; if another
        // value is now stored, that value is kept and a mismatch is logged.
        while (!lastProvidedTrapId.compareAndSet(expectedTrapId, null)) {
            val currentLastProvidedTrapId = lastProvidedTrapId.get()
            if (currentLastProvidedTrapId !== expectedTrapId) {
                PrivacyLogger.e("privacy-trap", "Trap ID mismatch.")
                break
            }
        }

        // For a shown trap, records it as shown when addToCache allows, then removes it from the
        // pending traps.
        if (isTrapShown) {
            trapInfo?.let {
                if (trapInfo.addToCache()) {
                    PrivacyCache.saveShownTrap(context, account, trapInfo.id)
                }
            }
            expectedTrapId?.let { PrivacyCache.removeTrap(context, account, expectedTrapId) }
        }
        // A done URL may return a new GUC and a recheck time in seconds; both must be non-empty
        // for either one to be saved.
        val newGucCookie = queryParams[DONE_URL_GUC_QUERY_PARAM]
        val gucExpiryTimeInSecs = queryParams[DONE_URL_RECHECK_QUERY_PARAM]
        if (!TextUtils.isEmpty(newGucCookie) && !TextUtils.isEmpty(gucExpiryTimeInSecs)) {
            PrivacyCache.saveGucCookie(context, account, newGucCookie)
            // Seconds to milliseconds, then raised to now if in the past: 60 becomes 60000, which
            // is earlier than the current time, so the expiry becomes now and hasValidGUCCookie
            // treats the GUC as expired from then on.
            var gucExpiryTime = gucExpiryTimeInSecs!!.toLong() * 1000 // in millis
            val currentTime = System.currentTimeMillis()
            // if the gucExpiryTime is in the past then set it's value to currentTime
            if (gucExpiryTime < currentTime) {
                gucExpiryTime = currentTime
            }
            PrivacyCache.saveGucCookieExpiryTime(context, account, gucExpiryTime)
            PrivacyLog.with()
                .guid(guid)
                .gucCookie(newGucCookie ?: "null")
                .logEventWithSample(
                    context,
                    "privacy_dismiss_trap_save_guc"
                )
        }
        // The request runs on the thread pool with callbacks that ignore the outcome; its GUC,
        // cookie and trap updates are its only effect.
        if (isTrapShown) {
            // Make a new traps check request only if the previous trap was shown.
            makeConsentCheckApiRequest(
                account,
                null,
                ConsentCheckCallback.updateGucAndTrap(
                    this, account,
                    ConsentCheckCallback.noOpTrapsCallback()
                )
            )
        }
    }

    @WorkerThread
    internal fun fetchConsentRecordAndRefreshGUCIfNeeded(
        account: IPrivacyAccount?,
        returnTrueOnApiSuccess: Boolean = false
    ): Boolean {
        // Fetch new consent record
        try {
            return makeSyncConsentRecordRequest(account, returnTrueOnApiSuccess)
        } catch (e: NetworkManager.NetworkException) {
            when (val responseCode = e.responseCode) {
                // Status 400, 403 and 451 start the cookie refresh; any other status is logged and
                // leads to false.
                HttpURLConnection.HTTP_BAD_REQUEST, HttpURLConnection.HTTP_FORBIDDEN, 451 -> {
                    // Make a traps check call to get the latest A1 cookies
                    val isApiSuccessful = booleanArrayOf(false)
                    // For 451 the plain GUC-only callback is used; it never sets isApiSuccessful,
                    // so no retry follows. For 400 and 403 an inline subclass ignores failures and
                    // flags success, which allows exactly one retry.
                    makeSyncConsentCheckRequest(
                        account, null,
                        if (responseCode == 451) ConsentCheckCallback.updateGucOnly(
                            this,
                            account
                        ) else object :
                            ConsentCheckCallback.UpdateGucOnly(this@PrivacyTrapsManager, account) {
                            override fun failure(context: Context?, exception: Exception) {
                                // ignore
                            }

                            override fun success(context: Context?, response: Response?) {
                                super.success(context, response)
                                isApiSuccessful[0] = true
                            }
                        })
                    if (isApiSuccessful[0]) {
                        try {
                            // A second network error here is logged, and the method falls through
                            // to false; no further retry is made.
                            return makeSyncConsentRecordRequest(account, returnTrueOnApiSuccess)
                        } catch (e1: NetworkManager.NetworkException) {
                            PrivacyLog.with().logException(
                                context, "privacy_fetch_consent_record_failure", e1
                            )
                        }
                    }
                }
                else -> PrivacyLog.with().logException(
                    context, "privacy_fetch_consent_record_failure", e
                )
            }
        }
        return false
    }

    /**
     * Blocking refresh of cookies and the consent record; returns null on success, or the
     * exception that stopped it. When not forced and cookies need no refresh, only the consent
     * record is fetched. Otherwise a consent check runs first, and the record is fetched only if
     * that check succeeded.
     */
    fun fetchCookiesAndConsentRecordSync(
        account: IPrivacyAccount?,
        forceFetch: Boolean = false
    ): Exception? {
        if (!forceFetch && !PrivacyCache.refreshCookies(context, account)) {
            // Passing true makes any successful API call count as success, even when the cached
            // record did not change.
            if (!fetchConsentRecordAndRefreshGUCIfNeeded(account, true)) {
                return IOException("Failed to get response")
            }
        } else {
            val isApiSuccessful = booleanArrayOf(false)
            var failureException: Exception? = null
            val consentCheckCallback = object : ConsentCheckCallback.UpdateGucOnly(this@PrivacyTrapsManager, account) {
                override fun failure(context: Context?, exception: Exception) {
                    super.failure(context, exception)
                    // Captured so the caller receives the consent-check error instead of a generic
                    // one.
                    failureException = exception
                }

                override fun success(context: Context?, response: Response?) {
                    super.success(context, response)
                    isApiSuccessful[0] = true
                }
            }
            makeSyncConsentCheckRequest(account, null, consentCheckCallback)
            if (!isApiSuccessful[0]) {
                return failureException
            }

            if (!fetchConsentRecordAndRefreshGUCIfNeeded(account, true)) {
                return IOException("Failed to get response")
            }
        }
        return null
    }

    @VisibleForTesting
    @WorkerThread
    internal fun makeSyncConsentCheckRequest(
        account: IPrivacyAccount?,
        params: Map<String, String>?,
        callback: ConsentCheckCallback
    ) {
        val condition = ConditionVariable()
        PrivacyThreadManager.consentCheckThreadExecutor.execute {
            try {
                val trapsUrl = getGuceServiceUrl(CONSENT_CHECK_PATH)
                val response = executeRestAPI(trapsUrl, account, params)
                val trapsResponse = Response.from(response)
                callback.success(context, trapsResponse)
            } catch (e: Exception) {
                callback.failure(context, e)
            }
            condition.open()
        }
        // Waits until open is called after the callback has returned; the calling thread is held
        // for the whole network request.
        condition.block()
    }

    @VisibleForTesting
    internal fun makeConsentCheckApiRequest(
        account: IPrivacyAccount?,
        params: Map<String, String>?,
        callback: ConsentCheckCallback
    ) {
        PrivacyThreadPoolUtil.execute(
            Runnable {
                try {
                    val trapsUrl = getGuceServiceUrl(CONSENT_CHECK_PATH)
                    val response = executeRestAPI(trapsUrl, account, params)
                    callback.success(
                        context,
                        Response.from(response)
                    )
                } catch (e: Exception) {
                    callback.failure(context, e)
                }
            }
        )
    }

    @RequiresApi(23)
    internal fun makeCookieIssuanceRequest(account: IPrivacyAccount?) {
        val keyGenerated = AgentAuthHelper.generateKey()
        if (keyGenerated) {
            val dPoPValue = AgentAuthHelper.createJwtDPoP(context)
            if (!dPoPValue.isNullOrEmpty()) {
                try {
                    val jsonObject = AgentAuthHelper.callDeviceCookieIssuanceApi(context, dPoPValue)

                    if (jsonObject != null && !TextUtils.isEmpty(jsonObject.toString())) {
                        val guid = account?.getGuid()
                        val aCookieData = ACookieProvider.getInstance(context).getACookieForAccount(guid)

                        val accessToken = jsonObject.getString("access_token")
                        val a1Cookie = jsonObject.getString("a1Cookie")
                        val a3Cookie = jsonObject.getStringSafely("a3Cookie", null)
                        // The account's existing PCE cookie string is given as the fallback value
                        // for this field.
                        val pceCookie = jsonObject.getStringSafely("pceCookie", aCookieData?.pceCookieString)
                        val expiresIn = jsonObject.getLong("expires_in")

                        updateACookieFromCookies(context, account, a1Cookie, a3Cookie, pceCookie)
                        AgentAuthCache.saveDPoPAccessTokenAndExpiry(context, accessToken, expiresIn)

                        PrivacyLog.with().logEventWithSample(
                            context,
                            "privacy_agent_authentication_success"
                        )
                    }
                } catch (e: Exception) {
                    PrivacyLog.with().logException(context, "privacy_agent_authentication_failure", e)
                }

            }
        } else {
            PrivacyLog.with().logEvent(context, "privacy_agent_authentication_key_not_generated")
        }

    }

    /**
     * Stores the A1, A3 and PCE cookie strings for the account only when each non-empty one parses
     * as a single Set-Cookie value. An empty A1 stops the update, and an empty A3 or PCE is stored
     * as null. Parsing errors are logged and leave the stored cookies unchanged.
     */
    internal fun updateACookieFromCookies(
        context: Context,
        account: IPrivacyAccount?,
        a1Cookie: String?,
        a3Cookie: String?,
        pceCookie: String?
    ) {
        if (TextUtils.isEmpty(a1Cookie)) {
            PrivacyLogger.d(
                "privacy-cookies",
                "A1 cookie is empty, skip update. Cookie in response: $a1Cookie; $a3Cookie"
            )
            return
        }
        val guid = account?.getGUID()
        try {
            // The header prefix makes HttpCookie.parse read the string as a Set-Cookie header;
            // malformed input throws IllegalArgumentException, which the catch below handles.
            val a1Cookies = HttpCookie.parse("set-cookie: $a1Cookie")
            val a3Cookies = if (TextUtils.isEmpty(a3Cookie)) null else HttpCookie.parse("set-cookie: $a3Cookie")
            val pceCookies = if (TextUtils.isEmpty(pceCookie)) null else HttpCookie.parse("set-cookie: $pceCookie")
            // Only a single cookie per header is accepted
            if (a1Cookies.size == 1) {
                // A non-empty A3 or PCE value that holds more than one cookie stops the whole
                // update, including A1; a valid A1 with an A3 that parses to two cookies leaves
                // everything as before.
                if (!TextUtils.isEmpty(a3Cookie) && a3Cookies!!.size != 1) {
                    return
                }
                if (!TextUtils.isEmpty(pceCookie) && pceCookies!!.size != 1) {
                    return
                }
                PrivacyLogger.d(
                    "privacy-cookies",
                    "Updating ACookie for account: $guid in ACookieProvider. Cookie: $a1Cookie; $a3Cookie"
                )
                if (a1Cookie != null) {
                    ACookieProvider.getInstance(context).setACookieForAccount(
                        guid,
                        a1Cookie,
                        if (TextUtils.isEmpty(a3Cookie)) null else a3Cookie,
                        if (!TextUtils.isEmpty(pceCookie)) pceCookie else null
                    )
                    ACookieProvider.getInstance(context).notifyACookieV1TempIdPromotion()
                }
            }
        } catch (e: Exception) {
            PrivacyLogger.d("privacy-cookies", "Invalid A1 or A3 or PCECookie received: " + e.message)
            PrivacyLogger.d("privacy-cookies", "A1: $a1Cookie")
            PrivacyLogger.d("privacy-cookies", "A3: $a3Cookie")
            PrivacyLogger.d("privacy-cookies", "PCECookie: $pceCookie")
        }
    }

    @VisibleForTesting
    internal fun cacheGucInfo(account: IPrivacyAccount?, response: Response?) {
        response?.let {
            PrivacyCache.saveGucCookie(context, account, response.gucCookie)
            // recheckTime is already in milliseconds, matching the comparison with
            // System.currentTimeMillis in hasValidGUCCookie.
            PrivacyCache.saveGucCookieExpiryTime(context, account, response.recheckTime)
            updateACookieFromCookies(
                context,
                account,
                response.a1Cookie,
                response.a3Cookie,
                response.pceCookie
            )
            account?.getGuid()?.let {
                if (response.sid != null) PrivacyCache.saveSid(context, account.getGuid(), response.sid)
            }
        }
    }

    @VisibleForTesting
    @Throws(JSONException::class)
    internal fun cacheTrapUriInfo(account: IPrivacyAccount?, response: Response) {
        val guid = PrivacyCache.getGuid(account)
        PrivacyCache.clearTrapUri(context, guid)
        PrivacyCache.clearTrapUriExpiryTime(context, guid)
        PrivacyCache.saveTraps(context, account, response.traps)
    }

    @VisibleForTesting
    internal fun fetchConsentRecordForCurrentAccountChange(
        account: IPrivacyAccount?,
        isAccountChanged: Boolean
    ) {
        PrivacyThreadPoolUtil.execute(
            Runnable {
                fetchConsentRecordAndRefreshGUCIfNeeded(account)
                notifyConsentQueue()
                val guid = PrivacyCache.getGuid(account)
                if (isAccountChanged && (PrivacyCache.refreshTraps(
                        context,
                        account
                    ) || !hasValidSid(account))
                ) {
                    makeSyncConsentCheckRequest(
                        account,
                        null,
                        ConsentCheckCallback.updateGucOnly(
                            this,
                            account
                        )
                    )

                    // We might need to refresh the ACookie
                    PrivacyCache.refreshACookie(context, guid)
                } else if (!hasValidGUCCookie(account)) {
                    makeSyncConsentCheckRequest(
                        account,
                        null,
                        ConsentCheckCallback.updateGucOnly(
                            this,
                            account
                        )
                    )
                }
                refreshDPoPAccessTokenIfNeeded(account)
            }
        )
    }

    @WorkerThread
    @VisibleForTesting
    @Throws(NetworkManager.NetworkException::class)
    internal fun makeSyncConsentRecordRequest(
        account: IPrivacyAccount?,
        returnTrueOnApiSuccess: Boolean = false
    ): Boolean {
        val context = this.context
        var consentRecordUpdated = false
        try {
            var privacyLinksUpdated = false
            val consentRecordUrl = getGuceServiceUrl(CONSENT_RECORD_PATH)
            val extraDataJSON = mutableMapOf<String, String>().apply {
                // A null account or brand sends an empty brand value.
                put(Stub.Request.BRAND, account?.getBrand() ?: "")
                put(Stub.Request.TV_APP, PrivacyUtils.isTVApp(context).toString())
            }
            val response = executeRestAPI(consentRecordUrl, account, extraDataJSON)
            // A null reply skips every cache update but is not an error: links listeners are told
            // nothing changed, and true is returned when returnTrueOnApiSuccess is set.
            val consentRecordResponse = response?.let {
                ConsentRecordResponse.from(response)
            }
            consentRecordResponse?.let {
                consentRecordUpdated = PrivacyCache.updateConsentRecord(
                    context,
                    account,
                    consentRecordResponse
                )
            }
            val consentRecordMetadata = consentRecordResponse?.consentRecordMetadata
            // A blocking consent check also runs when the account has a GUID but no stored sid,
            // even for a null reply.
            if ((consentRecordResponse != null && consentRecordMetadata != null && consentRecordMetadata.isConsentCheckDue)
                || !hasValidSid(account)
            ) {
                makeSyncConsentCheckRequest(
                    account,
                    null, ConsentCheckCallback.UpdateGucOnly(this, account)
                )
            }
            consentRecordResponse?.consentRecordData?.let {
                val privacyLinksJSON = it.privacyLinksJson
                privacyLinksUpdated = PrivacyCache.updatePrivacyLinks(context, account, privacyLinksJSON)
            }
            // IAB TCF fields follow the current user only; fetching a record for another account
            // leaves them untouched.
            if (PrivacyCache.getCurrentUser(context) == (PrivacyCache.getGuid(account))) {
                PrivacyCache.updateIabTcfFields(context, getCurrentConsentRecord())
            }
            // Listeners are notified only of an actual change: consent listeners when the account
            // is the current user, and account listeners for any account.
            if (consentRecordUpdated) {
                if (PrivacyCache.getCurrentUser(context) == (PrivacyCache.getGuid(account))) {
                    notifyConsentQueue()
                }
                notifyAccountConsentQueue(account)
            }
            notifyPrivacyLinkSuccess(account, privacyLinksUpdated)
        } catch (e: Exception) {
            notifyPrivacyLinkFailure(account, e.message)
            // NetworkException is rethrown so fetchConsentRecordAndRefreshGUCIfNeeded can act on
            // its status code; the links listeners have already been told of the failure.
            if (e is NetworkManager.NetworkException) {
                throw e
            } else {
                PrivacyLog.with().errorMessage(e.message)
                    .logEvent(
                        context, "privacy_fetch_consent_record_failure"
                    )
                return false
            }
        }
        return if (returnTrueOnApiSuccess) {
            true
        } else {
            consentRecordUpdated
        }
    }

    /**
     * Iterates over a snapshot, so listeners registered or removed during notification do not
     * disturb the loop. With a live handler the callback is posted to it; with a collected handler
     * or none, it runs at once on the calling thread.
     */
    internal fun notifyConsentQueue() {
        consentListeners?.let {
            for ((key, value) in consentListeners.snapshot()) {
                value?.let { weakRef ->
                    val weakRefHandler = weakRef.get()
                    if (weakRefHandler != null) {
                        weakRefHandler.post { key.onConsentChanged() }
                    } else {
                        key.onConsentChanged()
                    }
                } ?: key.onConsentChanged()
            }
        }
    }

    /**
     * Notifies the observers of any Account consent record update.
     *
     * @param account the Account object for which consent record is updated
     */
    internal fun notifyAccountConsentQueue(account: IPrivacyAccount?) {
        // The record is read and logged once, then passed to each listener. Any-account listeners
        // always receive it; current-account listeners receive it only when the account's GUID
        // equals the stored current user exactly, case included. The continue keeps a listener
        // that implements both types from being called twice.
        accountConsentListeners?.let {
            val guid = PrivacyCache.getGuid(account)
            val currentUser = PrivacyCache.getCurrentUser(context)
            val consentRecord = getConsentRecordByGuid(guid)
            PrivacyCache.logConsentRecord(account, consentRecord)

            for (accountConsentListener in accountConsentListeners) {
                // Notify any account change listeners.
                if (accountConsentListener is IAnyAccountConsentListener) {
                    accountConsentListener.onConsentChanged(consentRecord)
                    continue
                }

                // Notify only for current account
                if (accountConsentListener is ICurrentAccountConsentListener &&
                    guid == (currentUser)) {
                    accountConsentListener.onConsentChanged(consentRecord)
                }
            }
        }
    }

    /**
     * Sends every live listener either the stored links, read from storage again for each
     * listener, or a not-changed notice; collected references are skipped.
     */
    internal fun notifyPrivacyLinkSuccess(account: IPrivacyAccount?, areSavedInStorage: Boolean) {
        privacyLinksListeners?.let {
            for (privacyLinksListener in privacyLinksListeners) {
                when {
                    areSavedInStorage -> privacyLinksListener.get()
                        ?.onPrivacyLinksChanged(
                            account, getPrivacyLinksData(
                                account
                            )
                        )
                    else -> privacyLinksListener.get()?.onPrivacyLinksNotChanged(account)
                }
            }
        }
    }

    internal fun notifyPrivacyLinkFailure(account: IPrivacyAccount?, errorMsg: String? = null) {
        privacyLinksListeners?.let {
            for (privacyLinksListener in privacyLinksListeners) {
                privacyLinksListener.get()?.onFailure(account, errorMsg)
            }
        }
    }

    /**
     * Sets the current account, propagates it to ACookieProvider and refreshes its consent record.
     */
    override fun setCurrentAccount(account: IPrivacyAccount?) {
        // The change check must run before putCurrentUser, which overwrites the value compared
        // here. The comparison ignores case, so GUIDs that differ only in case count as the same
        // account.
        val guid = PrivacyCache.getGuid(account)
        val isAccountChanged = !(guid.equals(
            PrivacyCache.getCurrentUser(context),
            ignoreCase = true
        ))
        val accountId = account?.getGUID()
        PrivacyCache.putCurrentUser(context, account)
        currentAccount = account
        PrivacyLogger.d(
            "privacy-cookies", "Propagate current account: " + accountId + " to ACookieProvider"
        )
        // ACookieProvider receives the account's GUID, or null for a null account.
        ACookieProvider.getInstance(context)?.setCurrentAccount(accountId)
        // Returns immediately; the refresh itself runs on the thread pool.
        fetchConsentRecordForCurrentAccountChange(account, isAccountChanged)
    }

    @VisibleForTesting
    internal fun refreshDPoPAccessTokenIfNeeded(account: IPrivacyAccount?) {
        if (AgentAuthHelper.isEligibleForAgentAuthentication(context) &&
            ACookieProvider.getInstance(context)?.isACookiePromotedToV1() == true &&
            AgentAuthHelper.isDPoPAccessTokenRefreshRequired(context))
            makeCookieIssuanceRequest(account)
    }

    override fun isGDPR(): Boolean {
        // Reads the cached jurisdiction for the stored current user, with no network call.
        return PrivacyCache.isGdprJurisdictionFromConsentRecord(
            context,
            createPrivacyAccountWithGuidOnly(
                PrivacyCache.getCurrentUser(
                    context
                )
            )
        )
    }

    fun shouldShowYourPrivacyChoicesLink(isUSUser: Boolean, state: String?): Boolean {
        // True only for a US user whose state is CA, VA, CO, CT or UT, compared without regard to
        // case: state "ca" with isUSUser true gives true, and a null state gives false.
        return isUSUser && ("CA".equals(state, ignoreCase = true) || "VA".equals(state, ignoreCase = true)
                || "CO".equals(state, ignoreCase = true) || "CT".equals(state, ignoreCase = true)
                || "UT".equals(state, ignoreCase = true))
    }

    override fun shouldShowDoNotSellLink(account: IPrivacyAccount?): Boolean {
        // True only when the cached record has a jurisdictionType equal to CCPA, ignoring case; a
        // missing or null value gives false.
        val consentRecordMap = getConsentRecordByGuid(PrivacyCache.getGuid(account)).toMap()
        if (consentRecordMap.containsKey("jurisdictionType")) {
            val jurisdictionType = consentRecordMap["jurisdictionType"]
            return jurisdictionType.equals("CCPA", ignoreCase = true)
        }
        return false
    }

    override fun shouldShowYourPrivacyChoicesLink(account: IPrivacyAccount?): Boolean {
        val consentRecord = getConsentRecordByGuid(PrivacyCache.getGuid(account))
        val isUSUser = consentRecord.isUSUser()
        val state = consentRecord.state
        return shouldShowYourPrivacyChoicesLink(isUSUser, state)
    }

    override fun shouldShowATTLinks(account: IPrivacyAccount?, brand: String?): Boolean {
        val consentRecord = getConsentRecordByGuid(PrivacyCache.getGuid(account))
        val isUSUser = consentRecord.isUSUser()
        // Requires both a US user and the brand att, compared without regard to case; a null brand
        // gives false.
        return (isUSUser
                && "att".equals(brand, ignoreCase = true))
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @Deprecated("This API may be made internal in the future. Use privacy settings view instead.")
    override fun shouldShowWALinks(account: IPrivacyAccount?): Boolean {
        val consentRecord = getConsentRecordByGuid(PrivacyCache.getGuid(account))
        val isUSUser = consentRecord.isUSUser()
        val state = consentRecord.state
        return isUSUser && "WA".equals(state, ignoreCase = true)
    }

    override fun shouldShowCAPrivacyNoticeLink(account: IPrivacyAccount?): Boolean {
        val consentRecord = getConsentRecordByGuid(PrivacyCache.getGuid(account))
        val isUSUser = consentRecord.isUSUser()
        val state = consentRecord.state
        return isUSUser && "CA".equals(state, ignoreCase = true)
    }

    override fun shouldShowUTPrivacyNoticeLink(account: IPrivacyAccount?): Boolean {
        val consentRecord = getConsentRecordByGuid(PrivacyCache.getGuid(account))
        val isUSUser = consentRecord.isUSUser()
        val state = consentRecord.state
        return isUSUser && "UT".equals(state, ignoreCase = true)
    }

    override fun getConsentRecordByGuid(guid: String?): ConsentRecord {
        // Never returns null. When nothing is cached for the GUID, it logs an event and returns a
        // record with an empty map, so callers see missing fields rather than a missing record. A
        // null GUID is looked up as an empty GUID but stays null in the returned record.
        val account = createPrivacyAccountWithGuidOnly(guid)
        val consentRecord = PrivacyCache.getConsentRecordMap(context, account)
        if (consentRecord.isNullOrEmpty()) {
            PrivacyLog.with()
                .guid(PrivacyCache.getGuid(account))
                .logEvent(
                    context, "privacy_cached_consent_record_not_exists"
                )
            return ConsentRecord(guid, emptyMap())
        }
        return ConsentRecord(guid, consentRecord)
    }

    override fun getPrivacyLinksData(account: IPrivacyAccount?): PrivacyLinksData? {
        return PrivacyCache.getPrivacyLinksDataFromSharedPrefs(context, account)
    }

    override fun getGppObjectFromConsentRecord(guid: String?): GppObject {
        // Built from the cached record, so both values reflect whatever the last consent-record
        // fetch stored.
        val consentRecord: ConsentRecord = getConsentRecordByGuid(guid)
        return GppObject(consentRecord.gpp, consentRecord.gppSid)
    }

    override fun unregisterConsentListener(consentListener: IConsentListener) {
        consentListeners?.remove(consentListener)
    }

    override fun setUseStagingServerForTraps(useStagingServer: Boolean) {
        stagingServerEnabled = useStagingServer
    }

    override fun setUseTrunkServerForTraps(useTrunkServer: Boolean) {
        trunkServerEnabled = useTrunkServer
    }

    internal fun hasValidGUCCookie(account: IPrivacyAccount?): Boolean {
        // Valid only when a GUC is stored and its expiry, in milliseconds, lies strictly after the
        // current time.
        return (!TextUtils.isEmpty(PrivacyCache.getGucCookie(context, account)) &&
                PrivacyCache.getGucCookieExpiryTime(context, account) > System.currentTimeMillis())
    }

    internal fun hasValidSid(account: IPrivacyAccount?): Boolean {
        // A null account or a blank GUID counts as valid. Only an account with a GUID and no
        // stored sid returns false, and that result makes callers run a consent check.
        account?.let { acc ->
            acc.getGuid().let { guid ->
                if (guid.isNullOrBlank()) return true
                else if (TextUtils.isEmpty(
                        PrivacyCache.getSid(
                            context.applicationContext,
                            acc.getGuid()
                        )
                    )
                ) {
                    return false
                }
            }
        }
        return true
    }

    override fun clearPrivacyDataForGuid(guid: String) {
        // Removes the GUID's GUC, trap, consent-record, privacy-link, A cookie and sid data;
        // shown-trap history is kept here and cleared separately by deleteConsentRecordApi.
        PrivacyCache.clearGucCookie(context, guid)
        PrivacyCache.clearGucCookieExpiryTime(context, guid)
        PrivacyCache.clearTrapUri(context, guid)
        PrivacyCache.clearTrapUriExpiryTime(context, guid)
        PrivacyCache.clearTraps(context, guid)
        PrivacyCache.clearConsentRecord(context, guid)
        PrivacyCache.clearPrivacyLinks(context, guid)
        PrivacyLogger.d(
            "privacy-cookies", "Clear ACookie for account: " + guid + " in ACookieProvider"
        )
        ACookieProvider.getInstance(context).clearACookieDataForAccount(guid)
        PrivacyCache.clearSid(context, guid)
    }

    @Throws(IllegalArgumentException::class)
    override fun clearTrap(uri: Uri) {
        PrivacyCache.clearTrap(context, uri)
    }

    @VisibleForTesting
    internal fun createPrivacyAccountWithGuidOnly(guid: String?): IPrivacyAccount? {
        // A null GUID becomes an empty string before the account lookup.
        return PrivacyUtils.getPrivacyAccount(guid ?: "")
    }

    @VisibleForTesting
    @WorkerThread
    @Throws(JSONException::class, IOException::class, NetworkManager.NetworkException::class)
    internal fun executeRestAPI(
        url: String,
        account: IPrivacyAccount?,
        params: Map<String, String>?,
        extraData: JSONObject? = null
    ): JSONObject? {
        // Builds and posts the common request body for every endpoint. Identifiers combine the
        // client and device maps, and a device value overrides a client value with the same key;
        // debug identifiers are added to the params. For consent-check URLs, an openUri in the
        // reply is migrated into traps before the reply is returned.
        val context = this.context
        val deviceIdentifiers = HashMap<String, String>().apply {
            putAll(PrivacyManager.clientIdentifiers)
            putAll(Identifiers.getDeviceIdentifiers(context))
        }
        val queryParams = (params ?: HashMap()) as HashMap<String, String>
        queryParams.putAll(Identifiers.getDebugIdentifiers(context))
        val namespace = Identifiers.getNamespace(context)
        var cachedGuc = PrivacyCache.getGucCookie(context, account)
        // Falls back to the GUC stored for a null account only when the account has none of its
        // own, so the account's own value wins.
        if (cachedGuc == null) {
            cachedGuc = PrivacyCache.getGucCookie(context, null)
        }
        val aCookie = ACookieProvider.getInstance(context).getACookieForAccount(account?.getGuid())
        val requestData = Request.from(
            deviceIdentifiers,
            queryParams,
            namespace,
            aCookie,
            cachedGuc,
            extraData
        )
        val requestHeaders = HashMap<String, String>()
        // Each request gets a fresh random id header first; authorization headers are added
        // afterwards and would replace it if they used the same key.
        requestHeaders[HEADER_REQUEST_ID] = PrivacySession.RandomGenerator.generate()
        requestHeaders.putAll(with(PrivacyUtils) { account.getAuthorizationHeadersAsync(context) })
        val responseJson = NetworkManager.executeJsonPostLegacy(
            url, requestHeaders,
            requestData.jsonPayload
        )
        // Matched by substring, so any host serving the consent-check path gets the migration;
        // consent-record replies are returned as received.
        if (url.contains(CONSENT_CHECK_PATH)) {
            val migrationSuccess = migrateOpenUriToTraps(responseJson)
            if (migrationSuccess) {
                PrivacyLogger.d("privacy-network", "Migrated openUri to traps: resBody = $responseJson")
            }
        }
        return responseJson
    }

    internal fun executeUpdateConsentRequest(
        url: String,
        events: Array<String>,
        account: IPrivacyAccount?,
        params: JSONObject?,
        callback: InlineConsentCallback
    ) {
        // Sends consent events asynchronously: the events array is put into the payload under
        // consentEvents and posted with no params. Success means only that no exception occurred;
        // the reply body is not used.
        PrivacyThreadPoolUtil.execute(
            Runnable {
                try {
                    val payload = params ?: JSONObject()
                    payload.put(KEY_CONSENT_EVENT_TYPE, JSONArray(events.toList()))
                    executeRestAPI(url, account, null, payload)
                    callback.onSuccess()
                } catch (e: Exception) {
                    callback.onError(e)
                }
            }
        )
    }

    /**
     * Clears the account's consent record on the server.
     */
    override fun deleteConsentRecord(
        account: IPrivacyAccount?,
        callback: (exception: Exception?) -> Unit
    ) {
        PrivacyThreadPoolUtil.execute(
            Runnable {
                // Both preconditions are checked on the pool thread: a stored A cookie and
                // non-empty authorization headers. A missing one reports an IllegalStateException
                // and sends no request; any other exception is logged and passed to the callback.
                val guid = PrivacyCache.getGuid(account)
                try {
                    val aCookie = ACookieProvider.getInstance(context)?.getACookieForAccount(guid)
                    if (aCookie == null) {
                        PrivacyLog.with()
                            .logEvent(context, "privacy_agent_authentication_a1_not_found")
                        callback.invoke(IllegalStateException("error: A1 cookie not found"))
                        return@Runnable
                    }
                    val authorizationHeaders = with(PrivacyUtils) { account.getAuthorizationHeadersAsync(context) }
                    if (authorizationHeaders == null || authorizationHeaders.isEmpty()) {
                        PrivacyLog.with()
                            .logEvent(context, "privacy_consent_server_missing_auth_headers")
                        callback.invoke(IllegalStateException("error: missing auth headers"))
                        return@Runnable
                    }
                    deleteConsentRecordApi(guid, aCookie, authorizationHeaders, callback)
                } catch (e: Exception) {
                    PrivacyLog.with()
                        .logException(context, "privacy_consent_server_clear_api_exception", e)
                    callback.invoke(e)
                }
            }
        )
    }

    fun deleteConsentRecordApi(
        guid: String,
        aCookieData: ACookieData,
        authorizationHeaders: Map<String, String>,
        callback: (exception: Exception?) -> Unit
    ) {
        // PUTs the device identifiers and the A1 cookie to a host built from the namespace; unlike
        // getGuceServiceUrl, the trunk flag is checked before staging. A null error means success:
        // local data and shown traps for the GUID are cleared before the callback gets null. Any
        // error string or exception reaches the callback as an exception. Runs on the calling
        // thread.
        val json = JSONObject()
        val keyValues = JSONArray()
        for ((key, value) in Identifiers.getDeviceIdentifiers(context)) {
            val keyValue = JSONObject()
            keyValue.put(Stub.Request.TYPE, key)
            keyValue.put(Stub.Request.ID, value)
            keyValues.put(keyValue)
        }
        json.put(Stub.Request.DEVICE_IDENTIFIERS, keyValues)
        json.put(Stub.Request.A1COOKIE, aCookieData.a1CookieString)
        try {
            val url = if (trunkServerEnabled) {
                "https://privacy-api-dev." + Identifiers.getNamespace(context) + ".example/internal/v1/clearConsentTosRecords"
            } else if (stagingServerEnabled) {
                "https://privacy-api-staging." + Identifiers.getNamespace(context) + ".example/internal/v1/clearConsentTosRecords"
            } else {
                "https://privacy-api." + Identifiers.getNamespace(context) + ".example/internal/v1/clearConsentTosRecords"
            }
            val error = NetworkManager.executeJsonPutLegacy(url, authorizationHeaders, json)
            if (error == null) {
                clearPrivacyDataForGuid(guid)
                PrivacyCache.clearShownTraps(context, guid)
                callback.invoke(null)
            } else {
                callback.invoke(Exception("error: $error"))
            }
        } catch (e: Exception) {
            callback.invoke(e)
        }
    }

    companion object {
        /**
         * Query parameter that onDismissTrap reads first when it resolves which trap was
         * dismissed.
         */
        private val TRAP_ID_QUERY_PARAM = "trapId"

        /**
         * Done-URL parameter carrying a new GUC value.
         */
        @VisibleForTesting
        @JvmField
        internal val DONE_URL_GUC_QUERY_PARAM = "guc"

        /**
         * Done-URL parameter carrying the GUC expiry in seconds.
         */
        @VisibleForTesting
        @JvmField
        internal val DONE_URL_RECHECK_QUERY_PARAM = "recheckTime"

        /**
         * executeRestAPI also uses this path to decide when to migrate openUri into traps.
         */
        @VisibleForTesting
        @JvmField
        internal val CONSENT_CHECK_PATH = "/v1/consentCheck"

        @VisibleForTesting
        @JvmField
        internal val CONSENT_RECORD_PATH = "/v1/consentRecord"

        @VisibleForTesting
        @JvmField
        internal val SCHEME_HTTPS = "https"

        @VisibleForTesting
        @JvmField
        internal val AUTHORITY_GUCE_SERVICE = "privacy-api.example"

        @VisibleForTesting
        @JvmField
        internal val AUTHORITY_GUCE_SERVICE_STAGE = "privacy-api-staging.example"

        @VisibleForTesting
        @JvmField
        internal val AUTHORITY_GUCE_SERVICE_TRUNK = "privacy-api-dev.example"

        /**
         * Header carrying the per-request random id.
         */
        @VisibleForTesting
        @JvmField
        internal val HEADER_REQUEST_ID = "y-rid"
        /**
         * Payload key for the events array in executeUpdateConsentRequest.
         */
        const val KEY_CONSENT_EVENT_TYPE = "consentEvents"
        internal val INLINE_CONSENT_OPT_IN_PATH = "/v1/consent/inlinePCE"
        internal val INLINE_CONSENT_UPDATE_PATH = "/v1/consent/inlineUpdate"

        @JvmField
        val INLINE_EECC_CONSENT_CHANGE_PATH = "/v1/consent/inlineMail"

        @VisibleForTesting
        internal const val HEADER_KEY_COOKIE = "Cookie"

        @VisibleForTesting
        internal const val HEADER_KEY_DPOP = "DPoP"

        /**
         * Volatile so a reference published by createInstance is seen by other threads checking it
         * in getInstance.
         */
        @Volatile
        private var instance: PrivacyTrapsManager? = null

        @JvmStatic
        fun with(context: Context): IPrivacyTrapsManager {
            return getInstance(context)
        }

        @JvmStatic
        fun getInstance(context: Context): PrivacyTrapsManager {
            // The unlocked null check is only a shortcut; createInstance repeats the check under
            // the lock, so concurrent first calls still end up with one shared instance.
            if (instance == null) {
                instance =
                    createInstance(context)
            }
            return instance!!
        }

        @JvmStatic
        internal fun createInstance(context: Context): PrivacyTrapsManager {
            // Double-checked creation: the debug flag setup and IAB TCF logging run only in the
            // thread that builds the instance, and instance is assigned before the logging call.
            var trapsManager = instance
            if (trapsManager == null) {
                synchronized(this) {
                    trapsManager = instance
                    if (trapsManager == null) {
                        trapsManager =
                            PrivacyTrapsManager(context)
                        PrivacyLogger.initDebugFlag(context)
                        instance = trapsManager
                        PrivacyCache.logIabTcfFields(context)
                    }
                }
            }
            return trapsManager!!
        }
    }
}

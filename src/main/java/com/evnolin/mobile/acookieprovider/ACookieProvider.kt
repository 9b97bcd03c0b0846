package com.evnolin.mobile.acookieprovider

import android.content.Context
import android.content.SharedPreferences
import android.os.ConditionVariable
import android.webkit.CookieManager
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import com.quatador.mobile.privacy.PrivacyCache
import com.quatador.mobile.privacy.PrivacyLog
import com.quatador.mobile.privacy.PrivacyRemoteConfigManager
import com.quatador.mobile.privacy.getBooleanSafely
import com.quatador.mobile.privacy.getStringSafely
import com.quatador.mobile.privacy.getStringSetSafely
import com.evnolin.mobile.acookieprovider.annotation.OpenForTesting
import java.net.URI
import java.net.URISyntaxException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/**
 * The easiest way to retrieve Yahoo's A-cookies
 *
 * This public class provides methods to get the A-Cookies of the current account,
 * of a specific account or adjusted to the registered top level domains.
 *
 * The cookies can be retrieved asynchronously with a callback:
 * ```
 * val acookieProvider = ACookieProvider.getInstance(context) // Gets the singleton instance
 * acookieProvider.getACookie(cookieCallback)
 * ```
 * or with the get() methods at any time
 * ```
 * val acookieProvider = ACookieProvider.getInstance(context) // Gets the singleton instance
 * val acookieData = acookieProvider.getACookie() // Get the A-cookie
 * ```
 * @hide
 */
@OpenForTesting
class ACookieProvider private constructor(pContext: Context) {

    private val appContext: Context = pContext.applicationContext
    private val acookieChangeObservers = CopyOnWriteArrayList<ACookieChangeObserver>() //Keep track of all ACookieChangeObserver
    private val acookiePromotionListeners = CopyOnWriteArrayList<ACookiePromotionListener>() //Keep track of all ACookiePromotionListener

    fun getCurrentAccount(): String? {
        return currentAccount
    }

    private var currentAccount: String? = appContext.getSharedPreferences(ACP_SHARED_PREFERENCES_FILE_NAME, 0)?.let {
        it.getStringSafely(CURRENT_ACCOUNT_KEY, DEVICE_ACCOUNT_GUID)
    }
    private val logTag = "privacy-cookies"
    private val accountCookieCache = ConcurrentHashMap<String, ACookieData>()
    private val domainCookieCache = ConcurrentHashMap<String, ACookieData>()
    private var allTLDsCookieCache = CopyOnWriteArraySet<ACookieData>()

    @Synchronized
    fun getTopLevelDomains(): Set<String> {
        return topLevelDomains
    }

    @VisibleForTesting
    internal var topLevelDomains: Set<String> = appContext.getSharedPreferences(ACP_SHARED_PREFERENCES_FILE_NAME, 0)?.let {
        it.getStringSetSafely(TOP_LEVEL_DOMAINS_KEY, DEFAULT_TOP_LEVEL_DOMAINS)
    } ?: setOf()
        @Synchronized
        set(value) {
            // An empty set is ignored, so a remote config with no usable domains keeps the
            // previous list and never leaves the provider with no domains. The derived caches are
            // cleared before the field changes because they were built from the old list.
            if (!value.isEmpty() && value != field) {
                allTLDsCookieCache.clear()
                domainCookieCache.clear()
                field = value
                // Persisted so the next process start begins from the last remote list instead of
                // DEFAULT_TOP_LEVEL_DOMAINS.
                appContext.getSharedPreferences(ACP_SHARED_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE)?.edit()?.putStringSet(TOP_LEVEL_DOMAINS_KEY, value)?.apply()
            }
        }

    init {
        ACPLog.initDebugFlag(appContext)
    }

    @VisibleForTesting
    internal val aCookieChangeObservers: List<ACookieChangeObserver>
        get() = acookieChangeObservers

    @VisibleForTesting
    internal val aCookiePromotionListeners: List<ACookiePromotionListener>
        get() = acookiePromotionListeners

    /**
     * Get A Cookie to be used for the current active account, the call is blocked until the cookie data is loaded.
     *
     * @return the [ACookieData] for the current active account or a v0 A Cookie without BID if no cookie data is available
     */
    @Synchronized
    fun getACookie(): ACookieData {
        ACPLog.d(logTag, "Getting A Cookie for current account: $currentAccount")
        return getACookieForAccount(currentAccount)
    }

    /**
     * Get A Cookie for the current active account used for getting info for top-level domains that is registered in the top level domain list.
     * The call is blocked until the cookie data is loaded.
     *
     * @param domain requested domain, if no cookie is cached the v0 A Cookie without BID is used
     * @return the modified [ACookieData] for the current active account, or null if the domain is not in the top level domain list
     */
    @Synchronized
    fun getACookieByDomain(domain: String): ACookieData? {
        // Served from the domain cache, or built from the current account's cookie and cached. The
        // v0 fallback below is not cached, so it is rebuilt on every call until the account has a
        // cookie.
        val currentAccountCookie = getCachedACookieForDomain(domain)
        return if (currentAccountCookie != null) {
            currentAccountCookie
        } else {
            val v0CookieData = getV0ACookieWithoutBid()
            updateACookieWithDomain(domain, v0CookieData)
        }
    }

    /**
     * Get A Cookie for a url [String] used for getting info based on top-level domains that is registered in the top level domain list.
     *
     * @param url [String] of the requested location
     * @return the modified [ACookieData] for the current active account (same as [.getACookieByDomain]), or null if the url is invalid
     */
    @Synchronized
    fun getACookieByUrl(url: String): ACookieData? {
        try {
            val uri = URI(url)
            // URI.host is null for hosts it cannot parse, such as relative URLs. That case is
            // handled like a syntax error below.
            var host = uri.host ?: throw URISyntaxException(url, "Missing host")
            // if str starts with www. cut from host
            if (host.startsWith("www.")) {
                host = host.substring(4)
            }
            return getACookieByDomain(host)
        } catch (e: URISyntaxException) {
            ACPLog.d(logTag, "Syntax error for URL: $url")
        }
        return null
    }

    /**
     * Add an Observer to be notified asynchronously when A Cookies are changed.
     *
     * @param observer ACookieChangeObserver to be added
     */
    @Synchronized
    fun addACookieChangeObserver(observer: ACookieChangeObserver) {
        acookieChangeObservers.add(observer)
    }

    /**
     * Remove an Observer from receiving messages when A Cookies are changed.
     *
     * @param observer observer to be removed
     */
    @Synchronized
    fun removeACookieChangeObserver(observer: ACookieChangeObserver) {
        acookieChangeObservers.remove(observer)
    }

    /**
     * Get A Cookie for an account asynchronously.
     *
     * If no cookie is cached or stored for the account, the device A Cookie is requested instead.
     *
     * @param accountGuid, if it is null, will return ACookie of default account device.
     * @param callback [ACookieCallback]
     */
    fun getACookieForAccount(accountGuid: String?, callback: ACookieCallback?) {
        val cachedACookieData = getCachedACookieForAccount(accountGuid)
        if (cachedACookieData == null) {
            // With nothing cached or stored for the account, the device cookie is returned, and it
            // is generated with a BID if the device has none yet. Note the device's data is also
            // what storage falls back to for unknown accounts.
            getDeviceACookieWithBid(callback)
        } else {
            // Asynchronously return the cookie data
            callbackExecutor.execute { callback?.onACookieReady(cachedACookieData) }
        }
    }

    /**
     * Get A Cookie for an account, the call is blocked until the cookie data is loaded.
     *
     * @param accountGuid, if it is null, will return ACookie of default account device.
     * @return a copy of the [ACookieData] for the account or of the v0 A Cookie without BID if none is available
     */
    @Synchronized
    fun getACookieForAccount(accountGuid: String?): ACookieData {
        // Unlike the callback version, a missing account falls back to the v0 cookie without a BID
        // and never generates one.
        val cookieData = getCachedACookieForAccount(accountGuid ?: DEVICE_ACCOUNT_GUID) ?: getV0ACookieWithoutBid()
        // Return a copy so the cached instance is not handed out
        return ACookieData(cookieData.a1CookieString, cookieData.a3CookieString, cookieData.pceCookieString)
    }

    /**
     * Get A Cookie for the current active account used for getting info for all top-level domains that registered added in the top level domain list.
     * The call is blocked until the cookie data is loaded.
     *
     * @return the modified [ACookieData] set for the current active account
     * or for the v0 A Cookie without BID if the current active account cookie data is not available
     */
    @Synchronized
    fun getACookieForAllTLDs(): Set<ACookieData> {
        // A non-empty cached set is returned without recomputing. An empty set, which happens when
        // no account cookie exists or the domain list is empty, falls back to the v0 cookie.
        val currentAccountCookies = getCachedACookiesForAllTLDs()
        return if (currentAccountCookies.isNotEmpty()) {
            // Copied so callers do not hold the live CopyOnWriteArraySet that later updates clear.
            currentAccountCookies.toSet()
        } else {
            val v0CookieData = getV0ACookieWithoutBid()
            createACookiesSetForAllTLDs(v0CookieData).toSet()
        }
    }

    /**
     * Get the A Cookie for the current active account asynchronously. Callback is called from a background thread.
     *
     * @param callback [ACookieCallback] receiving the A Cookie
     */
    fun getACookie(callback: ACookieCallback) {
        ACPLog.d(logTag, "Getting A Cookie for current account with callback: $currentAccount")
        getACookieForAccount(currentAccount, callback)
    }

    @get:VisibleForTesting
    val cookieManager: CookieManager
        /**
         * Get [CookieManager] instance.
         *
         * @return [CookieManager] instance in default app context.
         */
        get() = CookieManager.getInstance()

    /**
     * Get A Cookie for the device on a background thread.
     *
     * If no cookie is stored for the device, a new one will be generated with the BID set.
     */
    @VisibleForTesting
    internal fun getDeviceACookieWithBid(callback: ACookieCallback?) {
        deviceExecutor.execute {
            // Runs on a single-thread executor, so two concurrent requests cannot both see no
            // device cookie and generate two different BID cookies.
            var cookieData = getCachedACookieForAccount(DEVICE_ACCOUNT_GUID)
            // Nothing stored for the device yet, generate cookies with the BID set
            if (cookieData == null) {
                cookieData = generateCookies(true)
                saveCookieDataToStorage(DEVICE_ACCOUNT_GUID, cookieData)
                // Cached after saving so later lookups skip storage. Storage is written with
                // apply(), so the disk write may lag behind.
                accountCookieCache[DEVICE_ACCOUNT_GUID] = cookieData
            }
            callback?.onACookieReady(cookieData)
        }
    }

    /**
     * Get current device BID.
     *
     *
     * The BID is used to encode the device.
     *
     * @return DeviceBid String encoding the device (aka BID)
     */
    fun getDeviceBid(): String {
        return LegacyBCookie.createBCookie(appContext)
    }

    /**
     * Get SID associated with a device based on signed in guid
     * @param guid currently signed in guid
     * @return sid
     */
    fun getSid(guid: String): String? {
        return PrivacyCache.getSid(appContext, guid)
    }

    /**
     * Get the A Cookie for the device without BID.
     *
     * @return the cached A Cookie without BID, generated and stored on first use
     */
    @VisibleForTesting
    @Synchronized
    fun getV0ACookieWithoutBid(): ACookieData {
        // Stored under ACOOKIE_WITHOUT_BID. The in-memory cache is read first, then storage, so
        // the stored cookie is reused after a restart.
        var cookieData = accountCookieCache[ACOOKIE_WITHOUT_BID]
                ?: retrieveCookieDataFromStorage(ACOOKIE_WITHOUT_BID)?.also { accountCookieCache[ACOOKIE_WITHOUT_BID] = it }
        // Not cached or stored yet, generate a new one
        if (cookieData == null) {
            cookieData = generateCookies()
            saveCookieDataToStorage(ACOOKIE_WITHOUT_BID, cookieData)
            // Logged only when a new v0 cookie is generated, not on cache hits.
            PrivacyLog.with().logEventWithSample(appContext, "privacy_v0_acookie_without_bid")
            accountCookieCache[ACOOKIE_WITHOUT_BID] = cookieData
        }
        return cookieData
    }

    /**
     * Method called when a change of the ACookie is detected for a specific account
     *
     * @param newCookieData [ACookieData] containing update A Cookie
     */
    @VisibleForTesting
    internal fun notifyACookieDataChange(newCookieData: ACookieData) {
        ACPLog.d(logTag,
                "A-cookies changed for $currentAccount:\nA1-cookie: ${newCookieData.a1CookieString}\nA3-cookie: ${newCookieData.a3CookieString}\nA1S-cookie: ${newCookieData.getA1sCookieString()}\nPCE-cookie: ${newCookieData.pceCookieString}")
        // Observers are always called off the caller's thread. Iterating the copy-on-write list
        // means observers added or removed during delivery do not disturb this pass.
        notifyExecutor.execute { // Notify all observers about the ACookieData change
            for (observer in acookieChangeObservers) {
                // currentAccount is read when the task runs on the notify thread, which may be
                // after setCurrentAccount has changed it. Observers can get the new account id
                // paired with data computed for the previous one. Because the executor is
                // single-threaded, notifications are delivered in the order they were queued.
                observer.onACookieChange(newCookieData)
            }
        }
    }

    /**
     * A Cookie Promotion to V1 Temp ID implementation
     */
    @Synchronized
    fun notifyACookieV1TempIdPromotion() {
        // this check should ensure the notify listener callback will only get executed once.
        if (cookieDataPreferences?.let { !it.getBooleanSafely(COOKIE_PROMOTION_V1_TEMP_ID, false) } ?: true) {
            // The flag is written before the listeners are queued. A second call that arrives
            // before they run sees true and does not notify again. When the preferences are
            // unavailable, the check passes every time.
            cookieDataPreferences?.edit()?.putBoolean(COOKIE_PROMOTION_V1_TEMP_ID, true)?.apply()
            notifyExecutor.execute {
                // Reads the cookie on the notify thread when it runs, not when promotion was
                // signalled. A later account change is therefore reflected in what listeners
                // receive.
                val cookieData = getACookie()
                for (listener in acookiePromotionListeners) {
                    listener.onACookiePromoted(ACookiePromotionType.PROMOTE_V0_TO_V1, cookieData)
                }
            }
        }
    }

    /**
     * @param cookie A Cookie the cookie that has been updated during A Cookie to V1 Promotion
     * @return return if cookie updated is Promoted
     */
    fun isACookiePromotedToV1(cookie: ACookieData): Boolean {
        // Matches on the A1 value containing an "&S=" or "&s=" segment. For example, "A1=d=x&S=y"
        // counts as promoted.
        return cookie.a1CookieString.contains("&S=") ||
                cookie.a1CookieString.contains("&s=")
    }

    /**
     * Check to see if A Cookie has been promoted to V1 format based on the shared preference value.
     *
     *
     * Should only be used in test cases.
     *
     * @return the shared preference value, or null if the preferences are not available
     *
     */
    @VisibleForTesting
    fun isACookiePromotedToV1(): Boolean? {
        // Null only when the preferences file cannot be obtained. Otherwise it is false until a
        // promotion notification has been sent.
        return cookieDataPreferences?.let { it.getBooleanSafely(COOKIE_PROMOTION_V1_TEMP_ID, false) }
    }

    /**
     * De-register registered ACookiePromotionListener from ACP.
     *
     * @param listener the listener that will not be notified anymore.
     */
    @Synchronized
    fun removeACookiePromotionListener(listener: ACookiePromotionListener) {
        acookiePromotionListeners.remove(listener)
    }

    /**
     * Registering callback to in ACP to get updates about promoting A Cookie to V1 format.
     *
     * @param listener the client interested in being notified about the promotion.
     */
    @Synchronized
    fun addACookiePromotionListener(listener: ACookiePromotionListener) {
        acookiePromotionListeners.add(listener)
    }

    /**
     * Get A Cookie for promotion to V1.
     *
     * Returns the last promoted cookie if one is stored, otherwise waits for the device A Cookie.
     *
     * DO NOT CALL IT ON THE MAIN THREAD
     *
     * @return A Cookie copy of A Cookie as needed
     */
    @WorkerThread
    fun getACookieForPromotion(): ACookieData? {
        ACPLog.d(logTag, "Getting A Cookie for account: $LAST_PROMOTED_GUID")
        // Look for stored data first
        val cookieData = getACookieForAccountFromStorage(LAST_PROMOTED_GUID)
        if (cookieData != null) {
            return cookieData
        }

        // Nothing was saved already let's make a new one
        val semaphore = ConditionVariable()
        val resultHolder = arrayOfNulls<ACookieData>(1)
        // The lookup goes to the device executor instead of getACookie, so a promotion request
        // never depends on the current account's cache.
        getDeviceACookieWithBid(object : ACookieCallback {
            override fun onACookieReady(aCookieData: ACookieData) {
                resultHolder[0] = aCookieData
                semaphore.open()
            }
        })
        // Blocks the calling worker thread until the device executor runs the callback.
        // getDeviceACookieWithBid always invokes the callback, generating and storing a cookie if
        // none exists, so the wait ends once that task runs. On the main thread this would stall
        // the UI behind any queued device work.
        semaphore.block()
        // The callback always fills the slot before opening the condition, so the value seen after
        // block() is non-null.
        return checkNotNull(resultHolder[0])
    }

    /**
     * Get A Cookie for the specified domain in the registered domain list.
     *
     * @param domain request url host
     * @param callback [ACookieWithDomainCallback]
     */
    fun getACookieByDomain(domain: String, callback: ACookieWithDomainCallback?) {
        var currentAccountCookie = getCachedACookieForDomain(domain)
        if (currentAccountCookie != null) {
            // Delivered on the callback pool so the cached path is asynchronous too, like the path
            // that loads the cookie.
            callbackExecutor.execute { callback?.onACookieReady(currentAccountCookie) }
        } else {
            getACookie(object : ACookieCallback {
                override fun onACookieReady(cookieData: ACookieData) {
                    // Null when the domain is not registered, so the callback may receive null
                    // even on this path.
                    currentAccountCookie = updateACookieWithDomain(domain, cookieData)
                    callback?.onACookieReady(currentAccountCookie)
                }
            })
        }
    }

    /**
     * Get A Cookie for a url [String] used for getting info based on top-level domains that is registered in the top level domain list.
     *
     * @param url [String] of the requested location
     * @param callback [ACookieWithDomainCallback]
     */
    fun getACookieByUrl(url: String, callback: ACookieWithDomainCallback?) {
        try {
            val uri = URI(url)
            var host = uri.host ?: throw URISyntaxException(url, "Missing host")
            // if str starts with www. cut from host
            if (host.startsWith("www.")) {
                host = host.substring(4)
            }
            getACookieByDomain(host, callback)
            return
        } catch (e: URISyntaxException) {
            ACPLog.d(logTag, "Syntax error for URL: $url")
        }
        // Reached only after a syntax error. The callback still gets exactly one null answer on
        // the callback pool.
        callbackExecutor.execute { callback?.onACookieReady(null) }
    }

    /**
     * Get A Cookies for all top-level domains in the registered list.
     *
     * @param callback [ACookiesForAllTLDsCallback]
     */
    fun getACookieForAllTLDs(callback: ACookiesForAllTLDsCallback?) {
        val cachedCookieDataSet = getCachedACookiesForAllTLDs()
        if (cachedCookieDataSet.isNotEmpty()) {
            // Copied on the calling thread before being handed to the callback pool.
            val set = cachedCookieDataSet.toSet()
            callbackExecutor.execute { callback?.onACookiesForAllTLDsReady(set) }
        } else {
            getACookie(object : ACookieCallback {
                override fun onACookieReady(cookieData: ACookieData) {
                    val cookieDataSet = createACookiesSetForAllTLDs(cookieData)
                    callback?.onACookiesForAllTLDsReady(cookieDataSet.toSet())
                }
            })
        }
    }

    /**
     * Updates the privacy config and the top level domain list from the remote config
     * @param config remote config object
     */
    @Synchronized
    fun onConfigurationChanged(config: JSONObject) {
        PrivacyRemoteConfigManager.updatePrivacyConfig(appContext, config)

        //set the top level domain config
        val domains: MutableSet<String> = LinkedHashSet()
        val topLevelDomainFromYConfig = config.optJSONArray(TOP_LEVEL_DOMAINS_RCS_NAME)
        if (topLevelDomainFromYConfig != null) {
            for (i in 0 until topLevelDomainFromYConfig.length()) {
                // Blank and missing entries are skipped. LinkedHashSet drops duplicates while
                // keeping the config order.
                if (!topLevelDomainFromYConfig.optString(i).isNullOrEmpty()) {
                    val value = topLevelDomainFromYConfig.optString(i)
                    domains.add(value)
                }
            }
        }
        // Goes through the setter. An empty result, for example a missing or all-blank array,
        // leaves the current domains unchanged.
        topLevelDomains = domains
    }

    private val cookieDataPreferences: SharedPreferences?
        get() = appContext.getSharedPreferences(COOKIE_DATA_SHARED_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE)

    private fun splitCookieString(cookieString: String): ArrayList<String> {
        val cookieDirectives = ArrayList<String>()
        // Empty and whitespace-only segments are dropped, so "A1=x; ; Path=/" yields "A1=x", "
        // Path=/". Kept segments retain their leading space.
        for (resCookie in cookieString.split(";")) {
            if (resCookie.trim().isNotEmpty()) {
                cookieDirectives.add(resCookie)
            }
        }
        return cookieDirectives
    }

    private fun updateACookieWithDomain(domain: String, cookieData: ACookieData): ACookieData? {
        val splitA1AttrList = splitCookieString(cookieData.a1CookieString)
        val splitA3AttrList = cookieData.a3CookieString?.let { splitCookieString(it) }
        val splitPceAttrList = cookieData.pceCookieString?.let { splitCookieString(it) }

        for (topLevelDomain in topLevelDomains) {
            // Matches the domain exactly or as a subdomain. "mail.yahoo.com" matches "yahoo.com",
            // but "notyahoo.com" does not, because a dot is required before the suffix. The first
            // matching entry in iteration order wins.
            if (domain == topLevelDomain || domain.endsWith("." + topLevelDomain)) {
                val revisedA1CookieString = ACookieData.updateAttributeInCookieString(splitA1AttrList, COOKIE_DOMAIN, topLevelDomain)
                val revisedA3CookieString = if (splitA3AttrList != null) ACookieData.updateAttributeInCookieString(splitA3AttrList, COOKIE_DOMAIN, topLevelDomain) else null
                val revisedPceCookieString = if (splitPceAttrList != null) ACookieData.updateAttributeInCookieString(splitPceAttrList, COOKIE_DOMAIN, topLevelDomain) else null
                return ACookieData(revisedA1CookieString, revisedA3CookieString, revisedPceCookieString)
            }
        }
        // Null means the domain is not in the registered list, which callers pass on as "no cookie
        // for this domain".
        return null
    }

    /**
     * Remove the cached and stored A Cookie data of an account.
     *
     * @param guid account guid
     */
    @Synchronized
    fun clearACookieDataForAccount(guid: String) {
        accountCookieCache.remove(guid)
        cookieDataPreferences?.edit()?.remove(ACOOKIE_DATA_KEY_PREFIX + guid)?.apply()
    }

    /**
     * Create a copy of the A Cookies for each top level domain.
     *
     * @param cookieData A Cookie to be copied
     * @return Set of A Cookies with the Domain attribute set to each top level domain, empty if cookieData is null
     */
    @VisibleForTesting
    @Synchronized
    internal fun createACookiesSetForAllTLDs(cookieData: ACookieData?): HashSet<ACookieData> {
        val cookies = HashSet<ACookieData>()
        if (cookieData != null) {
            val splitA1AttrList = splitCookieString(cookieData.a1CookieString)
            val splitA3AttrList = cookieData.a3CookieString?.let { splitCookieString(it) }
            val splitPceAttrList = cookieData.pceCookieString?.let { splitCookieString(it) }
            for (topLevelDomain in topLevelDomains) {
                val revisedA1CookieString = ACookieData.updateAttributeInCookieString(splitA1AttrList, COOKIE_DOMAIN, topLevelDomain)
                val revisedA3CookieString = if (splitA3AttrList != null) ACookieData.updateAttributeInCookieString(splitA3AttrList, COOKIE_DOMAIN, topLevelDomain) else null
                val revisedPceCookieString = if (splitPceAttrList != null) ACookieData.updateAttributeInCookieString(splitPceAttrList, COOKIE_DOMAIN, topLevelDomain) else null
                cookies.add(ACookieData(revisedA1CookieString, revisedA3CookieString, revisedPceCookieString))
            }
        }
        return cookies
    }

    @VisibleForTesting
    fun setCookieExpired(cookieManager: CookieManager, cookieName: String, domain: String) {
        cookieManager.setCookie("https://$domain", createExpiredSecureYahooCookieString(cookieName, domain))
    }

    /**
     * Build a Secure cookie string that expires the named cookie on the given domain.
     *
     * @param name The cookie name
     * @param domain the cookie domain
     */
    @VisibleForTesting
    fun createExpiredSecureYahooCookieString(name: String, domain: String): String {
        // Max-Age=3 makes the cookie expire within seconds, and the empty value overwrites the
        // current one at once. Domain and Secure must match the cookie set for the same domain
        // over https, or CookieManager keeps it as a separate cookie.
        return "$name=; Secure; Max-Age=3; Domain=$domain"
    }

    /**
     * Generate A1 and A3 Cookies.
     *
     * @param requireBid should set BID in v0 A1 Cookie
     * @return ACookieData object with A1 and A3 cookies
     */
    @VisibleForTesting
    internal fun generateCookies(requireBid: Boolean = false): ACookieData {
        val a1Cookie: ACookie = if (requireBid) {
            ACookie(appContext, true)
        } else {
            ACookie()
        }
        // reset shared preference value
        cookieDataPreferences?.edit()?.putBoolean(COOKIE_PROMOTION_V1_TEMP_ID, false)?.apply()
        val a3Cookie = ACookie()
        val cookieData = ACookieData(buildCookieString(A1CookieName, a1Cookie), buildCookieString(A3CookieName, a3Cookie))
        ACPLog.d(logTag, "New V0 A Cookie with BID $requireBid generated: ${cookieData.a1CookieString}; ${cookieData.a3CookieString}")
        return cookieData
    }

    /**
     * Get A1 / A3 cookies from shared preferences.
     *
     * @param accountGuid account guid
     * @return ACookieData object containing A1 and/or A3 cookies. For an account without stored data the device data is used and stored for it. Null if nothing is stored.
     *
     */
    @VisibleForTesting
    internal fun getACookieForAccountFromStorage(accountGuid: String): ACookieData? {
        // The device entry has no fallback. Other accounts fall back to the device data.
        if (accountGuid == DEVICE_ACCOUNT_GUID) {
            // Account GUID being DEVICE_ACCOUNT_GUID is a special scenario
            return retrieveCookieDataFromStorage(accountGuid)
        }
        var cookieData: ACookieData? = retrieveCookieDataFromStorage(accountGuid)

        if (cookieData == null) {
            // Fall back to the device cookie and store it for this account
            cookieData = retrieveCookieDataFromStorage(DEVICE_ACCOUNT_GUID)
            if (cookieData != null) {
                // The device data is copied under the account's key, so the account keeps this
                // value even if the device cookie changes later.
                saveCookieDataToStorage(accountGuid, cookieData)
            }
            return cookieData
        }
        return cookieData
    }

    @VisibleForTesting
    internal fun retrieveCookieDataFromStorage(guid: String): ACookieData? {
        val serializedData = cookieDataPreferences?.let { it.getStringSetSafely("$ACOOKIE_DATA_KEY_PREFIX$guid", null) }
        if (serializedData != null) {
            return ACookieData.fromStringSet(serializedData)
        }
        return null
    }

    @VisibleForTesting
    internal fun saveCookieDataToStorage(guid: String, cookieData: ACookieData) {
        cookieDataPreferences?.edit()
                ?.putStringSet(ACOOKIE_DATA_KEY_PREFIX + guid,
                        cookieData.toStringSet())
                ?.apply()
    }

    /**
     * Get A1/A3/A1S/PCE cookies from cache or shared preferences.
     *
     * @param accountGuid account guid, null for the device
     * @return AcookieData object containing A1/A3/A1S and/or PCE cookies. Null if nothing is cached or stored.
     *
     */
    @VisibleForTesting
    @Synchronized
    internal fun getCachedACookieForAccount(accountGuid: String?): ACookieData? {
        // Account GUID being DEVICE_ACCOUNT_GUID is a special scenario
        val guid = accountGuid ?: DEVICE_ACCOUNT_GUID
        // Cache first, then storage. A hit from storage is put back into the cache so the next
        // call avoids SharedPreferences.
        var guidCookieData: ACookieData? = accountCookieCache[guid] // in-memory cache
        if (guidCookieData == null) {
            // no in-memory cache, look for stored data for given GUID
            guidCookieData = getACookieForAccountFromStorage(guid)
        }
        guidCookieData?.let {
            accountCookieCache[guid] = it
        }
        return guidCookieData
    }

    /**
     * Check to see if there is valid cached A Cookie for the current account and domain.
     *
     * @param domain request domain
     *
     * @return null or modified A Cookie for the current account and domain
     */
    @Synchronized
    internal fun getCachedACookieForDomain(domain: String): ACookieData? {
        var guidDomainCookieData: ACookieData? = domainCookieCache[domain] // in-memory cache by domain
        if (guidDomainCookieData == null) {
            val guidCookieData: ACookieData? = getCachedACookieForAccount(currentAccount) // in-memory cache by account
            // The domain cache is filled only when the domain is registered and the account has
            // data. Otherwise null is returned and nothing is cached.
            guidDomainCookieData = guidCookieData?.let { cookieData ->
                updateACookieWithDomain(domain, cookieData)?.let { domainCookieData ->
                    domainCookieCache[domain] = domainCookieData
                    domainCookieData
                }
            }
        }
        return guidDomainCookieData
    }

    /**
     * Check to see if there is valid cached A Cookies to all top level domains
     *
     *
     * @return Set of modified A Cookies to all top level domains for the current account, empty if there is none
     */
    @VisibleForTesting
    @Synchronized
    internal fun getCachedACookiesForAllTLDs(): Set<ACookieData> {
        // An empty cache is treated as "not built", so an empty result is rebuilt on every call.
        if (allTLDsCookieCache.isNotEmpty()) {
            return allTLDsCookieCache
        }
        val guidCookieData: ACookieData? = getCachedACookieForAccount(currentAccount)
        val cookies = createACookiesSetForAllTLDs(guidCookieData)
        // Replaced instead of filled in place, so a set already returned from the earlier branch
        // is not mutated.
        allTLDsCookieCache = CopyOnWriteArraySet<ACookieData>(cookies)
        return cookies
    }

    /**
     * Save A1, A3 Cookies to account in cache and shared preferences.
     *
     * @param accountGuid account guid from app
     * @param a1CookieString update A Cookie for Account
     * @param a3CookieString update A Cookie A3 for Account
     * @param pceCookieString update A Cookie PCE for Account
     */
    @Synchronized
    fun setACookieForAccount(accountGuid: String?, a1CookieString: String, a3CookieString: String?, pceCookieString: String? = null) {
        // Max-Age is stripped before storing, so a stored cookie never carries a relative lifetime
        // that would be stale when it is read back later.
        val a1CookieStringWThoutMaxAge = ACookieData.removeAttributeFromCookieString(a1CookieString, COOKIE_MAX_AGE)
        val a3CookieStringWThoutMaxAge = a3CookieString?.let { ACookieData.removeAttributeFromCookieString(it, COOKIE_MAX_AGE) }
        val pceCookieStringWThoutMaxAge = pceCookieString?.let { ACookieData.removeAttributeFromCookieString(it, COOKIE_MAX_AGE) }
        val cookieData = ACookieData(a1CookieStringWThoutMaxAge, a3CookieStringWThoutMaxAge, pceCookieStringWThoutMaxAge)
        ACPLog.d(logTag, "Saving A Cookie of account: $LAST_PROMOTED_GUID. Cookie: ${cookieData.a1CookieString};${cookieData.a3CookieString}")
        // Every save, for any account, also becomes the "last promoted" cookie that
        // getACookieForPromotion returns.
        saveCookieDataToStorage(LAST_PROMOTED_GUID, cookieData)

        // Account GUID being DEVICE_ACCOUNT_GUID is a special scenario
        val accountGUID = accountGuid ?: DEVICE_ACCOUNT_GUID

        accountCookieCache[accountGUID] = cookieData
        saveCookieDataToStorage(accountGUID, cookieData)
        ACPLog.d(logTag, "Saving A Cookie of account: $accountGUID. Cookie: ${cookieData.a1CookieString}; ${cookieData.a3CookieString}")
        if (accountGUID == currentAccount) {
            // Checks the argument, not the stripped copy. A null A3 for the current account also
            // expires A3 in WebView on every registered domain.
            if (a3CookieString == null) { // remove A3 if null
                ACPLog.d(logTag, "A3 cookie is null for current account, we need to remove any existing A3 cookie in Webkit's CookieManager")
                val cookieManager = cookieManager

                // To remove Cookie we can do it by setting it back with an expired time
                for (topLevelDomain in topLevelDomains) {
                    setCookieExpired(cookieManager, A3CookieName, topLevelDomain)
                }
                // Persists the expirations now instead of waiting for CookieManager's own sync.
                cookieManager.flush()
            }
            notifyACookieDataChange(cookieData)

            // Treat A Cookie of the current account GUID as A Cookie of the device in the cache when they are different
            if (currentAccount != DEVICE_ACCOUNT_GUID) {
                // For a signed-in current account, the device entry mirrors its cookie, so device
                // lookups and storage fallbacks return the same value.
                accountCookieCache[DEVICE_ACCOUNT_GUID] = cookieData
                saveCookieDataToStorage(DEVICE_ACCOUNT_GUID, cookieData)
                ACPLog.d(logTag, "Sync device cookie with current account: $currentAccount")
                ACPLog.d(logTag, "Saving A Cookie of account: " + DEVICE_ACCOUNT_GUID + ". Cookie: " +
                        cookieData.a1CookieString + "; " +
                        cookieData.a3CookieString)
            }
            // The per-domain and all-TLD caches were built from the old cookie and are cleared so
            // they rebuild from this one.
            allTLDsCookieCache.clear()
            domainCookieCache.clear()
        }
    }

    /**
     * Set the current account and notify the observers with the A Cookie for that account.
     *
     * @param accountGuid set account to be tracked. If it is null, the default guid will be used to set current account.
     */
    @Synchronized
    fun setCurrentAccount(accountGuid: String?) {
        // Account GUID being DEVICE_ACCOUNT_GUID is a special scenario
        val guid = accountGuid ?: DEVICE_ACCOUNT_GUID
        if (guid != currentAccount) {
            ACPLog.d(logTag, "Current account changed. Before: $currentAccount. After: $guid")
            // Loaded before currentAccount changes. An unknown account falls back to stored device
            // data and is saved under its own key.
            val newAccountCookie = getCachedACookieForAccount(guid)

            // Copy the account cookies to the "device" account
            if (guid != DEVICE_ACCOUNT_GUID && newAccountCookie != null) {
                ACPLog.d(logTag, "Sync device cookie with current account: $guid")
                ACPLog.d(logTag, "Save A Cookie of account: " + DEVICE_ACCOUNT_GUID + ". Cookie: " + newAccountCookie.a1CookieString + "; " + newAccountCookie.a3CookieString)
                accountCookieCache[DEVICE_ACCOUNT_GUID] = newAccountCookie
                saveCookieDataToStorage(DEVICE_ACCOUNT_GUID, newAccountCookie)
            }

            // notify observers to update A cookie data
            if (newAccountCookie != null) {
                notifyACookieDataChange(newAccountCookie)
            } else {
                // nothing cached, notify once the cookie is available
                getACookieForAccount(guid, object : ACookieCallback {
                    override fun onACookieReady(aCookieData: ACookieData) {
                        notifyACookieDataChange(aCookieData)
                    }
                })
            }

            val sharedPreferences = appContext.getSharedPreferences(ACP_SHARED_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE)
            sharedPreferences?.edit()?.putString(CURRENT_ACCOUNT_KEY, guid)?.apply()
            allTLDsCookieCache.clear()
            domainCookieCache.clear()
            // Assigned last, but the notification tasks queued above read currentAccount only when
            // they run, so they normally see this new value.
            currentAccount = guid
        }
    }

    companion object {
        private const val ACOOKIE_WITHOUT_BID = "acookie_without_bid"
        private const val ACOOKIE_DATA_KEY_PREFIX = "ACookieProvider_CookieData_"
        const val COOKIE_PROMOTION_V1_TEMP_ID = "ACookiePromotedToV1TempId"
        private const val LAST_PROMOTED_GUID = "last_promoted"
        // SameSite
        const val COOKIE_SAMESITE = "SameSite"
        const val COOKIE_SAMESITE_NONE = "None"
        const val COOKIE_SAMESITE_LAX = "Lax"

        /**
         * The notify and device queues are separate single threads. Waiting in
         * getACookieForPromotion therefore never blocks observer delivery, and device generation
         * stays serialized.
         */
        private val notifyExecutor: ExecutorService = Executors.newSingleThreadExecutor()
        private val deviceExecutor: ExecutorService = Executors.newSingleThreadExecutor()

        // Thread pool for delivering results to callbacks
        private val callbackExecutor: ExecutorService = Executors.newFixedThreadPool(5)
        @Volatile
        @VisibleForTesting
        internal var sInstance: ACookieProvider? = null
        const val COOKIE_PATH = "Path"
        const val COOKIE_HTTPONLY = "HttpOnly"
        const val COOKIE_SECURE = "Secure"
        const val COOKIE_MAX_AGE = "Max-Age"
        const val COOKIE_DOMAIN = "Domain"
        private const val A1CookieName = "A1"
        private const val A3CookieName = "A3"
        private const val CURRENT_ACCOUNT_KEY = "acookie_provider_current_account"
        private const val TOP_LEVEL_DOMAINS_KEY = "acookie_provider_top_level_domains"

        private val DEFAULT_TOP_LEVEL_DOMAINS = setOf(
                "yahoo.com",
                "yahoo.net",
                "yahoo.com.tw",
                "yahoo.com.hk",
                "aol.com",
                "leaguetv.com",
                "advertising.com",
                "247.vacations",
                "anyprice.com",
                "aol.ca",
                "aol.co.uk",
                "aol.de",
                "aol.fr",
                "aol.jp",
                "aolcdn.com",
                "aollistens.com",
                "aolsearch.com",
                "autos.parts",
                "autos24-7.com",
                "baby.guide",
                "cambio.com",
                "chowist.com",
                "citypedia.com",
                "compuserve.com",
                "couponbear.com",
                "dailyfinance.com",
                "diylife.com",
                "enow.com",
                "fashion.life",
                "fast.rentals",
                "find.furniture",
                "foodbegood.com",
                "furniture.deals",
                "gamer.site",
                "getnetscape.com",
                "glamorbank.com",
                "going.com",
                "golocal.guru",
                "greendaily.com",
                "health.zone",
                "health247.com",
                "homesessive.com",
                "housingwatch.com",
                "insurance24-7.com",
                "intoautos.com",
                "job-sift.com",
                "jsyk.com",
                "kitchepedia.com",
                "know-legal.com",
                "learn-247.com",
                "luxist.com",
                "money-a2z.com",
                "mydaily.com",
                "netdeals.com",
                "netfind.com",
                "netscape.com",
                "onebyaol.com",
                "pets.world",
                "see-it.live",
                "shopfone.com",
                "sport-king.com",
                "tech24.deals",
                "tech247.co",
                "thegifts.co",
                "think24-7.com",
                "viral.site",
                "when.com",
                "wow.com",
                "talktalk.co.uk",
                "tiscali.co.uk",
                "ryot.com",
                "fearuswomen.com",
                "ryotlab.com",
                "ryotstudio.co.uk",
                "autoblog.com",
                "buildseries.com",
                "builtbygirls.com",
                "engadget.com",
                "makers.com",
                "mapquest.com",
                "rivals.com",
                "techcrunch.com",
                "quatador.com"
        )

        /**
         * 365 days in seconds
         */
        private val COOKIE_ONE_YEAR_TTL = TimeUnit.DAYS.toSeconds(365)
        private const val ACP_SHARED_PREFERENCES_FILE_NAME = "acookie_provider_default"
        private const val COOKIE_DATA_SHARED_PREFERENCES_FILE_NAME = "acookie_provider_cookie_data"

        // YConfig SDK name of this library
        const val YCONFIG_SDK_NAME = "com.evnolin.mobile.acookieprovider"
        private const val DEVICE_ACCOUNT_GUID = "device"
        private const val TOP_LEVEL_DOMAINS_RCS_NAME = "top_level_domains"

        /**
         * Get the singleton instance of ACookieProvider
         *
         * @param context application context
         *
         * @return The singleton instance of ACookieProvider
         */
        @JvmStatic
        fun getInstance(context: Context): ACookieProvider {
            // Double-checked locking. sInstance is @Volatile, so a thread that sees it non-null
            // also sees a fully constructed provider.
            var instance = sInstance
            // Initialize ACookieProvider singleton if it has not been created
            if (instance == null) {
                synchronized(ACookieProvider::class.java) {
                    instance = sInstance
                    if (instance == null) {
                        instance = ACookieProvider(context)
                        sInstance = instance
                    }
                }
            }
            // Both branches leave instance non-null.
            return instance!!
        }

        internal fun purgeCachedData(context: Context) {
            val sharedPreferences = context.getSharedPreferences(COOKIE_DATA_SHARED_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE)
            // Clears only the cookie data file. The current account and domain list in the other
            // file are kept, and the in-memory caches of an existing instance are not touched.
            sharedPreferences.edit().clear().apply()
        }

        /**
         * Build a cookie String with DefaultAttributes and YahooDomain
         *
         * @param key expect value name for the cookie
         * @param value actual cookie instance
         *
         * @return the cookie string after built
         */
        private fun buildCookieString(key: String, value: ACookie): String {
            // Every generated cookie defaults to Domain=yahoo.com. The per-domain variants replace
            // this attribute with each registered domain.
            var defaultCookieString = "$key=${value.serialize()}; $COOKIE_PATH=/; $COOKIE_DOMAIN=yahoo.com; $COOKIE_SECURE; $COOKIE_HTTPONLY"

            // SameSite Cookie
            var sameSite: String? = null
            // A1 gets SameSite=Lax and A3 gets SameSite=None. Any other name gets no SameSite
            // attribute.
            when (key) {
                A1CookieName -> {
                    sameSite = COOKIE_SAMESITE_LAX
                }
                A3CookieName -> {
                    sameSite = COOKIE_SAMESITE_NONE
                }
            }
            if (sameSite != null) {
                defaultCookieString = "$defaultCookieString; $COOKIE_SAMESITE=$sameSite"
            }
            return defaultCookieString
        }
    }
}

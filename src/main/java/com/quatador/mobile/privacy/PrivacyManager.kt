package com.quatador.mobile.privacy

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import com.quatador.mobile.privacy.ConsentEventType.Key
import com.quatador.mobile.privacy.ConsentEventType.Value
import com.quatador.mobile.privacy.PrivacyLinksData.PrivacyLinkItem
import com.quatador.mobile.privacy.PrivacyLog.PrivacyLinkEventType
import com.quatador.mobile.privacy.PrivacySession.Request
import com.quatador.mobile.privacy.PrivacySession.Response
import com.evnolin.mobile.acookieprovider.ACookieProvider
import com.evnolin.mobile.acookieprovider.annotation.OpenForTesting
import java.io.IOException
import java.util.Locale
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.ReplaceWith
import kotlin.jvm.JvmStatic
import org.json.JSONException
import org.json.JSONObject

@OpenForTesting
class PrivacyManager {
    private var privacyClients: MutableSet<PrivacyClient?>?

    private constructor() {
        // Copy-on-write lets clientIdentifiers iterate the clients on a request thread while
        // addPrivacyClient adds to it on the pool, without a ConcurrentModificationException.
        privacyClients = CopyOnWriteArraySet()
    }

    @WorkerThread
    internal fun addPrivacyClient(privacyClient: PrivacyClient) {
        // The work is queued on the privacy pool, so this returns before the client is added.
        PrivacyThreadPoolUtil.execute(Runnable {
            // The set is copy-on-write, so add returns false for a client already present and the
            // whole registration side effect runs only once per distinct client.
            if (privacyClients!!.add(privacyClient)) {
                PrivacyLog.with().logEvent(
                    privacyClient.context, "privacy_client_added"
                )
                // A stored populate exception means an earlier dashboard population failed; a new
                // client retries it before consuming cookies and triggering the refresh.
                if (PrivacyService.privacyPopulateException != null) {
                    PrivacyService.populatePrivacyDashboardNetworkResponse(privacyClient.context)
                }
                PrivacyService.consumePrivacyCookies(privacyClient.context)
                PrivacyService.triggerBackgroundRefresh(privacyClient.context)
            }
        })
    }

    /**
     * All link generators share one flow: post the device session with every identifier, add the
     * consent record and, on TV, the legal links, then report to the callback on the pool thread.
     * Any exception is logged under the method's name and passed to the failure callback; a null
     * callback gets nothing.
     */
    fun generateEECCConsentLink(request: Request) {
        PrivacyThreadPoolUtil.execute(Runnable {
            try {
                val response = buildDashboardResponse(
                    postDeviceSessionRequest(request.context, request.privacyAccount, getAllIdentifiers(request)), request
                )
                request.callback?.success(response)
            } catch (exception: Exception) {
                PrivacyLog.with().logException(
                    request.context, "generateEECCConsentLink", exception
                )
                request.callback?.failure(exception)
            }
        })
    }

    fun generateMailConsentsLink(request: Request) {
        PrivacyThreadPoolUtil.execute(Runnable {
            try {
                val response = buildDashboardResponse(
                    postDeviceSessionRequest(request.context, request.privacyAccount, getAllIdentifiers(request)), request
                )
                request.callback?.success(response)
            } catch (exception: Exception) {
                PrivacyLog.with().logException(
                    request.context, "generateMailConsentsLink", exception
                )
                request.callback?.failure(exception)
            }
        })
    }

    fun generatePartnerConsentLink(request: Request) {
        PrivacyThreadPoolUtil.execute(Runnable {
            try {
                val response = buildDashboardResponse(
                    postDeviceSessionRequest(request.context, request.privacyAccount, getAllIdentifiers(request)), request
                )
                request.callback?.success(response)
            } catch (exception: Exception) {
                PrivacyLog.with().logException(
                    request.context, "generatePartnerConsentLink", exception
                )
                request.callback?.failure(exception)
            }
        })
    }

    fun generatePrivacyDashboardLink(request: Request) {
        PrivacyThreadPoolUtil.execute(Runnable {
            try {
                val response = buildDashboardResponse(
                    postDeviceSessionRequest(request.context, request.privacyAccount, getAllIdentifiers(request)), request
                )
                request.callback?.success(response)
            } catch (exception: Exception) {
                PrivacyLog.with().logException(
                    request.context, "generatePrivacyDashboardLink", exception
                )
                request.callback?.failure(exception)
            }
        })
    }

    @VisibleForTesting
    internal fun getAllIdentifiers(request: Request): Map<String?, String?> {
        // Later puts overwrite earlier ones: the verifier can be replaced by a client, device or
        // debug identifier with the same key, while the application source and the a1 cookie are
        // set last and always win.
        val map: MutableMap<String?, String?> = HashMap<String?, String?>()
        map[Stub.Request.VERIFIER] = request.verifier
        map.putAll(clientIdentifiers)
        map.putAll(Identifiers.getDeviceIdentifiers(request.context))
        map.putAll(Identifiers.getDebugIdentifiers(request.context))
        map[Stub.Request.APPLICATION_SOURCE] = request.applicationSource
        // Do not send bcookie in the device session payload
        map.remove("bcookie")

        // Send the a1 cookie value, or an empty string when it is missing
        map[Stub.Request.A1COOKIE] = ACookieProvider.getInstance(request.context)?.getACookie()?.a1CookieHttpCookie?.value ?: ""
        return map
    }

    companion object {
        const val BRAND_ATT: String = "att"

        @Volatile
        private var instance: PrivacyManager? = null

        @VisibleForTesting
        internal const val DEVICE_SESSION_ENDPOINT = "https://api.login.example/oauth2/device_session"
        const val LEGAL_LINKS_ENDPOINT = "https://api.login.example/api/v1/legal/links"
        const val OATH_PRIVACY_DASHBOARD_ENABLE: String = "oath_privacy_dashboard_enable"
        const val OATH_PRIVACY_DO_NOT_SELL_LINK_ENABLE: String = "oath_privacy_do_not_sell_link_enable"
        const val OATH_PRIVACY_SHOW_UPDATED_LABEL_FOR_TOS_AND_PRIVACY: String = "oath_privacy_show_updated_label"
        const val OATH_PRIVACY_CONSENT_BACKGROUND_REFRESH_ENABLE: String = "oath_privacy_consent_background_refresh_enable"

        /**
         * @param map A map where the key is a [ConsentEventType.Key] and value is a [ConsentEventType.Value].
         * @return Json object with key as consent events in the literal value, or null when the map is null.
         */
        @Throws(JSONException::class)
        private fun toConsentEventsJson(map: Map<Key, Value>?): JSONObject? {
            // A null map yields null, not an empty object, and that null is passed on as the
            // request body. An empty map yields {"consentEvents":{}}.
            map?.let {
                val jsonObject = JSONObject()
                val entries = JSONObject()

                for (entry in it) {
                    // Keys and values are written by their actual strings; a repeated actual key
                    // keeps the last value put.
                    entries.put(entry.key.actual, entry.value.actual)
                }

                jsonObject.put("consentEvents", entries)
                return jsonObject
            }

            return null
        }

        /**
         * @param response A valid non-null [JSONObject].
         * @param request  A valid non-null [Request].
         * @return [Response] object.
         */
        @WorkerThread
        @Throws(JSONException::class, IOException::class, NetworkManager.NetworkException::class)
        private fun buildDashboardResponse(response: JSONObject?, request: Request): Response {
            // Fetch the consent record when nothing is cached for this account, or when the cache
            // asks for a refresh; the second check runs only when a record is already cached.
            if (!PrivacyCache.isConsentRecordCached(request.context, request.privacyAccount)
                || PrivacyCache.refreshConsentRecord(request.context, request.privacyAccount)
            ) {
                PrivacyTrapsManager.getInstance(request.context).fetchConsentRecordAndRefreshGUCIfNeeded(request.privacyAccount)
            }

            var legalLinksResponse: LegalLinksResponse? = null

            // Legal links are fetched only for TV apps; elsewhere null is passed on to the
            // response builder.
            if (PrivacyUtils.isTVApp(request.context)) {
                legalLinksResponse = fetchLegalLinks(request.context, request.privacyAccount)
            }

            return Response.Companion.buildPrivacyDashboardResponse(response, legalLinksResponse, request)
        }

        /**
         * Posts the device session request.
         *
         * @param context A valid non-null [Context] reference.
         * @param account A nullable [IPrivacyAccount].
         * @param params  A parameter passed to the post request body.
         * @return [JSONObject] received as response.
         */
        @WorkerThread
        @Throws(Exception::class)
        private fun postDeviceSessionRequest(context: Context, account: IPrivacyAccount?, params: Map<String?, String?>?): JSONObject? {
            // When eligible for agent authentication, add the device session
            // headers to the HTTP network call.

            var headers: Map<String, String> = emptyMap()
            // Outside agent authentication the request goes out with no extra headers. If the
            // helper returns no header map, the empty map is kept.
            if (AgentAuthHelper.isEligibleForAgentAuthentication(context)) {
                val trapsManager = PrivacyTrapsManager.getInstance(context)
                // The cookie issuance request runs before the headers are read, so the headers are
                // built after the DPoP token is refreshed.
                if (AgentAuthHelper.isDPoPAccessTokenRefreshRequired(context)) {
                    trapsManager.makeCookieIssuanceRequest(account)
                }

                AgentAuthHelper.getDeviceSessionRequestHeader(context)?.let {
                    headers = it
                }
            }

            // A null params map gives an empty JSON body.
            return NetworkManager.executeJsonPostLegacy(DEVICE_SESSION_ENDPOINT, headers, JSONObject(params))
        }

        /**
         * This is the entry point to the [PrivacyManager].
         *
         * @return [PrivacyManager] object
         */
        @JvmStatic
        @VisibleForTesting
        fun getInstance(): PrivacyManager {
            // Double-checked locking: the volatile field lets the fast path skip the lock once
            // set, and the second null check inside the lock keeps two racing threads from each
            // creating an instance.
            return instance ?: synchronized(this) {
                instance ?: PrivacyManager().also { instance = it }
            }
        }

        /**
         * Fetches the legal links.
         *
         * @param context        A valid non-null reference to the Application context.
         * @param privacyAccount A nullable [IPrivacyAccount].
         * @return [LegalLinksResponse] received as response.
         */
        @JvmStatic
        @Throws(JSONException::class, IOException::class, NetworkManager.NetworkException::class)
        internal fun fetchLegalLinks(context: Context, privacyAccount: IPrivacyAccount?): LegalLinksResponse? {
            // The device locale is added as a query parameter, so the request ends in "?locale="
            // followed by that value.
            val endpoint = Uri.parse(LEGAL_LINKS_ENDPOINT)
                .buildUpon()
                .appendQueryParameter("locale", Identifiers.locale)
                .build()

            val headers = with(PrivacyUtils) { privacyAccount.getAuthorizationHeadersAsync(context) }

            val response = NetworkManager.instance().executeGet(endpoint.toString(), headers)

            // Any exception from the headers, the GET or the parsing propagates to the caller.
            return LegalLinksResponse.Companion.fromJsonObject(response)
        }

        /**
         * Returns the "California Privacy Notice" link text.
         *
         * @param context A valid non-null reference to the Application context.
         * @return A non-null string.
         */
        @Deprecated("This API may be made internal in the future. Use privacy settings view instead.")
        @JvmStatic
        fun getCAPrivacyNoticeLinkText(context: Context): String {
            return context.getString(R.string.ca_privacy_notice)
        }

        /**
         * Returns the identifiers of all the registered clients.
         *
         * @return A map of identifier names and their values.
         */
        @JvmStatic
        internal val clientIdentifiers: MutableMap<String, String>
            get() {
                // Reading the clients creates the singleton if it does not exist yet, in which
                // case the result is an empty map.
                val privacyClients = getInstance().privacyClients
                val identifiers: MutableMap<String, String> = HashMap<String, String>()
                if (privacyClients != null) {
                    // Clients are merged in set order, so when two clients share an identifier
                    // name the one iterated later wins.
                    for (client in privacyClients) {
                        // A client with null identifiers adds nothing.
                        val clientIdentifiers = client!!.identifiers
                        if (clientIdentifiers != null) {
                            identifiers.putAll(clientIdentifiers)
                        }
                    }
                }
                return identifiers
            }

        /**
         * Builds the device identifiers header from the A1 and A3 cookies of the given account.
         *
         * @param guid Guid of the account.
         * @return The corresponding header for the given account.
         */
        @JvmStatic
        fun getDeviceIdentifierHeaderForAccount(context: Context, guid: String?): MutableMap<String?, String?> {
            val headers: MutableMap<String?, String?> = HashMap<String?, String?>()
            // Throws when the provider instance is null.
            val cookie = ACookieProvider.getInstance(context)!!.getACookieForAccount(guid)
            // Joined with a semicolon, for example an a1 string "x" and an a3 string "y" give
            // "x;y"; a null part is formatted as "null".
            headers["x-device-identifiers"] = java.lang.String.format("%s;%s", cookie.a1CookieString, cookie.a3CookieString)
            return headers
        }

        /**
         * Returns the "Do Not Sell My Personal Info" link text, from the remote config
         * or from the local resources when the remote one is empty.
         *
         * @param context A valid non-null reference to the Application context.
         * @return A non-null string.
         */
        @Deprecated("")
        @JvmStatic
        fun getDoNotSellLinkText(context: Context): String {
            val linkText = PrivacyRemoteConfigManager.getDoNotSellLinkText(context)
            // The remote text wins unless it is null or empty.
            return if (TextUtils.isEmpty(linkText)) context.getString(R.string.do_not_sell_my_personal_info_link) else linkText
        }

        /**
         * Fetches the progress dialog texts for PCE consent opt in flow by given locale info.
         *
         * @param context application context.
         * @param locale  user device locale info.
         * @return return text container.
         */
        @JvmStatic
        fun getPCEConsentProgressText(context: Context, locale: Locale): PCEConsentProgressText {
            return PCEConsentProgressText(
                PrivacyUtils.getStringByLocale(context, locale, R.string.pce_consent_progress_title),
                PrivacyUtils.getStringByLocale(context, locale, R.string.pce_consent_progress_description),
                PrivacyUtils.getStringByLocale(context, locale, R.string.pce_consent_progress_footer)
            )
        }

        /**
         * Returns the "Your Privacy Choices" link text.
         *
         * @param context A valid non-null reference to the Application context.
         * @return A non-null string.
         */
        @Deprecated("This API may be made internal in the future. Use privacy settings view instead.")
        @JvmStatic
        fun getYourPrivacyChoicesLinkText(context: Context): String {
            return context.getString(R.string.your_privacy_choices)
        }

        /**
         * This is a public API used for getting the EECC/Mail consent management URL.
         * Once the call is made the callback receives the generated response.
         *
         * @param request A valid non-null [Request]. It should contain a valid Context.
         */
        @JvmStatic
        fun prepareEECCConsentLink(request: Request) {
            getInstance().generateEECCConsentLink(request)
        }

        /**
         * Boot-strapping the pre-requisites for getting the legal links from GUCE service.
         * The work runs on a background thread, so it can be called from the **UI thread**.
         *
         * @param request A valid non-null [Request].
         */
        @JvmStatic
        fun prepareLegalLinks(request: Request) {
            PrivacyThreadPoolUtil.execute(Runnable {
                try {
                    var response: LegalLinksResponse? = null
                    // Only TV apps fetch; other apps get a success callback with a null response.
                    if (PrivacyUtils.isTVApp(request.context)) {
                        response = fetchLegalLinks(request.context, request.privacyAccount)
                    }
                    request.callback?.success(Response.buildLegalLinksResponse(response))
                } catch (ex: Exception) {
                    PrivacyLog.with().logException(request.context, "prepareLegalLinks", ex)
                    // The failure passed on wraps the original exception rather than passing it as
                    // is.
                    request.callback?.failure(java.lang.Exception(ex))
                }
            })
        }

        /**
         * This is a public API used for getting the Mail consent management URL.
         * Once the call is made the callback receives the generated response.
         *
         * @param request A valid non-null [Request]. It should contain a valid Context.
         */
        @JvmStatic
        fun prepareMailConsentsLink(request: Request) {
            getInstance().generateMailConsentsLink(request)
        }

        /**
         * This is a public API used for getting the Sharing with Partners URL.
         * Once the call is made the callback receives the generated response.
         *
         * @param request A valid non-null [Request]. It should contain a valid Context.
         */
        @JvmStatic
        fun preparePartnerConsentLink(request: Request) {
            getInstance().generatePartnerConsentLink(request)
        }

        /**
         * This is a public API used for getting the Do Not Sell URL.
         * Once the call is made the callback receives the generated response.
         *
         * @param request A valid non-null [Request]. It should contain a valid Context.
         */
        @Deprecated("")
        @JvmStatic
        fun prepareDoNotSellLink(request: Request) {
            val instance = getInstance()
            PrivacyThreadPoolUtil.execute(Runnable {
                try {
                    // Identifiers are gathered twice, once for the body and once for the response
                    // builder; the two maps may differ when identifier sources change between the
                    // calls.
                    val idsJsonObject = postDeviceSessionRequest(request.context, request.privacyAccount, instance.getAllIdentifiers(request))
                    // Unlike the other link methods this skips the consent record and legal links
                    // step and builds the response straight from the session JSON.
                    val response = Response.buildDoNotSellLinkResponse(idsJsonObject, null, request)
                    request.callback?.success(response)
                } catch (exception: Exception) {
                    PrivacyLog.with().logException(request.context, "prepareDoNotSellLink", exception)
                    request.callback?.failure(exception)
                }
            })
        }

        /**
         * This is a public API used for getting the labels shown on Yahoo apps to fetch the generated
         * link. The returned value is from the shared preferences, falling back to the remote config
         * and then to the local resources.
         *
         * @param context A valid non-null Context reference.
         * @return The label shown to the external client of the SDK
         */
        @Deprecated("This API may be made internal in the future.", ReplaceWith("PrivacyManager.getPrivacyDashboardLinkText(context, privacyAccount)"))
        @JvmStatic
        fun getPrivacyDashboardLinkText(context: Context): String {
            // The cached links are looked up for the current user with no account; if they hold a
            // dashboard item its label is returned as is.
            val privacyLinksData =
                PrivacyCache.getPrivacyLinksDataFromSharedPrefs(
                    context,
                    null, PrivacyCache.getCurrentUser(context)
                )
            val privacyLinkItem = privacyLinksData?.getDashboardLinkItem()
            if (privacyLinkItem != null) {
                return privacyLinkItem.label
            }
            var linkText = PrivacyRemoteConfigManager.getPrivacyDashboardLinkText(context)
            // The remote text is used unless it is null or empty; then the local string is the
            // last fallback.
            if (TextUtils.isEmpty(linkText)) {
                linkText = context.getString(R.string.your_privacy_controls)
            }
            return linkText
        }

        /**
         * This is a public API used for getting the labels shown on Yahoo apps to fetch the generated
         * link. The returned value is from the shared preferences for the given account, falling back
         * to the privacy cookie settings text in GDPR jurisdictions.
         *
         * @param context A valid non-null Context reference.
         * @return The label shown to the external client of the SDK
         */
        @JvmStatic
        fun getPrivacyDashboardLinkText(context: Context, privacyAccount: IPrivacyAccount?): String {
            val privacyLinksData = PrivacyCache.getPrivacyLinksDataFromSharedPrefs(context, privacyAccount)
            val privacyLinkItem = privacyLinksData?.getDashboardLinkItem()
            // A cached label for this account wins; otherwise GDPR users get the cookie settings
            // text and all others fall through to the account-less lookup.
            privacyLinkItem?.label?.let { return it }

            return if (PrivacyCache.isGdprJurisdictionFromConsentRecord(context, privacyAccount)) {
                context.getString(R.string.privacy_cookie_settings)
            } else {
                getPrivacyDashboardLinkText(context)
            }
        }

        /**
         * This is a public API used for getting the Privacy Dashboard URL.
         * Once the call is made the callback receives the generated response.
         *
         * @param request A valid non-null [Request]. It should contain a valid Context.
         */
        @JvmStatic
        fun prepareDashboard(request: Request) {
            getInstance().generatePrivacyDashboardLink(request)
        }

        @JvmStatic
        @VisibleForTesting
        fun shutdown() {
            // Clearing the instance leaves registered clients behind with the old object; the next
            // getInstance starts with an empty client set.
            if (instance != null) {
                instance = null
            }
        }

        /**
         * Registers a [PrivacyClient] whose identifiers are sent with the privacy requests.
         *
         * @param privacyClient [PrivacyClient]
         */
        @JvmStatic
        fun registerClient(privacyClient: PrivacyClient) {
            getInstance().addPrivacyClient(privacyClient)
        }

        @Deprecated("Use [Privacy settings view](https://git.example/mobile-platforms/privacy-android#privacy-settings-view) instead.")
        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
        fun prepareATTCAPrivacyNoticeLink(request: Request) {
            val instance = getInstance()
            PrivacyThreadPoolUtil.execute(Runnable {
                try {
                    val response = buildDashboardResponse(
                        postDeviceSessionRequest(request.context, request.privacyAccount, instance.getAllIdentifiers(request)), request
                    )
                    request.callback?.success(response)
                } catch (exception: Exception) {
                    PrivacyLog.with().logException(request.context, "prepareATTCAPrivacyNoticeLink", exception)
                    request.callback?.failure(exception)
                }
            })
        }

        @Deprecated("Use [Privacy settings view](https://git.example/mobile-platforms/privacy-android#privacy-settings-view) instead.")
        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
        fun prepareYourATTPrivacyChoicesLink(request: Request) {
            val instance = getInstance()
            PrivacyThreadPoolUtil.execute(Runnable {
                try {
                    val response = buildDashboardResponse(
                        postDeviceSessionRequest(request.context, request.privacyAccount, instance.getAllIdentifiers(request)),
                        request
                    )
                    request.callback?.success(response)
                } catch (exception: Exception) {
                    PrivacyLog.with().logException(request.context, "prepareYourATTPrivacyChoicesLink", exception)
                    request.callback?.failure(exception)
                }
            })
        }

        /**
         * Consumer health privacy policy link.
         *
         * @param request Valid [Request].
         */
        @Deprecated("This API may be made internal in the future. Use privacy settings view instead.")
        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
        fun prepareWAConsumerHealthPrivacyPolicyLink(request: Request) {
            val instance = getInstance()
            PrivacyThreadPoolUtil.execute(Runnable {
                try {
                    val response = buildDashboardResponse(
                        postDeviceSessionRequest(request.context, request.privacyAccount, instance.getAllIdentifiers(request)),
                        request
                    )
                    request.callback?.success(response)
                } catch (e: Exception) {
                    PrivacyLog.with().logException(request.context, "prepareWAConsumerHealthPrivacyPolicyLink", e)
                    // The callback is required here: a null callback throws inside the catch on
                    // the pool thread instead of reporting the failure.
                    request.callback!!.failure(java.lang.Exception(e))
                }
            })
        }

        /**
         * CA Privacy Notice Link/California Privacy Notice.
         *
         * @param request Valid [Request].
         */
        @Deprecated("Use [Privacy settings view](https://git.example/mobile-platforms/privacy-android#privacy-settings-view) instead.")
        @JvmStatic
        fun prepareCAPrivacyNoticeLink(request: Request) {
            val instance = getInstance()
            PrivacyThreadPoolUtil.execute(Runnable {
                try {
                    val response = buildDashboardResponse(
                        postDeviceSessionRequest(request.context, request.privacyAccount, instance.getAllIdentifiers(request)),
                        request
                    )
                    request.callback?.success(response)
                } catch (exception: Exception) {
                    PrivacyLog.with().logException(request.context, "prepareCAPrivacyNoticeLink", exception)
                    // The callback is required here: a null callback throws inside the catch on
                    // the pool thread instead of reporting the failure.
                    request.callback!!.failure(java.lang.Exception(exception))
                }
            })
        }

        /**
         * California Privacy Rights Link/CaliforniaPrivacyRights/Your privacy choices.
         */
        @Deprecated("Use [Privacy settings view](https://git.example/mobile-platforms/privacy-android#privacy-settings-view) instead.")
        @JvmStatic
        fun prepareYourPrivacyChoicesLink(request: Request) {
            val instance = getInstance()
            PrivacyThreadPoolUtil.execute(Runnable {
                try {
                    val response = buildDashboardResponse(
                        postDeviceSessionRequest(request.context, request.privacyAccount, instance.getAllIdentifiers(request)),
                        request
                    )
                    request.callback?.success(response)
                } catch (exception: Exception) {
                    PrivacyLog.with().logException(request.context, "prepareYourPrivacyChoicesLink", exception)
                    request.callback?.failure(exception)
                }
            })
        }

        /**
         * Generic link to trigger Privacy Consent UI (ie: IABTCF interstitial).
         *
         * @param request     - Request object
         * @param privacyLink PrivacyLink object
         */
        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
        fun prepareFinalGenericLink(request: Request, privacyLink: PrivacyLinkItem) {
            val instance = getInstance()
            // A blank or null url fails at once on the calling thread with an
            // IllegalArgumentException, logs a failure event for the link's key, and makes no
            // network call.
            if (TextUtils.isEmpty(privacyLink.url)) {
                PrivacyLog.with().errorMessage("Url can not be blank")
                    .logEvent(
                        request.context,
                        PrivacyLog.buildEventKeyForGenericLink(
                            privacyLink.key,
                            PrivacyLinkEventType.FAILURE
                        )
                    )
                request.callback?.failure(IllegalArgumentException("Url can not be blank"))
                return
            }
            // The link's own url, with the device session that the request posts.
            PrivacyThreadPoolUtil.execute(Runnable {
                try {
                    val response = Response.buildGenericFinalLink(
                        request, privacyLink,
                        postDeviceSessionRequest(request.context, request.privacyAccount, instance.getAllIdentifiers(request))
                    )
                    request.callback?.success(response)
                } catch (exception: Exception) {
                    PrivacyLog.with().logException(request.context, "prepareFinalGenericLink", exception)
                    request.callback?.failure(exception)
                }
            })
        }

        /**
         * Opts the current account in to the PCE consent.
         *
         * @param applicationContext Valid [Context].
         * @param params             [JSONObject].
         * @param callback           [InlineConsentCallback].
         */
        @JvmStatic
        fun optInPCEConsentForCurrentAccount(
            applicationContext: Context,
            params: JSONObject?,
            callback: InlineConsentCallback
        ) {
            val account = PrivacyTrapsManager.getInstance(applicationContext).currentAccount
            optInPCEConsent(applicationContext, account, params, callback)
        }

        @JvmStatic
        fun optInPCEConsent(
            applicationContext: Context,
            account: IPrivacyAccount?,
            params: JSONObject?,
            callback: InlineConsentCallback
        ) {
            val path = PrivacyTrapsManager.getInstance(applicationContext)
                .getGuceServiceUrl(PrivacyTrapsManager.INLINE_CONSENT_OPT_IN_PATH)
            // The three tags are, in order, the initiated, success and failure event names passed
            // to the request.
            val tags = arrayOf(
                "privacy_pce_consent_optin_initiated",
                "privacy_pce_consent_optin_success",
                "privacy_pce_consent_optin_failure"
            )
            PrivacyTrapsManager.getInstance(applicationContext).executeUpdateConsentRequest(path, tags, account, params, callback)
        }

        /**
         * @param applicationContext Valid [Context].
         * @param params             [Key] and [Value] map.
         * @param callback           [InlineConsentCallback].
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun updateEECCConsentForCurrentAccount(
            applicationContext: Context,
            params: Map<Key, Value>?,
            callback: InlineConsentCallback
        ) {
            val account = PrivacyTrapsManager.getInstance(applicationContext).currentAccount
            updateEECCConsent(applicationContext, account, params, callback)
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun updateEECCConsent(
            applicationContext: Context,
            account: IPrivacyAccount?,
            params: Map<Key, Value>?,
            callback: InlineConsentCallback
        ) {
            // A null params map gives a null JSON body for the update request.
            val json = toConsentEventsJson(params)

            // 1. Generate path.
            val path = PrivacyTrapsManager.getInstance(applicationContext)
                .getGuceServiceUrl(PrivacyTrapsManager.INLINE_EECC_CONSENT_CHANGE_PATH)

            // 2. Generate tags.
            val tags = arrayOf(
                "privacy_mail_consent_update_initiated",
                "privacy_mail_consent_update_success",
                "privacy_mail_consent_update_failure"
            )

            // 3. Make request.
            PrivacyTrapsManager.getInstance(applicationContext).executeUpdateConsentRequest(path, tags, account, json, callback)
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun updateConsentForCurrentAccount(
            applicationContext: Context,
            params: Map<Key, Value>,
            callback: InlineConsentCallback
        ) {
            val account = PrivacyTrapsManager.getInstance(applicationContext).currentAccount
            updateConsent(applicationContext, account, params, callback)
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun updateConsent(
            applicationContext: Context,
            account: IPrivacyAccount?,
            params: Map<Key, Value>,
            callback: InlineConsentCallback
        ) {
            val json = toConsentEventsJson(params)

            // 1. Generate path.
            val path = PrivacyTrapsManager.getInstance(applicationContext)
                .getGuceServiceUrl(PrivacyTrapsManager.INLINE_CONSENT_UPDATE_PATH)

            // 2. Generate tags.
            val tags = arrayOf(
                "privacy_inline_consent_update_initiated",
                "privacy_inline_consent_update_success",
                "privacy_inline_consent_update_failure"
            )

            // 3. Make request.
            PrivacyTrapsManager.getInstance(applicationContext).executeUpdateConsentRequest(path, tags, account, json, callback)
        }

        /**
         * This is internal API.
         * The interstitial page is shown only for US users outside of TV apps.
         *
         * @param context A valid non-null Context reference.
         * @return A boolean value indicating whether the interstitial page is required to be shown or not.
         */
        @JvmStatic
        internal fun shouldShowInterstitialPage(context: Context, privacyAccount: IPrivacyAccount?): Boolean {
            // A null account looks up the record by a null guid; the result is true only for a US
            // user outside a TV app.
            return PrivacyTrapsManager.getInstance(context)
                .getConsentRecordByGuid(privacyAccount?.getGuid()).isUSUser() && !PrivacyUtils.isTVApp(context)
        }
    }
}

/*
 * Builds privacy and consent web links, and the session data that goes with each link. A Request
 * is made through its Builder and captures the context, optional account, login hint, brand, host
 * namespace and locale. When it is constructed it draws a verifier with RandomGenerator and hashes
 * it into a challenge with ChallengeGenerator. The Response factories in the companion read
 * device_session_id and expires_in from a server JSON body, choose a host and path, and add the
 * session id, challenge and language through one shared helper. Some factories also copy short
 * links and descriptions from a legal-links object, and others return fixed pages chosen by device
 * language.
 */
package com.quatador.mobile.privacy

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Date
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts only as a namespace for the nested types; it holds no state of its own.
 */
class PrivacySession {
    /**
     * Creating an instance always throws, so callers use the nested types and their static helpers
     * instead.
     */
    constructor() {
        throw UnsupportedOperationException()
    }

    /**
     * Receives either a built Response or the exception that stopped it from being built.
     */
    interface Callback {
        fun success(response: Response)
        fun failure(exception: Exception)
    }

    /**
     * Immutable snapshot of one link request; every value is fixed when build() runs, so two
     * builds from the same Builder get different verifiers and challenges.
     */
    class Request private constructor(builder: Builder): Stub.Request {
        @JvmField
        val context: Context = builder.context

        /**
         * When no source was set, the app's own package name is used instead.
         */
        val applicationSource: String = builder.applicationSource ?: context.packageName

        @JvmField
        val callback: Callback? = builder.callback
        @JvmField
        val loginHint: String? = builder.loginHint
        @JvmField
        val privacyAccount: IPrivacyAccount? = builder.privacyAccount
        @JvmField
        val brand: String? = builder.brand

        @JvmField
        val privacyDashboardConsentView = builder.privacyDashboardConsentView

        // TV apps use a fixed verifier instead of a random one
        @JvmField
        val verifier = if (PrivacyUtils.isTVApp(context)) "tvApp" else RandomGenerator.generate()
        /**
         * Only this SHA-256 hash of the verifier goes into the URLs built here, as
         * device_verifier; the verifier itself stays inside the Request.
         */
        @JvmField
        val challenge = ChallengeGenerator.generate(verifier)

        /**
         * Namespace used to form hosts such as consent.<host>.example and <host>.dashboard.example
         * in the Response factories.
         */
        @JvmField
        val host: String = Identifiers.getNamespace(context)
        @JvmField
        val lang: String = Identifiers.locale

        /**
         * Mutable holder with chainable setters; each setter returns the same Builder through
         * apply, and build() reads whatever values are set at that moment.
         */
        class Builder(var context: Context) {
            var applicationSource: String? = null
            var callback: Callback? = null
            var loginHint: String? = null
            var privacyAccount: IPrivacyAccount? = null
            var brand: String? = null
            /**
             * Internal and set only through the restricted setter below;
             * buildPrivacyDashboardResponse uses it to replace the dashboard's app parameter.
             */
            internal var privacyDashboardConsentView: String? = null

            fun applicationSource(applicationSource: String) = apply {
                this.applicationSource = applicationSource
            }

            fun brand(brand: String) = apply { this.brand = brand }

            /**
             * The context must already be set, because Request reads it at construction for the
             * package name, TV check, namespace and verifier.
             */
            fun build() = Request(this)

            fun callback(callback: Callback) = apply {
                this.callback = callback
            }

            fun loginHint(loginHint: String?) = apply { this.loginHint = loginHint }

            fun privacyAccount(privacyAccount: IPrivacyAccount) = apply {
                this.privacyAccount = privacyAccount
            }

            @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
            fun privacyDashboardConsentView(consentView: String) = apply {
                this.privacyDashboardConsentView = consentView
            }
        }

        companion object {
            @JvmStatic
            fun builder(context: Context) = Builder(context)
        }
    }

    /**
     * Mutable result filled in by the companion factories; any field a factory does not set stays
     * null.
     */
    class Response: Stub.Response {
        @JvmField
        var sessionId: String? = null
        @JvmField
        var sessionExpiryTime: Date? = null
        @JvmField
        var uri: Uri? = null
        @JvmField
        var shortUri: Uri? = null
        @JvmField
        var localizedDescription: String? = null
        @JvmField
        var tosUri: Uri? = null
        @JvmField
        var privacyUri: Uri? = null

        constructor() { }

        /**
         * Freezes the builder into the uri field, so query parameters appended to the builder
         * afterwards are not reflected in uri.
         */
        constructor(uriBuilder: Uri.Builder) {
            uri = uriBuilder.build()
        }

        companion object {
            @VisibleForTesting
            internal const val YOUR_ATT_PRIVACY_CHOICES_URL =
                    "https://www.carrier.example/support/article/wireless/000094853"
            @VisibleForTesting
            internal const val YOUR_ATT_PRIVACY_CHOICES_ES_URL =
                    "https://www.carrier.example/es-us/support/article/wireless/000094853"
            @VisibleForTesting
            internal const val WA_CONSUMER_HEALTH_PRIVACY_POLICY_URL =
                    "https://legal.portal.example/us/en/privacy/states/washington/mhmd/index.html"
            @VisibleForTesting
            internal const val WA_CONSUMER_HEALTH_PRIVACY_POLICY_ES_URL =
                    "https://legal.portal.example/us/es/privacy/states/washington/mhmd/index.html"
            @VisibleForTesting
            internal const val ATT_CA_PRIVACY_NOTICE_ES_URL =
                    "https://www.carrier.example/es-us/privacy/rights_choices.html"
            @VisibleForTesting
            internal const val ATT_CA_PRIVACY_NOTICE_URL =
                    "https://about.carrier.example/privacy/california.html"

            /**
             * Appends device_session_id, device_verifier and lang, in that order, to the end of
             * the builder's query, and adds login_hint only when the request has a non-empty hint;
             * every factory calls it after adding its own parameters.
             */
            private fun appendCommonQueryParameters(
                    uriBuilder: Uri.Builder, deviceSessionId: String?, request: Request) {
                uriBuilder
                        .appendQueryParameter("device_session_id", deviceSessionId)
                        .appendQueryParameter("device_verifier", request.challenge)
                        .appendQueryParameter("lang", request.lang)

                if (!request.loginHint.isNullOrEmpty()) {
                    uriBuilder.appendQueryParameter("login_hint", request.loginHint)
                }
            }

            // "expires_in" is given in seconds
            private fun parseSessionExpiryTime(json: JSONObject?): Date {
                // optLong returns 0 when the key is absent, giving Date(0); a value of 3600
                // becomes 3,600,000 ms, and that number is passed to Date as milliseconds since
                // the epoch.
                val seconds = json?.optLong("expires_in")
                val milliseconds = seconds?.times(1000)
                return Date(milliseconds!!)
            }

            /**
             * Chooses the staging or live consent host from the traps manager; for a namespace abc
             * this gives stage.consent.abc.example or consent.abc.example.
             */
            private fun buildHostAuthority(context: Context, namespace: String?): String {
                return if (PrivacyTrapsManager.getInstance(context).useStagingServer()) {
                    "stage.consent.%s.example".format(namespace)
                } else {
                    "consent.%s.example".format(namespace)
                }
            }

            /**
             * Fixed page with no session data, picking the Spanish constant when the device
             * language is Spanish.
             */
            internal fun buildATTCAPrivacyNoticeLink() =
                Response((if (PrivacyUtils.isDeviceLanguageSpanish()) Uri.parse(ATT_CA_PRIVACY_NOTICE_ES_URL)
                else Uri.parse(ATT_CA_PRIVACY_NOTICE_URL)).buildUpon())

            @Throws(JSONException::class)
            internal fun buildCAPrivacyNoticeLinkResponse(json: JSONObject?, request: Request): Response {
                val host = buildHostAuthority(request.context, request.host)
                val uriBuilder = Uri.Builder().scheme("https")
                        .authority(host)
                        .appendPath("ca-notice")
                        .appendQueryParameter("locale", request.lang)

                if (!TextUtils.isEmpty(request.brand)) {
                    uriBuilder.appendQueryParameter("brand", request.brand)
                }

                val sessionId = json?.getString("device_session_id")
                appendCommonQueryParameters(uriBuilder, sessionId, request)

                val stubResponse = Response(uriBuilder)
                stubResponse.sessionId = sessionId
                stubResponse.sessionExpiryTime = parseSessionExpiryTime(json)
                return stubResponse
            }

            /**
             * Chooses between the interstitial page and the dashboard redirect, then adds the
             * common parameters; session and legal-link fields are copied only when
             * legalLinksResponse is not null.
             */
            @Throws(JSONException::class)
            internal fun buildDoNotSellLinkResponse(
                    json: JSONObject?, legalLinksResponse: LegalLinksResponse?, request: Request): Response {
                val trapsManager = PrivacyTrapsManager.getInstance(request.context)
                // optString returns an empty string rather than throwing when the key is absent,
                // unlike the getString calls in the other factories.
                val sessionId = json?.optString("device_session_id")

                // The interstitial branch runs only when both the traps manager and PrivacyManager
                // allow it; otherwise the result is
                // <host>.dashboard.example/guc-redirect?app=sellPersonalInformation.
                val uriBuilder = when {
                    trapsManager.shouldShowDoNotSellLink(request.privacyAccount) &&
                            PrivacyManager.shouldShowInterstitialPage(
                                    request.context, request.privacyAccount) -> {
                        Uri.Builder().scheme("https")
                                .authority(getInterstitialPageAuthority(request.host))
                                .appendPath("manage-selling-my-info")
                                .appendQueryParameter("locale", request.lang)
                                .also { uriBuilder ->
                                    if (!TextUtils.isEmpty(request.brand)) {
                                        uriBuilder.appendQueryParameter("brand", request.brand)
                                    }
                                }
                    }
                    else -> {
                        Uri.Builder().scheme("https")
                                .authority("%s.dashboard.example".format(request.host))
                                .appendPath("guc-redirect")
                                .appendQueryParameter("app", "sellPersonalInformation")
                    }
                }
                appendCommonQueryParameters(uriBuilder, sessionId, request)

                return Response(uriBuilder).also { stubResponse ->
                    if (legalLinksResponse != null) {
                        stubResponse.shortUri = Uri.parse(legalLinksResponse.manageSellInfoLink)
                        stubResponse.sessionId = sessionId
                        stubResponse.sessionExpiryTime = parseSessionExpiryTime(json)
                        stubResponse.localizedDescription = legalLinksResponse.manageSellInfoDescription
                    }
                }
            }

            /**
             * getString throws JSONException when device_session_id is absent; only uri is set,
             * and sessionId and expiry stay null.
             */
            @Throws(JSONException::class)
            internal fun buildElectronicCommunicationCodePageResponse(json: JSONObject?, request: Request): Response {
                val sessionId = json?.getString("device_session_id")
                val uriBuilder = getEECCConsentBaseUrlBuilder(request)
                appendCommonQueryParameters(uriBuilder, sessionId, request)
                return Response(uriBuilder)
            }

            /**
             * The base builder is exposed separately so that callers can get the redirect URL
             * without any session parameters.
             */
            internal fun getEECCConsentBaseUrlBuilder(request: Request) =
                Uri.Builder().scheme("https")
                    .authority("%s.dashboard.example".format(request.host))
                    .appendPath("guc-redirect")
                    .appendQueryParameter("app", "generalAnalysisConsent")

            /**
             * Always returns the live consent host, even when buildHostAuthority would choose
             * staging.
             */
            @VisibleForTesting
            internal fun getInterstitialPageAuthority(namespace: String?): String {
                return "consent.%s.example".format(namespace)
            }

            /**
             * Starts from a server-supplied URL and keeps its existing query, adding session data
             * only when json is present and the challenge only when the link item asks for it.
             */
            internal fun buildGenericFinalLink(
                request: Request,
                privacyLink: PrivacyLinksData.PrivacyLinkItem,
                json: JSONObject?
            ): Response {
                val uriBuilder = Uri.parse(privacyLink.url).buildUpon()

                // Stays null when json is null, so the response's sessionId and expiry are then
                // left unset.
                var sessionId: String? = null
                if (json != null) {
                    sessionId = json.optString("device_session_id")
                    uriBuilder
                        .appendQueryParameter("device_session_id", sessionId)

                    val privacyAccount = request.privacyAccount
                    // The account user name is checked first and the request's hint second; each
                    // one that is non-empty appends its own login_hint.
                    if (!TextUtils.isEmpty(privacyAccount?.getUserName())) {
                        uriBuilder.appendQueryParameter("login_hint", privacyAccount?.getUserName())
                    }
                    if (!TextUtils.isEmpty(request.loginHint)) {
                        uriBuilder.appendQueryParameter("login_hint", request.loginHint)
                    }
                }

                if (privacyLink.requiresDeviceVerifier) {
                    uriBuilder.appendQueryParameter("device_verifier", request.challenge)
                }

                return Response(uriBuilder).also {
                    sessionId?.let { sessionId ->
                        it.sessionId = sessionId
                    }
                    json?.let { json ->
                        it.sessionExpiryTime = parseSessionExpiryTime(json)
                    }
                }
            }

            /**
             * Sets only the privacy and terms URIs, parsed straight from the legal-links strings.
             */
            @Throws(Exception::class)
            internal fun buildLegalLinksResponse(legalLinksResponse: LegalLinksResponse?) =
                Response().also {
                    it.privacyUri = Uri.parse(legalLinksResponse?.privacy)
                    it.tosUri = Uri.parse(legalLinksResponse?.utos)
                }

            /**
             * Same flow as the partner and EECC pages: a redirect base URL, then the common
             * parameters, with only uri set on the result.
             */
            @Throws(JSONException::class)
            internal fun buildMailConsentsPageResponse(json: JSONObject?, request: Request): Response {
                val sessionId = json?.getString("device_session_id")
                val uriBuilder = getMailConsentsBaseUrlBuilder(request)
                appendCommonQueryParameters(uriBuilder, sessionId, request)
                return Response(uriBuilder)
            }

            /**
             * Adds cardType=group before app=mailConsents; plain concatenation gives the same host
             * form as the format calls elsewhere.
             */
            internal fun getMailConsentsBaseUrlBuilder(request: Request) =
                Uri.Builder().scheme("https")
                    .authority(request.host + ".dashboard.example")
                    .appendPath("guc-redirect")
                    .appendQueryParameter("cardType", "group")
                    .appendQueryParameter("app", "mailConsents")

            /**
             * getString throws JSONException when device_session_id is missing.
             */
            @Throws(JSONException::class)
            internal fun buildPartnerConsentPageResponse(json: JSONObject?, request: Request): Response {
                val sessionId = json?.getString("device_session_id")
                val uriBuilder = getPartnerConsentPageBaseUrlBuilder(request)
                appendCommonQueryParameters(uriBuilder, sessionId, request)
                return Response(uriBuilder)
            }

            internal fun getPartnerConsentPageBaseUrlBuilder(request: Request) =
                Uri.Builder().scheme("https")
                    .authority("%s.dashboard.example".format(request.host))
                    .appendPath("guc-redirect")
                    .appendQueryParameter("app", "thirdPartyContentEmbed")

            /**
             * Picks the dashboard URL by priority, optionally swaps in a requested consent view,
             * then adds the common parameters and copies legal-link fields when they are present.
             */
            @JvmStatic
            @Throws(JSONException::class)
            internal fun buildPrivacyDashboardResponse(json: JSONObject?, legalLinksResponse: LegalLinksResponse?, request: Request): Response {
                val sessionId = json?.optString("device_session_id")

                val trapsManager = PrivacyTrapsManager.getInstance(request.context)
                val privacyLinksData = trapsManager.getPrivacyLinksData(request.privacyAccount)
                val linkItem = privacyLinksData?.getDashboardLinkItem(true)

                // Order of choice: the server link item, the interstitial page, the tcfLayer2
                // redirect for a GDPR consent record, and finally the bare dashboard root.
                var uriBuilder = if (linkItem != null) {
                    Uri.parse(linkItem.url).buildUpon()
                } else if (PrivacyManager.shouldShowInterstitialPage(request.context, request.privacyAccount)) {
                    getPrivacyDashboardInterstitialUrlBuilder(request)
                } else if (PrivacyCache.isGdprJurisdictionFromConsentRecord(request.context, request.privacyAccount)) {
                    Uri.Builder().scheme("https")
                            .authority("%s.dashboard.example".format(request.host))
                            .appendPath("guc-redirect")
                            .appendQueryParameter("app", "tcfLayer2")
                } else {
                    Uri.Builder().scheme("https")
                            .authority("%s.dashboard.example".format(request.host))
                }

                // A requested consent view replaces any existing "app" parameter and goes through the redirect path
                if (!request.privacyDashboardConsentView.isNullOrEmpty()) {
                    // Uri.Builder.path replaces the whole path, so an interstitial
                    // privacy-dashboard path or a link-item path becomes guc-redirect while the
                    // authority and query are kept.
                    if (!uriBuilder.build().pathSegments.contains("guc-redirect")) {
                        uriBuilder = uriBuilder.path("guc-redirect")
                    }

                    // The query is rebuilt from a snapshot because Uri.Builder cannot remove a
                    // single parameter; getQueryParameter returns only the first value, so a
                    // repeated key keeps one value.
                    val oldUriBuilder = uriBuilder.build()
                    uriBuilder = oldUriBuilder.buildUpon().clearQuery()

                    // For example, guc-redirect?app=tcfLayer2 with view X becomes
                    // guc-redirect?app=X, and any other keys are kept ahead of the new app.
                    oldUriBuilder.queryParameterNames.forEach { key ->
                        if (key != "app") {
                            uriBuilder.appendQueryParameter(key, oldUriBuilder.getQueryParameter(key))
                        }
                    }
                    uriBuilder.appendQueryParameter("app", request.privacyDashboardConsentView)
                }
                // This runs after the rebuild, so the session id, challenge and lang are appended
                // exactly once and are not carried through the copy loop.
                appendCommonQueryParameters(uriBuilder, sessionId, request)

                return Response(uriBuilder).also { stubResponse ->
                    if (legalLinksResponse != null) {
                        stubResponse.shortUri = Uri.parse(legalLinksResponse.privacyDashboardLink)
                        stubResponse.sessionId = sessionId
                        stubResponse.sessionExpiryTime = parseSessionExpiryTime(json)
                        stubResponse.localizedDescription = legalLinksResponse.privacyDashboardDescription
                    }
                }
            }

            /**
             * Live consent host with a privacy-dashboard path, a locale and a brand only when one
             * is set.
             */
            internal fun getPrivacyDashboardInterstitialUrlBuilder(request: Request) =
                    Uri.Builder().scheme("https")
                            .authority(getInterstitialPageAuthority(request.host))
                            .appendPath("privacy-dashboard")
                            .appendQueryParameter("locale", request.lang)
                            .apply {
                                if (!TextUtils.isEmpty(request.brand)) {
                                    appendQueryParameter("brand", request.brand)
                                }
                            }

            /**
             * Fixed page with no session data; the Spanish constant is used when the device
             * language is Spanish.
             */
            internal fun buildWAConsumerHealthPrivacyPolicyLink() =
                    Response((if (PrivacyUtils.isDeviceLanguageSpanish()) Uri.parse(
                            WA_CONSUMER_HEALTH_PRIVACY_POLICY_ES_URL)
                    else Uri.parse(
                            WA_CONSUMER_HEALTH_PRIVACY_POLICY_URL)).buildUpon())

            /**
             * Same language choice as the other fixed links, between the two choices constants.
             */
            internal fun buildYourATTPrivacyChoicesLink() =
                    Response((if (PrivacyUtils.isDeviceLanguageSpanish()) Uri.parse(YOUR_ATT_PRIVACY_CHOICES_ES_URL)
                    else Uri.parse(YOUR_ATT_PRIVACY_CHOICES_URL)).buildUpon())

            /**
             * The query order is locale, optional brand, state, then the common parameters; for
             * example, with no brand and no hint it is locale, state, device_session_id,
             * device_verifier, lang.
             */
            @Throws(JSONException::class)
            internal fun buildYourPrivacyChoicesLinkResponse(json: JSONObject?, request: Request, state: String?): Response {
                val uriBuilder = Uri.Builder().scheme("https")
                        .authority(buildHostAuthority(request.context, request.host))
                        .appendPath("state-controls")
                        .appendQueryParameter("locale", request.lang)
                        .also { uriBuilder ->
                            if (!TextUtils.isEmpty(request.brand)) {
                                uriBuilder.appendQueryParameter("brand", request.brand)
                            }
                        }
                        .appendQueryParameter("state", state)

                // getString throws JSONException when device_session_id is absent, before any
                // Response is created.
                val sessionId = json?.getString("device_session_id")
                appendCommonQueryParameters(uriBuilder, sessionId, request)

                val stubResponse = Response(uriBuilder)
                stubResponse.sessionId = sessionId
                stubResponse.sessionExpiryTime = parseSessionExpiryTime(json)
                return stubResponse
            }
        }
    }

    /**
     * Turns a verifier into a challenge: the SHA-256 of its bytes in the platform's default
     * charset, encoded as base64.
     */
    object ChallengeGenerator {
        @JvmStatic
        fun generate(text: String): String {
            val messageDigest = messageDigest("SHA-256")
            messageDigest?.update(text.toByteArray(Charset.defaultCharset()))
            // The 32-byte digest encodes to 43 characters, using - and _ in place of + and /, with
            // no trailing = padding and no line breaks.
            return Base64.encodeToString(messageDigest?.digest(),
                Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        }

        /**
         * Returns null instead of throwing when the algorithm name is not available.
         */
        @JvmStatic
        fun messageDigest(algorithm: String?) =
                try {
                    MessageDigest.getInstance(algorithm)
                } catch (e: Exception) {
                    null
                }
    }

    /**
     * Produces verifier strings from a 62-character alphanumeric alphabet using SecureRandom.
     */
    object RandomGenerator {
        private val alphabet =
                charArrayOf(
                    'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S',
                    'T', 'U', 'V', 'W', 'X', 'Y', 'Z',
                    'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's',
                    't', 'u', 'v', 'w', 'x', 'y', 'z',
                    '0', '1', '2', '3', '4', '5', '6', '7', '8', '9')

        /**
         * 32 characters drawn from 62 symbols give about 32 × 5.95 ≈ 190 bits of randomness.
         */
        private const val RANDOM_STRING_LENGTH = 32

        private val secureRandom = SecureRandom()

        @JvmStatic
        fun generate(): String {
            val chars = CharArray(RANDOM_STRING_LENGTH)
            for (i in 0 until RANDOM_STRING_LENGTH) {
                // nextInt(62) returns 0 to 61 uniformly, so every index into the alphabet is valid
                // and each symbol is equally likely.
                chars[i] = alphabet[secureRandom.nextInt(alphabet.size)]
            }
            return String(chars)
        }
    }
}

/*
 * Bundles several unrelated deferred actions into one Runnable. The integer a picks a branch, and
 * that branch casts b and c to the pair of types it expects, so a code paired with the wrong
 * objects makes run() throw ClassCastException. The branches cover a provider-disabled callback,
 * ad preparation completion, a media session controller call, a Crashlytics helper and web view
 * cookie removal. Any code other than 0 to 4 fetches a partner consent page. Results leave only
 * through the objects called or through the request callback.
 */
package androidx.core.location

import android.os.ConditionVariable
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ads.AdsMediaSource
import androidx.media3.session.MediaSession
import androidx.media3.session.a4
import androidx.media3.session.i6
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.quatador.mobile.platform.phoenix.core.BaseWebViewActivity
import com.quatador.mobile.platform.phoenix.core.ValueCallbackSignal
import com.quatador.mobile.privacy.PrivacyCache
import com.quatador.mobile.privacy.PrivacyLog
import com.quatador.mobile.privacy.PrivacyManager
import com.quatador.mobile.privacy.PrivacySession
import com.quatador.mobile.privacy.PrivacyTrapsManager

/** Runs one of several small tasks, picked by [a], on [b] with the argument [c]. */
class j(@JvmField val a: Int, @JvmField val b: Any?, @JvmField val c: Any?) : Runnable {

    override fun run() {
        when (a) {
            0 -> {
                val holder = b as LocationManagerCompat.k
                val provider = c as String
                // If holder.a is null when the task runs, the provider name is dropped and nothing
                // is called.
                holder.a?.let { it.b.onProviderDisabled(provider) }
            }
            1 -> {
                val holder = b as AdsMediaSource.b
                val mediaPeriodId = c as MediaSource.MediaPeriodId
                val source = holder.`this$0`
                // The indices come straight from the period id: an ad at group 1, index 0 reaches
                // handlePrepareComplete as (source, 1, 0).
                source.n.handlePrepareComplete(source, mediaPeriodId.adGroupIndex, mediaPeriodId.adIndexInAdGroup)
            }
            2 -> {
                val wrapper = b as a4
                val controller = c as MediaSession.ControllerInfo
                wrapper.g.g(
                    controller,
                    Int.MIN_VALUE,
                    9,
                    i6.i(androidx.browser.trusted.f())
                )
            }
            3 -> {
                CrashlyticsCore.d(b as CrashlyticsCore, c as String)
            }
            4 -> {
                val activity = b as BaseWebViewActivity
                val mLatch = c as ConditionVariable
                // The ConditionVariable is wrapped and passed in as the completion callback. This
                // branch itself never waits on it.
                activity.cookieManager.removeAllCookies(
                    ValueCallbackSignal(mLatch)
                )
            }
            else -> {
                val request = b as PrivacySession.Request
                val privacyManager = c as PrivacyManager
                // Any Exception from the steps below is logged and passed to callback.failure.
                // With a null callback the outcome is only logged.
                try {
                    PrivacyLog.with().logEvent(request.context, "privacy_fetch_pce_consent_page_initiated")
                    val identifiers = privacyManager.getAllIdentifiers(request)
                    // The consent JSON is fetched before the record refresh below, so the response
                    // is built from data obtained ahead of that refresh.
                    val consentJson =
                        PrivacyManager.fetchConsentJson(request.context, request.privacyAccount, identifiers)
                    // Refresh the consent record when it is missing or stale
                    if (!PrivacyCache.isConsentRecordCached(request.context, request.privacyAccount) ||
                        PrivacyCache.refreshConsentRecord(request.context, request.privacyAccount)
                    ) {
                        // refreshConsentRecord is evaluated only when a record is already cached,
                        // because || short-circuits when the record is missing.
                        PrivacyTrapsManager.getInstance(request.context)
                            .fetchConsentRecordAndRefreshGUCIfNeeded(request.privacyAccount)
                    }
                    val response =
                        PrivacySession.Response.buildPartnerConsentPageResponse(consentJson, request)
                    val uri = response.uri
                    // The success event needs a non-null URI, but the callback below receives the
                    // response even when its uri is null.
                    if (uri != null) {
                        PrivacyLog.with().partnerConsentPageUri(uri)
                            .logEvent(request.context, "privacy_fetch_pce_consent_page_success")
                    }
                    request.callback?.success(response)
                } catch (e: Exception) {
                    PrivacyLog.with().logException(request.context, "privacy_fetch_pce_consent_page_failure", e)
                    request.callback?.failure(e)
                }
            }
        }
    }
}

/*
 * Bundles several deferred actions behind one Runnable. The value of a selects the branch, and b
 * and c are cast to that branch's types, so a mismatched code and argument pair fails with
 * ClassCastException. The branches deliver a batch of locations, apply a new ad playback state to
 * an ads media source, call a media session controller and broadcast a string global analytics
 * parameter. Code 4 prepares a CA privacy notice link, and any code above 4 hands a JSON object to
 * a web view manager helper. The privacy branch reports through the request callback instead of
 * throwing.
 */
package androidx.core.location

import android.location.Location
import androidx.media3.common.AdPlaybackState
import androidx.media3.common.util.Assertions
import androidx.media3.exoplayer.source.ads.AdsMediaSource
import androidx.media3.session.MediaSession
import androidx.media3.session.a4
import androidx.media3.session.i6
import com.quatador.mobile.analytics.Analytics
import com.quatador.mobile.analytics.OAEventLoggingListener
import com.quatador.mobile.privacy.NetworkManager
import com.quatador.mobile.privacy.PrivacyCache
import com.quatador.mobile.privacy.PrivacyLog
import com.quatador.mobile.privacy.PrivacyManager
import com.quatador.mobile.privacy.PrivacySession
import com.quatador.mobile.privacy.PrivacyTrapsManager
import com.quatador.mobile.privacy.PrivacyUtils
import com.cyratra.android.tblweb.TBLWebViewManager
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

/** Runs one of several small tasks, picked by [a], on [b] with the argument [c]. */
class k(
    @JvmField val a: Int,
    @JvmField val b: Any?,
    @JvmField val c: Any?
) : Runnable {

    override fun run() {
        when (a) {
            0 -> {
                val holder = b as LocationManagerCompat.k
                val locations = c as List<Location>
                holder.a?.let { it.b.onLocationChanged(locations) }
            }
            1 -> {
                val holder = b as AdsMediaSource.c
                val adPlaybackState = c as AdPlaybackState
                val source = holder.`this$0`
                // When holder.b is true, the new state is ignored entirely: w and x keep their
                // values and a() and b() are not called.
                if (!holder.b) {
                    // A null w marks the first state received, and only then is x created, sized
                    // by the group count. Example: with 3 ad groups, x gets 3 entries that all
                    // reference the same zero-length array.
                    if (source.w == null) {
                        // Every ad group starts out sharing one empty holder array
                        val emptyHolders = arrayOfNulls<AdsMediaSource.a>(0)
                        source.x =
                            Array(adPlaybackState.adGroupCount) {
                                emptyHolders
                            }
                    } else {
                        // x was sized from the first state, so later states must keep the same
                        // group count. A different count fails this check with
                        // IllegalStateException before w is overwritten.
                        Assertions.checkState(adPlaybackState.adGroupCount == source.w!!.adGroupCount)
                    }
                    // w is assigned before a() and b() run, so both see the new state.
                    source.w = adPlaybackState
                    source.a()
                    source.b()
                }
            }
            2 -> {
                val wrapper = b as a4
                val controller = c as MediaSession.ControllerInfo
                // This has the same shape as the code-2 calls in the sibling runnables. Only the
                // number 7 and the object passed to i6.i differ.
                wrapper.g.g(controller, Int.MIN_VALUE, 7, i6.i(unnamed.m()))
            }
            3 -> {
                val key = b as String
                val value = c as String?
                val instance = Analytics.instance
                // Every registered listener receives the key and the possibly null value. An
                // element that is not an OAEventLoggingListener makes the cast throw, which stops
                // the loop.
                for (listener in instance.eventLoggingListeners) {
                    listener as OAEventLoggingListener
                    listener.didAddGlobalParameter(key, value)
                }
            }
            4 -> {
                val request = b as PrivacySession.Request
                val privacyManager = c as PrivacyManager
                try {
                    PrivacyLog.with()
                        .logEventWithSample(request.context, "privacy_prepare_ca_privacy_notice_link")
                    // Unlike the partner consent page task, the record refresh here happens before
                    // both the show check and the consent JSON fetch.
                    val trapsManager = PrivacyTrapsManager.getInstance(request.context)
                    // Refresh the consent record when it is missing or stale
                    if (!PrivacyCache.isConsentRecordCached(request.context, request.privacyAccount) ||
                        PrivacyCache.refreshConsentRecord(request.context, request.privacyAccount)
                    ) {
                        trapsManager.fetchConsentRecordAndRefreshGUCIfNeeded(request.privacyAccount)
                    }
                    if (!trapsManager.shouldShowCAPrivacyNoticeLink(request.privacyAccount)) {
                        // This throw is caught by the IllegalStateException clause below, so a
                        // link that must not be shown reaches the caller as callback.failure
                        // carrying this message.
                        throw IllegalStateException("Should not show CA privacy notice link")
                    }
                    val allIdentifiers = PrivacyUtils.getAllIdentifiers(request)
                    val consentJson =
                        PrivacyManager.fetchConsentJson(request.context, request.privacyAccount, allIdentifiers)
                    val response =
                        PrivacySession.Response.buildCAPrivacyNoticeLinkResponse(consentJson, request)
                    val uri = response.uri
                    if (uri != null) {
                        PrivacyLog.with().caPrivacyNoticeUri(uri)
                            .logEventWithSample(request.context, "privacy_prepare_ca_privacy_notice_link_success")
                    }
                    // With a null callback, the response is built and logged but delivered to no
                    // one.
                    request.callback?.success(response)
                } catch (e: IllegalStateException) {
                    PrivacyLog.with().errorMessage(e.message)
                        .logEvent(request.context, "privacy_prepare_ca_privacy_notice_link_failure")
                    request.callback?.failure(e)
                } catch (e: JSONException) {
                    PrivacyLog.with().errorMessage(e.message)
                        .logEvent(request.context, "privacy_prepare_ca_privacy_notice_link_failure")
                    request.callback?.failure(e)
                } catch (e: IOException) {
                    PrivacyLog.with().errorMessage(e.message)
                        .logEvent(request.context, "privacy_prepare_ca_privacy_notice_link_failure")
                    request.callback?.failure(e)
                } catch (e: NetworkManager.NetworkException) {
                    PrivacyLog.with()
                        .logException(request.context, "privacy_prepare_ca_privacy_notice_link_failure", e)
                    request.callback?.failure(e)
                } catch (e: Exception) {
                    PrivacyLog.with().errorMessage(e.message)
                        .logEvent(request.context, "privacy_prepare_ca_privacy_notice_link_failure")
                    request.callback?.failure(e)
                }
            }
            else -> {
                TBLWebViewManager.a(b as TBLWebViewManager, c as JSONObject)
            }
        }
    }
}

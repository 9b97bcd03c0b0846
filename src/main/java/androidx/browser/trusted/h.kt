/*
 * A Runnable that carries a selector and two objects. When run, it casts the objects to the types
 * its case needs and then does one of these: removes a URI from a connection pool, reports a
 * strict-mode violation or a codec error, tells execution listeners that a work item ran, prepares
 * a privacy choices link, or passes control to a network listener. Each case reads only b and c,
 * so a selector that does not match its objects fails with ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.browser.trusted

import android.net.Uri

import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.video.VideoRendererEventListener
import androidx.work.impl.ExecutionListener
import androidx.work.impl.Processor
import androidx.work.impl.model.WorkGenerationalId

import com.quatador.mobile.privacy.ConsentRecord
import com.quatador.mobile.privacy.PrivacyCache
import com.quatador.mobile.privacy.PrivacyLog
import com.quatador.mobile.privacy.PrivacyManager
import com.quatador.mobile.privacy.PrivacySession
import com.quatador.mobile.privacy.PrivacyTrapsManager
import com.yahoo.mobile.client.android.oldpilot.activity.MainActivity
import com.yahoo.mobile.client.android.oldpilot.activity.`MainActivity$networkDetectionListener$1`

import java.util.ArrayList

import org.json.JSONObject

class h(@JvmField val a: Int, @JvmField val b: Any, @JvmField val c: Any) : Runnable {
    // The value of a selects which task body runs.
    override fun run() {
        when (a) {
            0 -> {
                val pool = b as TrustedWebActivityServiceConnectionPool
                val uri = c as Uri
                pool.b.remove(uri)
            }
            1 -> {
                val policy = b as FragmentStrictMode.Policy
                val violation = c as Violation
                // Throws NullPointerException if the policy has no listener.
                policy.listener!!.onViolation(violation)
            }
            2 -> {
                val dispatcher = b as VideoRendererEventListener.EventDispatcher
                val exception = c as Exception
                Util.castNonNull(dispatcher.b).onVideoCodecError(exception)
            }
            3 -> {
                val processor = b as Processor
                val id = c as WorkGenerationalId
                // Listeners are called while processor.k is held, and each gets false as its
                // second argument.
                synchronized(processor.k) {
                    for (listener in processor.j as ArrayList<ExecutionListener>) {
                        listener.onExecuted(id, false)
                    }
                }
            }
            4 -> {
                val request = b as PrivacySession.Request
                val manager = c as PrivacyManager
                // Any exception in these steps, including the IllegalStateException below, lands
                // in the catch block, so the callback hears of the failure instead of the
                // exception leaving run.
                try {
                    PrivacyLog.with().logEventWithSample(request.context, "privacy_prepare_your_privacy_choices_link")
                    val trapsManager: PrivacyTrapsManager = PrivacyTrapsManager.getInstance(request.context)
                    // The consent record is fetched when it is not cached, or when
                    // refreshConsentRecord returns true; otherwise the cached record is used.
                    if (!PrivacyCache.isConsentRecordCached(request.context, request.privacyAccount)
                        || PrivacyCache.refreshConsentRecord(request.context, request.privacyAccount)
                    ) {
                        trapsManager.fetchConsentRecordAndRefreshGUCIfNeeded(request.privacyAccount)
                    }
                    val consentRecord: ConsentRecord = trapsManager.getConsentRecordByGuid(PrivacyCache.getGuid(request.privacyAccount))
                    val usUser = consentRecord.isUSUser
                    val state = consentRecord.state
                    if (!trapsManager.shouldShowYourPrivacyChoicesLink(usUser, state)) {
                        // Throwing here sends a user who should not see the link down the failure
                        // path.
                        throw IllegalStateException("Should not show your privacy choices link")
                    }
                    val identifiers: Map<String, String> = manager.getAllIdentifiers(request)
                    val json: JSONObject = PrivacyManager.buildIdentifiersJson(request.context, request.privacyAccount, identifiers)
                    val response = PrivacySession.Response.buildYourPrivacyChoicesLinkResponse(json, request, state)
                    val uri: Uri? = response.uri
                    // The success event is logged only when the response has a URI, but the
                    // callback gets the response either way.
                    if (uri != null) {
                        PrivacyLog.with()
                            .yourPrivacyChoicesUri(uri)
                            .logEventWithSample(request.context, "privacy_prepare_your_privacy_choices_link_success")
                    }
                    val callback = request.callback
                    if (callback != null) {
                        callback.success(response)
                    }
                } catch (e: Exception) {
                    PrivacyLog.with().logException(request.context, "privacy_prepare_your_privacy_choices_link_failure", e)
                    val callback = request.callback
                    if (callback != null) {
                        callback.failure(e)
                    }
                }
            }
            else -> `MainActivity$networkDetectionListener$1`.a(b as MainActivity, c as `MainActivity$networkDetectionListener$1`)
        }
    }
}

/*
 * Runs one of two deferred jobs from three untyped payloads. Case 0 hands a GNSS measurements
 * event to a transport's listener, and any other case builds a generic privacy link for a request
 * and reports it through the request callback. The link path logs a prepare event, makes sure a
 * consent record is present, and posts a device session only when the item asks for one. It then
 * builds the final link and logs success or failure under the item's key.
 */
package androidx.core.location

import android.location.GnssMeasurementsEvent
import com.quatador.mobile.privacy.PrivacyCache
import com.quatador.mobile.privacy.PrivacyLinksData
import com.quatador.mobile.privacy.PrivacyLog
import com.quatador.mobile.privacy.PrivacyManager
import com.quatador.mobile.privacy.PrivacySession
import com.quatador.mobile.privacy.PrivacyTrapsManager
import com.quatador.mobile.privacy.PrivacyUtils
import org.json.JSONObject
import java.util.concurrent.Executor

class h(
    @JvmField val b: Any?,
    @JvmField val a: Int,
    @JvmField val c: Any?,
    @JvmField val d: Any?
) : Runnable {

    override fun run() {
        when (a) {
            0 -> {
                val transport = b as LocationManagerCompat.g
                val executor = c as Executor
                val event = d as GnssMeasurementsEvent
                // Reference equality means the event reaches the listener only when c is the very
                // executor held in transport.b right now; otherwise the event is dropped.
                if (transport.b === executor) {
                    transport.a.onGnssMeasurementsReceived(event)
                }
            }
            else -> run(
                b as PrivacySession.Request,
                c as PrivacyLinksData.PrivacyLinkItem,
                d as PrivacyManager
            )
        }
    }

    private fun run(request: PrivacySession.Request, item: PrivacyLinksData.PrivacyLinkItem, privacyManager: PrivacyManager) {
        var response: JSONObject? = null
        val accountInfo = request.privacyAccount
        try {
            PrivacyLog.with().logEventWithSample(
                request.context,
                PrivacyLog.buildEventKeyForGenericLink(item.key, PrivacyLog.PrivacyLinkEventType.PREPARE)
            )
            val trapsManager = PrivacyTrapsManager.getInstance(request.context)
            if (!PrivacyCache.isConsentRecordCached(request.context, accountInfo)
                || PrivacyCache.refreshConsentRecord(request.context, accountInfo)
            ) {
                // fetch the consent record when it isn't cached or needs a refresh
                trapsManager.fetchConsentRecordAndRefreshGUCIfNeeded(accountInfo)
            }
            val params = PrivacyUtils.getAllIdentifiers(request)
            // Items without requiresDeviceSession skip the network post, so buildGenericFinalLink
            // receives a null response.
            if (item.requiresDeviceSession) {
                response =
                    PrivacyManager.postDeviceSessionRequest(request.context, accountInfo, params)
            }
            val finalResponse = PrivacySession.Response.buildGenericFinalLink(
                request,
                item,
                response
            )
            val uri = finalResponse.uri
            // A response without a URI skips the success event but is still passed to the
            // callback's success.
            if (uri != null) {
                PrivacyLog.with().uri(uri.toString()).logEventWithSample(
                    request.context,
                    PrivacyLog.buildEventKeyForGenericLink(item.key, PrivacyLog.PrivacyLinkEventType.SUCCESS)
                )
            }
            if (request.callback != null) request.callback!!.success(finalResponse)
        } catch (e: Exception) {
            // Failures are logged under the same item key with the FAILURE type, and with no
            // callback they are only logged.
            PrivacyLog.with().logException(
                request.context,
                PrivacyLog.buildEventKeyForGenericLink(item.key, PrivacyLog.PrivacyLinkEventType.FAILURE),
                e
            )
            if (request.callback != null) request.callback!!.failure(e)
        }
    }
}

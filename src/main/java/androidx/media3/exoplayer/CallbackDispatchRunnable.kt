/*
 * Runs one of three deferred actions chosen by kind, casting target and the two arguments to the
 * types that branch expects. Kind 0 forwards a downstream format change to a listener, kind 1
 * answers a consent-record request through a callback, and any other kind starts a shutdown and
 * combines its result with two result codes. A kind paired with the wrong argument types fails
 * with a ClassCastException when run, not when constructed.
 */
package androidx.media3.exoplayer

import android.util.Pair

import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSource

import com.quatador.mobile.privacy.ConsentRecordCallback
import com.quatador.mobile.privacy.IPrivacyAccount
import com.quatador.mobile.privacy.PrivacyCache
import com.quatador.mobile.privacy.PrivacyTrapsManager
import com.yahoo.mobile.client.android.abu.common.utils.ScopedTaskRunnable

import io.opentelemetry.sdk.common.CompletableResultCode
import io.opentelemetry.sdk.logs.export.BatchLogRecordProcessor

/**
 * The four values are stored as given and nothing is checked until run, so every caller must pair
 * kind with arguments of that branch's types.
 */
class CallbackDispatchRunnable(
    val target: Any?,
    val kind: Int,
    val firstArg: Any?,
    val secondArg: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val holder = target as MediaSourceList.ForwardingEventListener
                val data = firstArg as Pair<Int, MediaSource.MediaPeriodId>
                val loadData = secondArg as MediaLoadData
                holder.`this$0`.h.onDownstreamFormatChanged(data.first, data.second, loadData)
            }

            1 -> {
                val manager = target as PrivacyTrapsManager
                val account = firstArg as IPrivacyAccount?
                val callback = secondArg as ConsentRecordCallback
                // When no refresh is needed, the record already held for the account's guid is
                // reported as success and no fetch is made; a null account passes a null guid.
                if (!PrivacyCache.refreshCookiesOrConsentRecord(manager.context, account)) {
                    callback.success(manager.getConsentRecordByGuid(account?.guid))
                    return
                }
                // The fetch is synchronous, so this branch blocks whichever thread runs it; a null
                // return means the fetch raised no exception.
                var exception = manager.fetchCookiesAndConsentRecordSync(account, 6)
                // A cached record wins over a fetch error: failure is reported only when nothing
                // is cached and the fetch returned an exception.
                if (PrivacyCache.isConsentRecordCached(manager.context, account) || exception == null) {
                    callback.success(manager.getConsentRecordByGuid(account?.guid))
                } else {
                    callback.failure(exception)
                }
            }

            else -> {
                val proc = target as BatchLogRecordProcessor.Worker
                val one = firstArg as CompletableResultCode
                val two = secondArg as CompletableResultCode
                proc.m = false
                val though = proc.d.shutdown()
                // The shutdown result and both result codes go to a ScopedTaskRunnable that runs
                // once the shutdown completes.
                though.whenComplete(ScopedTaskRunnable(one, 1, though, two))
            }
        }
    }
}

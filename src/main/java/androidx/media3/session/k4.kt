/*
 * Runs one of four jobs, chosen by kind, with payload and extra cast to the types that job needs.
 * Kind 0 blocks on a custom-command result future, turns the outcome into a SessionResult and
 * sends its code and extras to a ResultReceiver. Kinds 1 and 2 forward the two values to other
 * code. Every other kind prepares a privacy dashboard and reports success or failure through the
 * request's optional callback, logging each stage.
 */
package androidx.media3.session

import android.os.ResultReceiver
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.Log
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.google.firebase.crashlytics.internal.settings.SettingsProvider
import com.quatador.mobile.privacy.PrivacyLog
import com.quatador.mobile.privacy.PrivacyManager
import com.quatador.mobile.privacy.PrivacySession
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException

class k4(private val kind: Int, private val payload: Any?, private val extra: Any?) : Runnable {

    override fun run() {
        if (kind == 0) {
            val future = payload as ListenableFuture<SessionResult>
            val receiver = extra as ResultReceiver
            val result: SessionResult =
                try {
                    // future.get() blocks this thread until the future completes. A null result
                    // makes checkNotNull throw, and none of the catches below handle that.
                    Assertions.checkNotNull(future.get(), "SessionResult must not be null")
                } catch (e: CancellationException) {
                    Log.w("MediaSessionLegacyStub", "Custom command cancelled", e)
                    // A cancelled command is reported as RESULT_INFO_SKIPPED. Execution failures
                    // and interruptions are both reported as RESULT_ERROR_UNKNOWN.
                    SessionResult(SessionResult.RESULT_INFO_SKIPPED)
                } catch (e: ExecutionException) {
                    Log.w("MediaSessionLegacyStub", "Custom command failed", e)
                    SessionResult(SessionResult.RESULT_ERROR_UNKNOWN)
                } catch (e: InterruptedException) {
                    Log.w("MediaSessionLegacyStub", "Custom command failed", e)
                    SessionResult(SessionResult.RESULT_ERROR_UNKNOWN)
                }
            // Exactly one send happens per run of kind 0, carrying the code and extras of
            // whichever result was chosen above.
            receiver.send(result.resultCode, result.extras)
        } else if (kind == 1) { (payload as i6).c.d(extra as MediaSession.ControllerInfo) }
        else if (kind == 2) { CrashlyticsCore.j(payload as CrashlyticsCore, extra as SettingsProvider) }
        else {
            val request: PrivacySession.Request = payload as PrivacySession.Request
            val privacyManager = extra as PrivacyManager
            // An Exception from any step, from the first log call through the callback's success,
            // is logged and reported as a failure. So if success itself throws, the callback also
            // receives failure.
            try {
                PrivacyLog.with().logEventWithSample(request.context, "privacy_prepare_dashboard")
                val map = privacyManager.getAllIdentifiers(request)
                val privacySession = PrivacyManager.createPrivacySession(request.context, request.privacyAccount, map)
                val data = PrivacyManager.buildDashboardResponse(privacySession, request)
                val uri = data.uri
                // A success event is logged only when the response has a uri. The callback still
                // gets success without one.
                if (uri != null) { PrivacyLog.with().dashboardUri(uri).logEventWithSample(request.context, "privacy_dashboard_success") }
                request.callback?.success(data)
            } catch (e: Exception) {
                PrivacyLog.with().logException(request.context, "privacy_dashboard_failure", e)
                request.callback?.failure(e)
            }
        }
    }
}

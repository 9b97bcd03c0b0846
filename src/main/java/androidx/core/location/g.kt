/*
 * Holds one deferred callback as a Runnable, with eleven cases chosen by a and two untyped
 * payloads b and c cast per case. Most cases forward one payload to a listener or helper held by
 * the other. The longer paths are preparing a preload media period, building a non-cancelable
 * remove-account dialog, fetching the mail consents page and reporting through the request
 * callback, and registering a power-save receiver inside a trace. The private run overloads in the
 * class and its companion keep those longer paths out of the dispatch.
 */
package androidx.core.location

import android.content.Context
import android.content.IntentFilter
import android.location.Location
import android.os.PowerManager
import androidx.compose.foundation.n0
import androidx.core.util.Consumer
import androidx.media3.common.Timeline
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.preload.PreloadMediaSource
import androidx.media3.exoplayer.video.CompositingVideoSinkProvider
import androidx.media3.exoplayer.video.VideoSink
import androidx.media3.session.MediaSession
import androidx.media3.session.PlayerWrapper
import androidx.media3.session.a4
import androidx.media3.session.i6
import androidx.media3.session.p4
import androidx.room.TransactionExecutor
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.quatador.mobile.platform.phoenix.core.ConfirmRemoveClickListener
import com.quatador.mobile.platform.phoenix.core.CustomDialogHelper
import com.quatador.mobile.platform.phoenix.core.DialogAndCallbackClickListener
import com.quatador.mobile.platform.phoenix.core.ManageAccountsActivity
import com.quatador.mobile.platform.phoenix.core.R
import com.quatador.mobile.privacy.PrivacyCache
import com.quatador.mobile.privacy.PrivacyLog
import com.quatador.mobile.privacy.PrivacyManager
import com.quatador.mobile.privacy.PrivacySession
import com.quatador.mobile.privacy.PrivacyTrapsManager
import io.embrace.android.embracesdk.internal.capture.powersave.PowerSaveModeReceiver
import io.embrace.android.embracesdk.internal.utils.EmbTrace
import org.json.JSONObject

class g(
    @JvmField val a: Int,
    @JvmField val b: Any?,
    @JvmField val c: Any?
) : Runnable {

    override fun run() {
        when (a) {
            0 -> (b as Consumer<Location?>).accept(c as Location?)
            1 -> {
                val helper = b as DownloadHelper
                val callback = c as DownloadHelper.Callback
                val parameters = DownloadHelper.DEFAULT_TRACK_SELECTOR_PARAMETERS_WITHOUT_CONTEXT
                callback.onPrepared(helper)
            }
            2 -> {
                val source = b as PreloadMediaSource
                val timeline = c as Timeline
                // The x guard is set before any work, so a repeat of this case on the same source
                // skips preparation. A source whose prepareSourceCalled already reports true skips
                // it as well.
                if (!source.prepareSourceCalled() && !source.x) {
                    source.x = true
                    // Nothing is created unless onSourcePrepared on source.k returns true.
                    if (source.k.onSourcePrepared(source)) {
                        // Resolves window 0 at position source.s to a pair: first is the period
                        // uid and second is the period position in microseconds. These name the
                        // period and its start position below.
                        val periodPositionUs = timeline.getPeriodPositionUs(
                            Timeline.Window(),
                            Timeline.Period(),
                            0,
                            source.s
                        )
                        val mediaPeriod = source.createPeriod(
                            MediaSource.MediaPeriodId(periodPositionUs.first),
                            source.o,
                            periodPositionUs.second
                        )
                        val periodCallback = source.b(periodPositionUs.second)
                        val startPositionUs: Long = periodPositionUs.second
                        // The callback is attached before prepare is started below, and if c is
                        // already true it is fired at once instead of waiting.
                        mediaPeriod.d = periodCallback
                        if (mediaPeriod.c) {
                            periodCallback.onPrepared(mediaPeriod)
                        }
                        // The b flag makes the inner prepare happen at most once per period.
                        if (!mediaPeriod.b) {
                            mediaPeriod.b = true
                            mediaPeriod.a.prepare(
                                androidx.media3.exoplayer.source.preload.c(mediaPeriod),
                                startPositionUs
                            )
                        }
                    }
                }
            }
            3 -> {
                val sink = b as CompositingVideoSinkProvider.e
                val listener = c as VideoSink.Listener
                listener.onFirstFrameRendered(sink)
            }
            4 -> run(
                b as a4,
                c as MediaSession.ControllerInfo
            )
            5 -> {
                val session = b as p4
                val wrapper = c as PlayerWrapper
                session.k.setPlaybackState(wrapper.a())
            }
            6 -> run(b as Runnable, c as TransactionExecutor)
            7 -> run(b as CrashlyticsCore, c as Map<String?, String?>)
            8 -> {
                val activity = b as ManageAccountsActivity
                val listener = c as Runnable
                run(activity, listener)
            }
            9 -> run(b as PrivacySession.Request, c as PrivacyManager)
            else -> run(b as PowerSaveModeReceiver, c as Context)
        }
    }

    /**
     * Builds and shows the remove-account confirmation. Confirming goes through
     * ConfirmRemoveClickListener, which receives the dialog and the listener runnable. Cancelling
     * goes through DialogAndCallbackClickListener, which receives the dialog and the activity.
     */
    private fun run(activity: ManageAccountsActivity, listener: Runnable) {
        val removeAccountDialog = activity.createDialog(activity)
        val title = activity.getString(R.string.phoenix_remove_account_dialog_title)
        val message = activity.getString(R.string.phoenix_manage_accounts_remove_account_key_confirm_message)
        val positiveBtnText = activity.resources.getString(R.string.phoenix_remove_account)
        val confirmBtnDefListener = ConfirmRemoveClickListener(
            0,
            removeAccountDialog,
            listener
        )
        val negativeButtonText = activity.getString(R.string.phoenix_cancel)
        CustomDialogHelper.generateTwoVerticalButtonDialog(
            removeAccountDialog,
            title,
            message,
            positiveBtnText,
            confirmBtnDefListener,
            negativeButtonText,
            DialogAndCallbackClickListener(
                0,
                removeAccountDialog,
                activity
            )
        )
        // Back presses and outside taps cannot dismiss it, so the user has to choose one of the
        // two buttons.
        removeAccountDialog.setCancelable(false)
        removeAccountDialog.setCanceledOnTouchOutside(false)
        removeAccountDialog.show()
    }

    companion object {
        private fun run(
            first: a4,
            second: MediaSession.ControllerInfo
        ) {
            first.g.g(
                second,
                Int.MIN_VALUE,
                1,
                i6.i(n0())
            )
        }

        /**
         * Fetches the mail consents page for the request on the calling thread and logs initiated,
         * success or failure events. It reports the built response or the exception to the request
         * callback, and with no callback the outcome is only logged.
         */
        private fun run(second: PrivacySession.Request, activity: PrivacyManager) {
            var response: JSONObject? = null
            val accountInfo = second.privacyAccount
            try {
                PrivacyLog.with().logEvent(
                    second.context,
                    "privacy_fetch_mail_consents_page_initiated"
                )
                val identifiers = activity.getAllIdentifiers(second)
                val sessionJSON =
                    PrivacyManager.postDeviceSessionRequest(second.context, accountInfo, identifiers)
                // A null session result leaves response null, and the page response is still built
                // from that null.
                if (sessionJSON != null) {
                    response = sessionJSON
                }
                // The refresh check runs only for a record that is already cached, because ||
                // stops at the first true operand.
                if (!PrivacyCache.isConsentRecordCached(second.context, accountInfo)
                    || PrivacyCache.refreshConsentRecord(second.context, accountInfo)
                ) {
                    // fetch the consent record when it isn't cached or needs a refresh
                    PrivacyTrapsManager.getInstance(second.context)
                        .fetchConsentRecordAndRefreshGUCIfNeeded(accountInfo)
                }
                val finalResponse = PrivacySession.Response.buildMailConsentsPageResponse(
                    response,
                    second
                )
                PrivacyLog.with().logEvent(
                    second.context,
                    "privacy_fetch_mail_consents_page_success"
                )
                if (second.callback != null) second.callback!!.success(finalResponse)
            } catch (e: Exception) {
                // Any exception from the identifiers, the session post, the consent fetch or the
                // response build lands here and skips the success event.
                PrivacyLog.with().logException(
                    second.context,
                    "privacy_fetch_mail_consents_page_failure",
                    e
                )
                if (second.callback != null) second.callback!!.failure(e)
            }
        }

        /**
         * scheduleNext runs in finally so the executor moves on to its next queued task even when
         * this one throws. The exception still propagates to the caller.
         */
        private fun run(runner: Runnable, txExecutor: TransactionExecutor) {
            try {
                runner.run()
            } finally {
                txExecutor.scheduleNext()
            }
        }

        private fun run(
            crashlyticsCore: CrashlyticsCore,
            map: Map<String?, String?>
        ) {
            CrashlyticsCore.h(crashlyticsCore, map)
        }

        /**
         * Registers the receiver for power save mode changes when e.a returns non-null, timed as
         * the power-service-registration trace.
         */
        private fun run(
            e: PowerSaveModeReceiver,
            context: Context
        ) {
            val ignored = PowerSaveModeReceiver.c
            try {
                EmbTrace.start("power-service-registration")
                // runCatching swallows any failure of e.a or registerReceiver, so a failed
                // registration is silent, while finally still closes the trace.
                runCatching {
                    if (e.a.invoke() != null) {
                        context.registerReceiver(
                            e,
                            IntentFilter(
                                PowerManager.ACTION_POWER_SAVE_MODE_CHANGED
                            )
                        )
                    }
                }
            } finally {
                EmbTrace.end()
            }
        }
    }
}

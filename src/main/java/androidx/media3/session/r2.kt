/*
 * Runs one of six jobs, chosen by kind, with payload and extra cast per job. Kind 0 blocks on a
 * custom-action future and sends its extras, or an error, to a legacy browser-service Result.
 * Kinds 1, 2 and 4 forward the values to a session call, to finishing an activity with RESULT_OK,
 * and to a currency binder. Kind 3 records the player's position and may schedule a save. Any
 * other kind resets a logs request marshaler and adds it to the payload's a collection.
 */
package androidx.media3.session

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.Log
import androidx.media3.session.legacy.MediaBrowserServiceCompat
import com.google.common.util.concurrent.ListenableFuture
import com.quatador.mobile.platform.phoenix.core.MultiFactorAuthActivity
import com.valsatec.android.podcast.service.media.server.PodcastService
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.viewholder.CurrencyViewHolder
import io.opentelemetry.exporter.internal.otlp.logs.LogReusableDataMarshaler
import io.opentelemetry.exporter.internal.otlp.logs.LowAllocationLogsRequestMarshaler
import java.util.ArrayList
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException

class r2(private val kind: Int, private val payload: Any?, private val extra: Any?) : Runnable {

    override fun run() {
        if (kind == 0) {
            val future = payload as ListenableFuture<SessionResult>
            val result = extra as MediaBrowserServiceCompat.Result<Bundle>
            try {
                // Only the result's extras are sent, and its result code is dropped. A null result
                // makes checkNotNull throw, and no catch below handles that.
                result.sendResult(Assertions.checkNotNull(future.get(), "SessionResult must not be null").extras)
            } catch (e: CancellationException) {
                Log.w("MLSLegacyStub", "Custom action failed", e)
                // All three failure cases send an error with null extras, and only the logged
                // exception tells them apart.
                result.sendError(null)
            } catch (e: ExecutionException) {
                Log.w("MLSLegacyStub", "Custom action failed", e)
                result.sendError(null)
            } catch (e: InterruptedException) {
                Log.w("MLSLegacyStub", "Custom action failed", e)
                result.sendError(null)
            }
        } else if (kind == 1) {
            payload as a4
            payload.g.g(extra as MediaSession.ControllerInfo, Int.MIN_VALUE, 3, i6.i(androidx.compose.animation.d()))
        } else if (kind == 2) {
            (payload as MultiFactorAuthActivity).setResultAndFinish(Activity.RESULT_OK, extra as Intent)
        } else if (kind == 3){
            payload as PodcastService
            extra as PodcastService.PlaybackListener
            val player = payload.currentPlayer
            val currentPosition = player.currentPosition
            // The stored progress changes only when the current position differs from it.
            if (payload.getLastPlayProgressMillis() != currentPosition) {
                payload.setLastPlayProgressMillis(currentPosition)
            }
            // While tracking is on, a save is scheduled on every run, whether or not the position
            // changed.
            if (payload.isTrackingProgress) {
                extra.scheduleSavePosition()
            }
        } else if (kind == 4) {
            CurrencyViewHolder.bindCurrencyList(payload as ArrayList<*>, extra as CurrencyViewHolder)
        }
        else {
            payload as LogReusableDataMarshaler
            extra as LowAllocationLogsRequestMarshaler
            // The marshaler is reset before it is added, so the entry that lands in payload.a has
            // already been cleared.
            extra.reset()
            payload.a.add(extra)
        }
    }
}

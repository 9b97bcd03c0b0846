/*
 * Runs one of five deferred actions selected by kind: reporting discarded upstream media data,
 * handling a library unsubscribe request, updating a performance session, logging a telemetry
 * event, or merging two result codes into a third. Each branch casts target, firstArg and
 * secondArg to its own types, so the code that builds the runnable decides whether run succeeds.
 * The branches share no state, and each one reads only the objects it was given.
 */
package androidx.media3.exoplayer

import android.content.Context
import android.util.Pair

import androidx.media3.common.util.Assertions
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.session.MediaSession
import androidx.media3.session.b3
import androidx.media3.session.k3

import com.google.firebase.perf.session.PerfSession
import com.google.firebase.perf.session.SessionManager
import com.quatador.mobile.analytics.TelemetryLog
import com.quatador.mobile.analytics.YSNSnoopy

import io.opentelemetry.sdk.common.CompletableResultCode

import java.util.concurrent.Executor

import org.json.JSONObject

class EventDispatchRunnable(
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
                // checkNotNull makes a missing period id throw here instead of reaching the
                // listener as null.
                holder.`this$0`.h.onUpstreamDiscarded(data.first, Assertions.checkNotNull(data.second), loadData)
            }

            1 -> {
                val service = target as b3
                val controller = firstArg as MediaSession.ControllerInfo
                val requestId = secondArg as String
                // 50002: library unsubscribe command
                if (service.k.k(controller, 50002)) {
                    // Nothing happens when the command check fails; otherwise the future from
                    // onUnsubscribe gets a listener whose executor hands each task to k3.E instead
                    // of running it directly.
                    val session = service.m
                    session.F.onUnsubscribe(session.E, session.x(controller), requestId)
                        .addListener(
                            androidx.media3.exoplayer.audio.i(session, 1, controller, requestId),
                            Executor { k3.E(session, it) }
                        )
                }
            }

            2 -> {
                val manager = target as SessionManager
                val context = firstArg as Context
                val session = secondArg as PerfSession
                SessionManager.b(manager, context, session)
            }

            3 -> {
                val log = target as TelemetryLog
                val data = firstArg as String
                val headers = secondArg as Map<String, String>?
                val json = JSONObject()
                // Every key goes through putJsonSafely, so the event holds a fixed version, the
                // name from firstArg and one field per header prefixed with "c-"; for example a
                // header id=7 becomes c-id=7.
                log.putJsonSafely(json, "ver", "9.5.2")
                log.putJsonSafely(json, "name", data)
                // A null header map adds no fields, and the event is still sent and logged.
                headers?.forEach { (k, v) -> log.putJsonSafely(json, "c-$k", v) }
                log.logTelemetryEvent(
                    true,
                    YSNSnoopy.YSNTelemetryEventType.YSNTelemetryEventTypeTimeable,
                    json
                )
                // The same JSON object is sent as a timeable telemetry event and then written to
                // the log as text.
                log.log(json.toString(), 3)
            }

            else -> {
                val one = target as CompletableResultCode
                val two = firstArg as CompletableResultCode
                val result = secondArg as CompletableResultCode
                // The result succeeds only if both inputs report success; for example one success
                // and one failure makes it fail.
                if (one.isSuccess && two.isSuccess) result.succeed() else result.fail()
            }
        }
    }
}

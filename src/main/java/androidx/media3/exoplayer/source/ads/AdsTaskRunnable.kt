/*
 * Runs one of seven independent actions selected by code, casting target and argument to the types
 * that branch needs, so a mismatched pair throws when run executes rather than at construction.
 * The ad branch starts target.n with the source's own p, q and o fields. The preload branch
 * selects tracks for a preload period and may resume its loading. The session branch calls into
 * the session implementation. The remaining branches hand the pair to static helpers or resume a
 * coroutine continuation. No state is kept beyond the three constructor values.
 */
package androidx.media3.exoplayer.source.ads

import android.content.Context
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.Log
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.LoadingInfo
import androidx.media3.exoplayer.analytics.l
import androidx.media3.exoplayer.source.MediaPeriod
import androidx.media3.exoplayer.source.SampleStream
import androidx.media3.exoplayer.source.TrackGroupArray
import androidx.media3.exoplayer.source.preload.PreloadMediaSource
import androidx.media3.exoplayer.source.preload.d
import androidx.media3.exoplayer.trackselection.TrackSelectorResult
import androidx.media3.session.MediaSession
import androidx.media3.session.a4
import androidx.media3.session.i6
import com.google.common.base.Supplier
import com.google.common.util.concurrent.Callables
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.google.firebase.crashlytics.internal.settings.SettingsProvider
import com.quatador.mobile.platform.phoenix.core.AutoSignInManager
import com.quatador.mobile.platform.phoenix.core.IAccount
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.android.HandlerContext

class AdsTaskRunnable(
    val code: Int,
    val target: Any?,
    val argument: Any?,
): Runnable {

    override fun run() {
        when (code) {
            0 -> {
                target as AdsMediaSource
                target.n.start(target, target.p, target.q, target.o, argument as AdsMediaSource.c)
            }
            1 -> {
                target as PreloadMediaSource.b
                argument as MediaPeriod

                val source = target.`this$0`
                if (!source.prepareSourceCalled()) {
                    val period = argument as d
                    val trackGroups: TrackGroupArray = period.a.trackGroups
                    // checkNotNull throws if source.v or source.t is unset, so both must be filled
                    // before this branch runs.
                    val periodKey = Assertions.checkNotNull(source.v).second
                    var result: TrackSelectorResult?
                    try {
                        result = source.l.selectTracks(source.n, trackGroups, periodKey.a, Assertions.checkNotNull(source.t))
                    } catch (e: ExoPlaybackException) {
                        Log.e("PreloadMediaSource", "Failed to select tracks", e)
                        result = null
                    }
                    if (result != null) {
                        val selections = result.selections
                        val positionUs = target.a
                        // There is one slot per selection; mayRetainStreamFlags is passed all
                        // false, while streams and streamResetFlags are handed to the period call.
                        val streams = arrayOfNulls<SampleStream>(selections.size)
                        val streamResetFlags = BooleanArray(selections.size)
                        val mayRetainStreamFlags = BooleanArray(selections.size)
                        // Preselect tracks and store the selection on the preload period.
                        val selectionPositionUs = period.a(selections, mayRetainStreamFlags, streams, streamResetFlags, positionUs)
                        period.e = d.a_2(selections, mayRetainStreamFlags, streams, streamResetFlags, selectionPositionUs)
                        // Loading resumes from target.a only when the control accepts the selected
                        // tracks; otherwise the period stays idle.
                        if (source.k.onTracksSelected(source)) {
                            period.continueLoading(LoadingInfo.Builder().setPlaybackPositionUs(target.a).build())
                        }
                    }
                }
            }
            2 -> {
                target as a4
                argument as MediaSession.ControllerInfo

                val impl = target.g
                impl.g(argument, Int.MIN_VALUE, 1, i6.i(l(2, impl, argument)))
            }
            3 -> {
                target as Supplier<*>
                argument as Runnable

                Callables.b(target, argument)
            }
            4 -> {
                target as CrashlyticsCore
                argument as SettingsProvider

                CrashlyticsCore.f(target, argument)
            }
            5 -> {
                target as Context
                argument as IAccount

                AutoSignInManager.showAutoSignInMessage(target, argument)
            }
            else -> {
                target as CancellableContinuation<Unit>
                argument as HandlerContext

                // resumeUndispatched resumes the continuation directly on the current thread
                // instead of dispatching through the handler; it must be called with the
                // continuation as receiver, hence the with block.
                with(target) { argument.resumeUndispatched(Unit) }
            }
        }
    }
}

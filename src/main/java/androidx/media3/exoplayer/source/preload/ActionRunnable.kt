/*
 * Runs one action on target chosen by code: a static preload-source call, a Room live-data
 * invalidation, cancelling a coroutine job, a post-decoration invalidation, or, for any other
 * code, calling target as a no-argument function. Target is cast per branch, so a wrong type
 * throws when run executes.
 */
package androidx.media3.exoplayer.source.preload

import androidx.room.RoomTrackingLiveData
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.VodStreamActivity
import kotlinx.coroutines.Job

class ActionRunnable(
    val target: Any?,
    val code: Int,
): Runnable {

    override fun run() {
        when(code) {
            0 -> {
                target as PreloadMediaSource
                PreloadMediaSource.b(target)
            }
            1 -> {
                target as RoomTrackingLiveData<*>
                RoomTrackingLiveData.`_access$invalidated`(target)
            }
            2 -> {
                // Target may be null here; the safe call then cancels nothing.
                target as Job?
                target?.cancel()
            }
            3 -> {
                target as VodStreamActivity
                VodStreamActivity.invokePostDecorationInvalidation(target)
            }
            else -> {
                target as Function0<*>
                target()
            }
        }
    }
}

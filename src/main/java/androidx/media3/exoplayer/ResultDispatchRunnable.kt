/*
 * Runs one of six deferred actions selected by kind, casting target and firstArg to the types that
 * branch needs. Kind 0 reports loaded DRM keys, kind 2 delivers a future's media item to a legacy
 * browser result, kind 3 passes a timer to a CPU gauge collector, kind 4 opens a privacy link from
 * a settings fragment, and the last kind finishes SDK initialization. Kind 1 is the largest: when
 * a new timeline arrives for a server-side ad insertion source playing a DASH stream with several
 * periods, it brings the ad durations in the ad playback state into line with the real period
 * durations before storing the timeline.
 */
package androidx.media3.exoplayer

import android.os.Handler
import android.os.Looper
import android.util.Pair

import androidx.browser.customtabs.CustomTabsIntent
import androidx.media3.common.C
import androidx.media3.common.Timeline
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.Log
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.ima.ImaServerSideAdInsertionMediaSource
import androidx.media3.exoplayer.ima.ImaUtil
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.session.a3
import androidx.media3.session.legacy.MediaBrowserCompat
import androidx.media3.session.legacy.MediaBrowserServiceCompat

import com.google.ads.interactivemedia.v3.api.StreamRequest
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.perf.session.gauges.CpuGaugeCollector
import com.google.firebase.perf.util.Timer
import com.quatador.mobile.privacy.PrivacySession
import com.quatador.mobile.privacy.PrivacySettingsFragment

import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException

import org.prebid.mobile.LogUtil
import org.prebid.mobile.rendering.sdk.InitializationNotifier

class ResultDispatchRunnable(
    val kind: Int,
    val target: Any?,
    val firstArg: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val holder = target as MediaSourceList.ForwardingEventListener
                val data = firstArg as Pair<Int, MediaSource.MediaPeriodId>
                holder.`this$0`.h.onDrmKeysLoaded(data.first, data.second)
            }

            1 -> {
                val holder = target as ImaServerSideAdInsertionMediaSource.c
                val timeline = firstArg as Timeline
                val instance = holder.`this$0`
                // An identical timeline is ignored entirely: E and F stay as they are and b is not
                // called.
                if (timeline != instance.E) {
                    // Only the DASH case with r set rewrites the ad playback state; any other
                    // format just stores the timeline.
                    if (instance.r && (instance.t.getFormat() == StreamRequest.StreamFormat.DASH)) {
                        val instance2 = instance
                        var adPlaybackState = instance2.F
                        val window = Timeline.Window()
                        val window2 = timeline.getWindow(0, window)
                        // Adjusting needs at least two periods in the window and at least two ad
                        // groups; otherwise the unchanged state is written back.
                        if (window2.firstPeriodIndex != window2.lastPeriodIndex && adPlaybackState.adGroupCount >= 2) {
                            val period = Timeline.Period()
                            var lastPeriodIndex = window2.lastPeriodIndex
                            // A last period of unknown duration is dropped, and the period loaded
                            // here is also the one whose window offset picks the ad group below.
                            if (timeline.getPeriod(lastPeriodIndex, period).durationUs == C.TIME_UNSET) {
                                lastPeriodIndex--
                                timeline.getPeriod(lastPeriodIndex, period)
                            }
                            val timeUs = ImaUtil.e(window2.windowStartTimeMs, window2.positionInFirstPeriodUs)
                            // The value from ImaUtil.e minus the window's offset in its first
                            // period is the start position for the walk below, while that value
                            // plus the loaded period's window offset picks the ad group.
                            var positionInFirstPeriodUs = timeUs - window2.positionInFirstPeriodUs
                            val adGroupIndexForPositionUs = adPlaybackState.getAdGroupIndexForPositionUs(
                                period.positionInWindowUs + timeUs,
                                C.TIME_UNSET
                            )
                            // -1 means no ad group covers that position, so nothing is adjusted.
                            if (adGroupIndexForPositionUs != -1) {
                                val adGroup = adPlaybackState.getAdGroup(adGroupIndexForPositionUs)
                                // The group is adjusted only if it still ends after the start
                                // position, including its content resume offset.
                                if (adGroup.timeUs + adGroup.contentResumeOffsetUs > positionInFirstPeriodUs) {
                                    var adGroupIndex = 0
                                    var duration = adGroup.timeUs
                                    // The loop adds up ad durations from the group's start time
                                    // until the sum reaches the start position, and gives up
                                    // without change at an ad whose state is 1; for example with a
                                    // group at 10 s, a start of 25 s and 10 s ads, ads 0 and 1 are
                                    // passed and adjusting begins at index 2.
                                    while (true) {
                                        if (duration >= positionInFirstPeriodUs) {
                                            // Advance through the periods until the ad group's start time is reached.
                                            var i3 = window2.firstPeriodIndex
                                            while (true) {
                                                // Running past the last period sets -1, so
                                                // checkState below throws instead of matching ads to
                                                // periods that are not in the window.
                                                if (i3 > lastPeriodIndex) {
                                                    i3 = -1
                                                    break
                                                }
                                                if (adGroup.timeUs <= positionInFirstPeriodUs) break
                                                positionInFirstPeriodUs += timeline.getPeriod(i3, period).durationUs
                                                i3++
                                            }
                                            Assertions.checkState(i3 != -1)
                                            val durationsUs = adGroup.durationsUs
                                            var i4 = adGroupIndex
                                            // Ad i4 is compared with the period at the same
                                            // distance from i3, stopping at whichever runs out
                                            // first, the ads or the periods; each mismatched
                                            // duration goes through ImaUtil.j, and the state it
                                            // returns replaces the current one.
                                            while (i4 < durationsUs.size && i4 - adGroupIndex + i3 <= lastPeriodIndex) {
                                                val durationUs2 = timeline.getPeriod(
                                                    i4 - adGroupIndex + i3, period
                                                ).durationUs
                                                if (durationUs2 != durationsUs[i4]) {
                                                    adPlaybackState = ImaUtil.j(
                                                        durationUs2, adGroupIndexForPositionUs, i4, adPlaybackState
                                                    )
                                                }
                                                i4++
                                            }
                                            // The resume offset becomes the sum of the group's
                                            // durations after replacement, e.g. ads of 5 s and 7 s
                                            // give 12 s.
                                            adPlaybackState = adPlaybackState.withContentResumeOffsetUs(
                                                adGroupIndexForPositionUs,
                                                Util.sum(*adPlaybackState.getAdGroup(adGroupIndexForPositionUs).durationsUs)
                                            )
                                            break
                                        }
                                        if (adGroup.states[adGroupIndex] == 1) break
                                        duration += adGroup.durationsUs[adGroupIndex]
                                        adGroupIndex++
                                    }
                                }
                            }
                        }
                        // F is written even when nothing was adjusted, which stores the same state
                        // back.
                        instance2.F = adPlaybackState
                    }
                    // Keeping the timeline in E turns a repeat of the same timeline into a no-op
                    // on the next run.
                    instance.E = timeline
                    instance.b()
                }
            }

            2 -> {
                val loproc = target as ListenableFuture<*>
                val it = firstArg as MediaBrowserServiceCompat.Result<MediaBrowserCompat.MediaItem?>
                try {
                    // get blocks until the future completes; every failure path logs and sends
                    // null, so the result is answered whichever way get ends.
                    it.sendResult(loproc.get() as MediaBrowserCompat.MediaItem?)
                } catch (e: CancellationException) {
                    Log.w("MLSLegacyStub", "Library operation failed", e)
                    it.sendResult(null)
                    return
                } catch (e: ExecutionException) {
                    Log.w("MLSLegacyStub", "Library operation failed", e)
                    it.sendResult(null)
                    return
                } catch (e: InterruptedException) {
                    Log.w("MLSLegacyStub", "Library operation failed", e)
                    it.sendResult(null)
                    return
                }
            }

            3 -> {
                val gauge = target as CpuGaugeCollector
                val timer = firstArg as Timer
                CpuGaugeCollector.a(gauge, timer)
            }

            4 -> {
                val fragment = target as PrivacySettingsFragment
                val response = firstArg as PrivacySession.Response
                val binding = fragment.binding!!
                // The loader and list are reset and any error dialog dismissed before the link
                // opens, so the screen is usable again whether or not the launch succeeds;
                // binding!! throws if the binding is null.
                binding.privacySettingsLoader.visibility = 8
                fragment.binding!!.privacySettingsListView.isEnabled = true
                fragment.dismissErrorDialog()
                try {
                    val uri = response.uri
                    if (uri != null) {
                        val builder = CustomTabsIntent.Builder()
                        val customTabsIntent = builder.build()
                        customTabsIntent.launchUrl(fragment.requireActivity(), uri)
                        val sessionId = response.sessionId
                        // The view model flag is set only after the tab launched and only for a
                        // non-empty session id; a null uri skips both.
                        if (sessionId != null && sessionId.isNotEmpty()) fragment.privacySettingsViewModel.setShouldFetchTrapOnLinkDismiss(
                            true
                        )
                    }
                } catch (e: Exception) {
                    // Any exception from building or launching the tab is caught, and a runnable
                    // is posted to the activity's UI thread.
                    fragment.requireActivity().runOnUiThread(androidx.activity.x(fragment, 2))
                }
            }

            else -> {
                val notifier = target as InitializationNotifier
                val message = firstArg as String?
                if (message == null) {
                    LogUtil.debug("InitializationNotifier", "Prebid SDK 2.5.3 initialized")
                    if (notifier.a != null) Handler(Looper.getMainLooper()).post(
                        androidx.activity.x(notifier, 5)
                    )
                } else {
                    LogUtil.error("InitializationNotifier", message)
                    if (notifier.a != null) Handler(Looper.getMainLooper()).post(
                        a3(3, notifier, message)
                    )
                }
                // Both static flags are set whatever the outcome, so a failed start also leaves b
                // true and c false.
                InitializationNotifier.b = true
                InitializationNotifier.c = false
            }
        }
    }
}

package com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.webview

import android.webkit.JavascriptInterface

import com.dratemex.mobile.client.android.SafeRunnable
import com.dratemex.mobile.client.android.UiThreadUtils
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationErrorEvent
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiBreakItem
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.state.AnnotationPublisherImpl

/**
 * This class defines the mechanism by which JavaScript loaded in a WebView can call into native code.
 * The [VDMSPlayer] and [AnnotationPublisherImpl] instances supplied to the constructor of this class
 * will be referenced by callers of the [postMessage] method.
 */
internal class HostInterfaceWeb(
    val player: VDMSPlayer?,
    val annotationPublisherImpl: AnnotationPublisherImpl
) {

    /**
     * Called by page scripts on a WebView background thread. The work is posted to the UI thread,
     * and the call always returns true right away, before the message has been handled.
     */
    @Suppress("unused") // Triggered by JS Java Interface
    @JavascriptInterface
    fun postMessage(json: String?, originsList: String?): Boolean {
        UiThreadUtils.runOnUiThread(object : SafeRunnable() {
            override fun safeRun() {
                if (json != null) {
                    annotationPublisherImpl.currentAnnotationHandlerState.onPostMessage(json)
                } else {
                    // A null json becomes an error event rather than a state callback, so the
                    // handler state does not change.
                    finish()
                }
            }
        })
        return true
    }

    // Reports that the page posted a message without any json.
    private fun finish() {
        // Nothing is logged when the player or the media item is absent.
        player?.let { vdmsPlayer ->
            annotationPublisherImpl.sapiMediaItem?.let {
                vdmsPlayer.logEvent(
                    VideoAnnotationErrorEvent(
                        "301",
                        "received empty json",
                        it,
                        SapiBreakItem.builder()
                            .build(),
                        annotationPublisherImpl.annotationType,
                        vdmsPlayer.currentPositionMs.toInt()
                    )
                )
            }
        }
    }

    companion object
}

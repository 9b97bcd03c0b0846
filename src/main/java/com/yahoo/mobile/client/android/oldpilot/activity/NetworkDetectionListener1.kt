/*
 * Turns network-speed callbacks into a text label on the activity. Only the current-speed callback
 * stores the latest speed and download rate, and then posts a formatted string to the activity's
 * networkSpeed view.
 */
package com.yahoo.mobile.client.android.oldpilot.activity

import android.annotation.SuppressLint
import com.yahoo.mobile.client.android.abu.video.network.NetworkDetection

class NetworkDetectionListener1(private val activity: MainActivity) : NetworkDetection.Listener {
    private var speedChanged: NetworkDetection.Listener.Speed? = null
    private var download: Int = 0

    override fun onNetworkSpeedChanged(speed: NetworkDetection.Listener.Speed) {
    }

    override fun onNetworkSpeedSteady(speed: NetworkDetection.Listener.Speed) {
    }

    /**
     * Synchronized so that both fields are written together, and the label built from them
     * reflects one callback. For example, speed S and 512 give "down=512 (Kbps) state=S".
     */
    @Synchronized
    override fun onNetworkSpeedCurrent(
        speed: NetworkDetection.Listener.Speed,
        downloadKbps: Int
    ) {
        this.speedChanged = speed
        this.download = downloadKbps
        updateInfo()
    }

    @SuppressLint("SetTextI18n")
    private fun updateInfo() {
        val text = "down=${download} (Kbps) state=${speedChanged}"
        // Posting runs the text change on the view's thread. The view is read again inside the
        // post because it may be null by then, and in that case no text is set.
        activity.networkSpeed?.post {
            activity.networkSpeed?.text = text
        }
    }
}

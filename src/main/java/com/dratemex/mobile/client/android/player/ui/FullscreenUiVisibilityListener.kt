/*
 * Reacts to the system bars reappearing in the fullscreen video activity. When the fullscreen flag
 * clears in landscape, it shows the player controls and schedules the activity's hide runnable so
 * they disappear again after 3000 ms.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.res.Configuration
import android.view.View

class FullscreenUiVisibilityListener (val activity: FullscreenVideoActivity) : View.OnSystemUiVisibilityChangeListener {
    override fun onSystemUiVisibilityChange(visibility: Int) {

        // Changes that keep the fullscreen bit set are ignored. In portrait, nothing happens even
        // when the bars appear.
        if (visibility and View.SYSTEM_UI_FLAG_FULLSCREEN == 0) {
            // system ui became visible
            val isLandscapeOrientation =
                    activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

            val hideControlsRunnable = activity.hideControlsRunnable
            if (isLandscapeOrientation) {
                activity.setControlsVisible(true)

                // hide the controls again after a delay while in landscape orientation
                val decorView = activity.window.decorView
                // Removing any pending run first restarts the timer. Repeated changes therefore
                // leave a single hide, scheduled 3000 ms after the latest change, instead of
                // several.
                decorView.removeCallbacks(hideControlsRunnable)
                decorView.postDelayed(hideControlsRunnable, 3000L)
            }
        }
    }
}

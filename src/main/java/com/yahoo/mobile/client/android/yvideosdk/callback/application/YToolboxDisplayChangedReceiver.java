package com.yahoo.mobile.client.android.yvideosdk.callback.application;

import android.hardware.display.DisplayManager;

import com.yahoo.mobile.client.android.yvideosdk.VideoController;
import com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox;

/**
 * A listener for display change events. Some player types support external
 * display availability that we need to monitor and notify the UI players
 */
public class YToolboxDisplayChangedReceiver implements DisplayManager.DisplayListener {
    /**
     * The iterable is held rather than copied, so toolboxes added to or removed from it later are
     * still covered by subsequent events.
     */
    private final Iterable<YVideoToolbox> players;

    public YToolboxDisplayChangedReceiver(final Iterable<YVideoToolbox> toolboxes) {
        this.players = toolboxes;
    }

    /**
     * YVideoToolbox set is iterated. Each non-null YVideoToolbox is notified of the display event
     * via {@link VideoController#onDisplayAvailabilityChanged(int)}.
     * @param displayId
     *           the Id of the external display whose event needs to be notified
     */
    private void notifyPlayersDisplayChangeEvent(final int displayId) {
        // Null entries in the iterable are skipped rather than notified.
        for (YVideoToolbox toolbox : players) {
            VideoController videoController= toolbox;
            if (videoController != null) {
                videoController.onDisplayAvailabilityChanged(displayId);
            }
        }
    }

    @Override
    public void onDisplayAdded(final int displayId) {
        // Both adding and removing a display pass only the id, so each controller has to work out
        // for itself whether the display is now present.
        notifyPlayersDisplayChangeEvent(displayId);
    }

    @Override
    public void onDisplayChanged(final int displayId) {
        //Not used
    }

    @Override
    public void onDisplayRemoved(final int displayId) {
        notifyPlayersDisplayChangeEvent(displayId);
    }
}

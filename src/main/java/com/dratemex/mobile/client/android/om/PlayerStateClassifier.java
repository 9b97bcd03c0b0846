/*
 * Maps a container layout change to an OM player state: collapsed for a popout, fullscreen when
 * the view nearly fills the display, otherwise normal.
 */
package com.dratemex.mobile.client.android.om;

import com.iab.omid.library.yahooinc1.adsession.media.PlayerState;
import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.analytics.events.player.ContainerLayoutChangedEvent;

import java.util.Objects;

/**
 * Classifies the player into Collapsed, Fullscreen or Normal mode
 */
@InternalApi
public class PlayerStateClassifier {

    public PlayerState classify(ContainerLayoutChangedEvent event) {
        Objects.toString(event);

        // A popout wins over any size comparison.
        if (event.getVideoSession().hasPopout()) {
            return PlayerState.COLLAPSED;
        }

        event.toString();
        // Screen real estate is small (defined by scaling factor of 1/6).
        int WIDTH_SCALING_FACTOR = event.getDisplayMetricsWidthPixels() / 6;
        int HEIGHT_SCALING_FACTOR = event.getDisplayMetricsHeightPixels() / 6;

        // Fullscreen needs the view within one sixth of the display in both dimensions, using
        // integer division; a view larger than the display also counts. Example: display 1080x1920
        // with view 1000x1800 gives 80 ≤ 180 and 120 ≤ 320, so FULLSCREEN, while a 720-wide view
        // gives 360 > 180, so NORMAL.
        int widthDifference = event.getDisplayMetricsWidthPixels() - event.getViewWidthPixels();
        if (widthDifference < 0 || widthDifference <= 0 || widthDifference <= WIDTH_SCALING_FACTOR) {
            int heightDifference = event.getDisplayMetricsHeightPixels() - event.getViewHeightPixels();
            if (heightDifference < 0 || heightDifference <= HEIGHT_SCALING_FACTOR) {
                return PlayerState.FULLSCREEN;
            }
        }
        return PlayerState.NORMAL;
    }
}

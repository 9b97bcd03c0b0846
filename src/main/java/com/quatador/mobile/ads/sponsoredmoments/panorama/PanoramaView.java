package com.quatador.mobile.ads.sponsoredmoments.panorama;

/**
 * Interface for handling panorama animations and functions
 */
public interface PanoramaView {
    /**
     * Callbacks a panorama host implements to show hotspots and control the intro animation.
     */
    void displayHotspots();

    void endPanoAnimation();

    void displayPanoramaView();

    void setPanoAnimationShouldAnimate(Boolean shouldAnimate);

    void setPanoAnimationVisibility(int visibility);
}

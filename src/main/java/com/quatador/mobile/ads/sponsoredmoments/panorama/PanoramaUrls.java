package com.quatador.mobile.ads.sponsoredmoments.panorama;

/**
 * Interface for getting panorama image urls
 */
public interface PanoramaUrls {
    /**
     * Returns the URL of the panorama image.
     */
    String getPanoImageUrl();

    /**
     * Returns the destination URL for the panorama.
     */
    String getPanoImageDestinationUrl();
}

package com.quatador.mobile.ads.sponsoredmoments.models;

/**
 * Callback for the state of asset prefetching
 */
@Deprecated
public interface ARAdStateListener {

    /**
     * Reports whether prefetching the assets for the given identifier succeeded.
     */
    void assetsPrefetchComplete(String identifier, Boolean success);

    /**
     * Called instead of assetsPrefetchComplete when the identifier has nothing to prefetch.
     */
    void assetsPrefetchNotRequired(String identifier);
}

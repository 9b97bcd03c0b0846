package com.dratemex.mobile.client.android.mediaitemprovider.api;

import androidx.annotation.NonNull;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;

/**
 *  Interface to deal with ad upon instantiation during playlist assembly
 */
public interface AdsDelegate<MediaItemType extends MediaItem> {

    /**
     * Handler to provide custom handling of adbreaks and ad information
     * @param mediaItem The original media item. Can be inserted into playlist if desired
     * @param adEvent An event representing a specific ad-event
     */
    void handleAdBreak(@NonNull MediaItemType mediaItem, @NonNull AdEvent adEvent);

    /**
     * Handler to provide custom handling of VAST timeout situations
     * @param mediaItem The original media item. Can be inserted into playlist if desired
     * @param adErrorEvent An event representing an ads-error that was encountered
     */
    void handleImaVastTimeOut(@NonNull MediaItemType mediaItem, @NonNull AdErrorEvent adErrorEvent);

    /**
     * Handler to provide custom handling of the no-ad scenario
     * @param mediaItem The original media item. Can be inserted into playlist if desired
     */
    void handleNoAd(@NonNull MediaItemType mediaItem);

}

package com.dratemex.mobile.client.android.mediaitemprovider.api;

import androidx.annotation.NonNull;

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;

import java.util.List;

/**
 * The MediaItemResponse interface
 */

public interface MediaItemResponseListener<T extends MediaItem> {
    /**
     *  When the requested media items are available from the response.
     * @param mediaItems - multiple media items will only be returned for a fetch based on a media item list.
     *                   other fetches will return a single item in the list.
     */
    void onMediaItemsAvailable(@NonNull List<? extends MediaItem> mediaItems);
}

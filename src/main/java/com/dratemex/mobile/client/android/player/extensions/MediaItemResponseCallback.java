/*
 * Callback with three outcomes for a media item request: update with a media item, skip one, or
 * report a runtime exception.
 */
package com.dratemex.mobile.client.android.player.extensions;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;

@InternalApi
public interface MediaItemResponseCallback {

    void update(MediaItem mediaItem);

    void skip(MediaItem mediaItem);

    void error(final RuntimeException exception);
}

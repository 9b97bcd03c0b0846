package com.dratemex.mobile.client.android.player.extensions;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;

import java.lang.ref.WeakReference;

/**
 * Told by the player whether a media item loaded; on an error it may skip, update or fail the
 * item through the callback.
 */
@InternalApi
public interface MediaItemResponseListener {

    void onLoadError(MediaItem mediaItem, WeakReference<MediaItemResponseCallback> mediaItemResponseCallbackWeakReference);

    void onLoadSuccess(MediaItem mediaItem);
}

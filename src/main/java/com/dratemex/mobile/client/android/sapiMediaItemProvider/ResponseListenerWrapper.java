/*
 * Decorates a MediaItemResponseListener so that items coming back from a response take
 * presentation settings from the item that was requested. onMediaItemsAvailable walks the list,
 * copies fields from the stored mediaItem onto each differing SapiMediaItem in place, and then
 * hands the same list to the wrapped listener.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider;

import androidx.annotation.NonNull;

import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemResponseListener;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;

import java.util.List;

public final class ResponseListenerWrapper implements MediaItemResponseListener {

    public final SapiMediaItem mediaItem;

    public final MediaItemResponseListener listener;

    public ResponseListenerWrapper(SapiMediaItemDelegate delegate,
                            SapiMediaItem mediaItem,
                            MediaItemResponseListener listener) {
        this.mediaItem = mediaItem;
        this.listener = listener;
    }

    @Override
    public final void onMediaItemsAvailable(@NonNull List mediaItems) {
        for (Object item : mediaItems) {
            if (item instanceof SapiMediaItem) {
                SapiMediaItem sapiMediaItem = (SapiMediaItem) item;
                // Copying is skipped when no original item was given or when the returned item
                // equals it. Entries that are not a SapiMediaItem pass through untouched.
                if (mediaItem != null && !mediaItem.equals(sapiMediaItem)) {
                    // populate the fields from orignal mediaItem into new media item
                    sapiMediaItem.setLocation(mediaItem.getLocation());
                    sapiMediaItem.setExperienceName(mediaItem.getExperienceName());
                    sapiMediaItem.setExperienceType(mediaItem.getExperienceType());
                    sapiMediaItem.setExperienceBucket(mediaItem.getExperienceBucket());
                    sapiMediaItem.setVertical(mediaItem.isVertical());
                    sapiMediaItem.setMimeType(mediaItem.getMimeType());
                    sapiMediaItem.setAspectRatio(mediaItem.getAspectRatio());
                    sapiMediaItem.setCustomInfo(mediaItem.getCustomInfo());
                }
            }
        }
        // This runs after the loop, so the listener receives the same list, in its original order
        // and size, with the copied fields already set.
        listener.onMediaItemsAvailable(mediaItems);
    }
}

/*
 * Default response listener that asks the callback to skip a media item when it fails to load and
 * does nothing on success. The callback is held weakly, so if it has already been collected the
 * failure is ignored.
 */
package com.dratemex.mobile.client.android.player.extensions;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;

import java.lang.ref.WeakReference;

@InternalApi
public class DefaultMediaItemResponseListener implements MediaItemResponseListener {

  @Override
  public void onLoadError(MediaItem mediaItem, WeakReference<MediaItemResponseCallback> mediaItemResponseCallbackWeakReference) {
    MediaItemResponseCallback mediaItemResponseCallback = mediaItemResponseCallbackWeakReference.get();
    if(mediaItemResponseCallback != null) {
      mediaItemResponseCallback.skip(mediaItem);
    }
  }

  @Override
  public void onLoadSuccess(MediaItem mediaItem) {
  }

}

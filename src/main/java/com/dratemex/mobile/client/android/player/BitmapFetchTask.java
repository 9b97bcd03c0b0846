package com.dratemex.mobile.client.android.player;

import android.graphics.Bitmap;

import com.dratemex.mobile.client.android.InternalApi;

@InternalApi
public class BitmapFetchTask {

    /**
     * Callback that receives the Bitmap once a fetch has produced one.
     */
    @InternalApi
    public interface Listener {
        /**
         * Invoked when a {@link Bitmap} is available
         */
        void onBitmapAvailable(Bitmap bitmap);
    }

}

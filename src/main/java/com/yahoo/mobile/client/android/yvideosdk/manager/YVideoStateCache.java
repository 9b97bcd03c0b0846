package com.yahoo.mobile.client.android.yvideosdk.manager;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.LruCache;

import androidx.annotation.NonNull;

/**
 * Keeps the session state of players that left the screen (a parcelable state such as
 * YPlayerSessionState), by video id, so that a player made again for the same video resumes where
 * it was. The size is counted in bytes of each state's parcelled form; the least recently used
 * states go first when the cache is over its size.
 */
public class YVideoStateCache extends LruCache<String, Parcelable> {

    /** Default size: 4 MB of parcelled states. */
    private static final int DEFAULT_MAX_SIZE_BYTES = 4 << 20;

    public YVideoStateCache() {
        this(DEFAULT_MAX_SIZE_BYTES);
    }

    public YVideoStateCache(int maxSizeBytes) {
        super(maxSizeBytes);
    }

    @Override
    protected int sizeOf(@NonNull String videoId, @NonNull Parcelable state) {
        Parcel parcel = Parcel.obtain();
        try {
            state.writeToParcel(parcel, 0);
            return Math.max(1, parcel.dataSize());
        } finally {
            parcel.recycle();
        }
    }
}

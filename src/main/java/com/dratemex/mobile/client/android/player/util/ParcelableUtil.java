/*
 * Converts a Parcelable to raw bytes and back through a pooled Android Parcel. Each method takes a
 * Parcel from the pool and recycles it in finally, so it goes back to the pool even when writing
 * or reading throws. Bytes must be read back with the Creator that matches the type that wrote
 * them.
 */
package com.dratemex.mobile.client.android.player.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.dratemex.mobile.client.android.InternalApi;

/**
 * @suppress
 */
@InternalApi
public class ParcelableUtil {
    public static byte[] marshall(final Parcelable parcelable) {
        Parcel parcel = null;
        try {
            parcel = Parcel.obtain();
            parcelable.writeToParcel(parcel, 0);
            return parcel.marshall();
        } finally {
            if (parcel != null) {
                parcel.recycle();
            }
        }
    }

    public static <T> T unmarshall(final byte[] bytes, final Parcelable.Creator<T> creator) {
        Parcel parcel = null;
        try {
            parcel = Parcel.obtain();
            parcel.unmarshall(bytes, 0, bytes.length);
            // Unmarshalling leaves the read position at the end of the data, so it is reset to
            // zero before createFromParcel reads.
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            if (parcel != null) {
                parcel.recycle();
            }
        }
    }
}

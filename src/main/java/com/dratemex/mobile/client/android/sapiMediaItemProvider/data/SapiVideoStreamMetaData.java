/*
 * Immutable video stream width, height and bitrate built with AutoValue, in the same shape as the
 * audio metadata class.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import com.google.auto.value.AutoValue;
import com.dratemex.mobile.client.android.mediaitemprovider.data.VideoStreamMetaData;

@AutoValue
public abstract class SapiVideoStreamMetaData implements VideoStreamMetaData {

    /**
     * Presets width, height and bitrate to 0 so an instance can be built with any of them left
     * unset; 0 is never told apart from a real value here.
     */
    public static SapiVideoStreamMetaData.Builder builder() {
        return new AutoValue_SapiVideoStreamMetaData.Builder()
                .width(0)
                .height(0)
                .bitrate(0);
    }

    @Override
    public abstract int getBitrate();

    @Override
    public abstract int getHeight();

    @Override
    public abstract int getWidth();

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder width(int newWidth);
        public abstract Builder height(int newHeight);
        public abstract Builder bitrate(int newBitrate);
        public abstract SapiVideoStreamMetaData build();
    }

}

/*
 * Immutable audio stream description (bitrate, channel count and sampling rate) generated by
 * AutoValue and built through its Builder.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import com.google.auto.value.AutoValue;
import com.dratemex.mobile.client.android.mediaitemprovider.data.AudioStreamMetaData;

@AutoValue
public abstract class SapiAudioStreamMetaData implements AudioStreamMetaData {

    /**
     * Presets all three ints to 0, so build() succeeds even if a caller sets none; AutoValue would
     * otherwise throw for any unset primitive property.
     */
    public static SapiAudioStreamMetaData.Builder builder() {
        return new AutoValue_SapiAudioStreamMetaData.Builder()
                .samplingRate(0)
                .channels(0)
                .bitrate(0);
    }

    @Override
    public abstract int getBitrate();

    @Override
    public abstract int getChannels();

    @Override
    public abstract int getSamplingRate();

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract SapiAudioStreamMetaData.Builder samplingRate(int newSamplingRate);

        public abstract SapiAudioStreamMetaData.Builder channels(int newChannels);

        public abstract SapiAudioStreamMetaData.Builder bitrate(int newBitrate);

        public abstract SapiAudioStreamMetaData build();
    }

}

/*
 * Immutable description of one playable stream built with AutoValue: URL, manifest, MIME type and
 * optional video and audio metadata.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.dratemex.mobile.client.android.mediaitemprovider.data.AudioStreamMetaData;
import com.dratemex.mobile.client.android.mediaitemprovider.data.VideoStreamMetaData;

@AutoValue
public abstract class SapiStream implements com.dratemex.mobile.client.android.mediaitemprovider.data.Stream {

    @Override
    public abstract String getStreamUrl();

    @Override
    public abstract String getManifest();

    @Override
    @Nullable
    public abstract String getMimeType();

    @Override
    @Nullable
    public abstract VideoStreamMetaData getVideoStreamMetaData();

    @Override
    @Nullable
    public abstract AudioStreamMetaData getAudioStreamMetaData();

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract SapiStream.Builder streamUrl(String streamUrl);
        public abstract SapiStream.Builder manifest(String manifest);
        public abstract SapiStream.Builder mimeType(String mimeType);
        public abstract SapiStream.Builder videoStreamMetaData(VideoStreamMetaData videoStreamMetaData);
        public abstract SapiStream.Builder audioStreamMetaData(AudioStreamMetaData audioStreamMetaData);
        public abstract SapiStream build();
    }

    /**
     * Sets no defaults; the MIME type and both metadata objects may stay null, and any
     * implementation of VideoStreamMetaData or AudioStreamMetaData fits.
     */
    public static SapiStream.Builder builder() {
        return new AutoValue_SapiStream.Builder();
    }
}

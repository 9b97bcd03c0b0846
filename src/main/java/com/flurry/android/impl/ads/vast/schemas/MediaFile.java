package com.flurry.android.impl.ads.vast.schemas;

/** A VAST media file: the url of the video. */
public class MediaFile {
    public String url;

    public String getUrl() {
        return url;
    }

    public static class Builder {
        public final MediaFile mediaFile = new MediaFile();

        public Builder url(String url) {
            mediaFile.url = url;
            return this;
        }

        public MediaFile build() {
            return mediaFile;
        }
    }
}

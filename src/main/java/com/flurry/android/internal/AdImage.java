package com.flurry.android.internal;

import java.net.URL;

/**
 * An image of a native ad: where it is and its size in pixels.
 */
public class AdImage {

    public final URL url;
    public final int width;
    public final int height;

    public AdImage(URL url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public URL getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

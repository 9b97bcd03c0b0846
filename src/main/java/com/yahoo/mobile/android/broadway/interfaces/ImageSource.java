package com.yahoo.mobile.android.broadway.interfaces;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Represents a definition of an image source that can be utilized by Broadway.
 */
public interface ImageSource {
    /**
     * Tells whether this source can serve the given URI or file path, so the caller can pick a
     * source before asking it for a stream.
     */
    boolean belongsTo(final String imageURI);

    /**
     * Retrieve an {@link InputStream} from this {@link ImageSource}.
     * <p/>
     * DO NOT CLOSE THE INPUT STREAM AS THIS IS HANDLED BY THE CALLER.
     *
     * @param imageURI the full uri or filepath for the image resource.
     * @param context  loads resources if needed.
     * @return the {@link InputStream} from this {@link ImageSource}.
     * @throws IOException if the stream cannot be constructed for some reason.
     */
    InputStream getSourceStream(final String imageURI, Context context) throws IOException;
}

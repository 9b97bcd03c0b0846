/*
 * createVideoManager always throws IllegalStateException, and isVideoDependencyIncluded only logs
 * a warning and returns false, so this factory never builds a manager.
 */
package com.flurry.android.ymadlite.widget.video.manager;

import com.flurry.android.impl.ads.core.log.Flog;

public final class VideoManagerFactory {
    private static final String LOG_TAG = "VideoManagerFactory";

    public static AbstractVideoManager createVideoManager() throws IllegalStateException {
        throw new IllegalStateException("video ads no longer supported, YVideoPlayer is deprecated");
    }

    public static boolean isVideoDependencyIncluded() {
        Flog.w(LOG_TAG, "no-op: YVideoPlayer is deprecated, video ads no longer supported");
        return false;
    }
}

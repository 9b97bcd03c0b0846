/*
 * An error-retry timeout. Its delay comes from the controller's last load start time and retry
 * counter, the current elapsed realtime, and the feature manager's minimum interval and backoff
 * multiplier. When it fires, it flags a seek-from-error, clears the current media item's source
 * and reloads the video.
 */
package com.yahoo.mobile.client.android.yvideosdk;

import android.os.Handler;
import android.os.SystemClock;

import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager;
import com.yahoo.mobile.client.share.logging.Log;

class YErrorRetryTimeout extends YAbstractVideoTimeout {
    private static final String TAG = YErrorRetryTimeout.class.getSimpleName();

    YErrorRetryTimeout(Handler mainHandler, VideoController videoController,
            FeatureManager featureManager) {
        super(mainHandler, videoController, featureManager);
    }

    @Override
    long getTimeout() {
        // Evaluated each time start posts the runnable, so the delay uses the retry counter and
        // clock as they stand at that moment.
        return ErrorUtils.calculateAutoRetryDelay(mToolbox.getLastVideoLoadStartTime(),
                mToolbox.getLoadVideoRetryCounter(), SystemClock.elapsedRealtime(),
                mFeatureManager.getSapiMinimumRetryIntervalMs(),
                mFeatureManager.getSapiBackoffMultiplier());
    }

    @Override
    public void onTimedOut() {
        Log.d(TAG, "Error retry onTimedOut()");
        mVideoTimeoutRunnableHasBeenStarted = false;
        mToolbox.setSeekToFromError(true);
        if (mToolbox.getVideoInfo() != null && mToolbox.getVideoInfo().getMediaItem() != null) {
            // If the video info or media item is missing, the source reset is skipped and the flow
            // goes straight to loadVideo.
            mToolbox.getVideoInfo().getMediaItem().setSource(null);
        }
        mToolbox.loadVideo();
    }
}

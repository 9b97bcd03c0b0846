/*
 * Base for one-shot delayed actions posted on an Android Handler. start cancels any pending run,
 * marks the timeout as in progress, and posts a SafeRunnable after the subclass's getTimeout
 * delay; the runnable then calls onTimedOut. cancel removes the pending runnable and clears the
 * flag.
 */
package com.yahoo.mobile.client.android.yvideosdk;

import android.os.Handler;

import androidx.annotation.VisibleForTesting;

import com.dratemex.mobile.client.android.SafeRunnable;
import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager;
import com.yahoo.mobile.client.share.logging.Log;

abstract class YAbstractVideoTimeout {
    private static String TAG = YAbstractVideoTimeout.class.getSimpleName();

    protected VideoController mToolbox;
    private Handler mHandler;
    protected FeatureManager mFeatureManager;

    @VisibleForTesting
    SafeRunnable mSafeRunnable;

    /**
     * Not cleared when the runnable fires. onTimedOut implementations must reset it, or inProgress
     * keeps returning true.
     */
    boolean mVideoTimeoutRunnableHasBeenStarted;

    YAbstractVideoTimeout(Handler handler, VideoController videoController,
            FeatureManager featureManager) {
        mHandler = handler;
        mToolbox = videoController;
        mFeatureManager = featureManager;

        mSafeRunnable = new SafeRunnable() {
            @Override
            public void safeRun() {
                YAbstractVideoTimeout.this.onTimedOut();
            }
        };
    }

    void cancel() {
        mVideoTimeoutRunnableHasBeenStarted = false;
        Log.d(TAG, "cancel");
        mHandler.removeCallbacks(mSafeRunnable);
    }

    abstract long getTimeout();

    boolean inProgress() {
        return mVideoTimeoutRunnableHasBeenStarted;
    }

    /**
     * Swapping the handler does not move a runnable already posted on the old one, so a later
     * cancel would not remove it.
     */
    YAbstractVideoTimeout setHandler(Handler mainHandler) {
        mHandler = mainHandler;
        return this;
    }

    YAbstractVideoTimeout setToolbox(YVideoToolbox toolbox) {
        mToolbox = toolbox;
        return this;
    }

    protected abstract void onTimedOut();

    void start() {
        // Cancelling first keeps at most one runnable pending, so calling start twice restarts the
        // delay rather than firing twice.
        cancel();
        Log.d(TAG, "start");
        mVideoTimeoutRunnableHasBeenStarted = true;
        mHandler.postDelayed(mSafeRunnable, getTimeout());
    }
}

package com.yahoo.mobile.client.android.yvideosdk.ui

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.annotation.MainThread
import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import com.dratemex.mobile.client.android.SafeRunnable
import com.dratemex.mobile.client.android.safePost
import com.yahoo.mobile.client.android.yvideosdk.R
import com.yahoo.mobile.client.android.yvideosdk.util.YLazyRelativeLayoutManager

/**
 *
 * @hide
 */
class YBufferProgressInflationManager @VisibleForTesting @MainThread
/**
 * Takes the handler and runnable directly so a caller can supply its own instead of a fresh
 * Handler and an inflation runnable.
 */
constructor(
        private val handler: Handler,
        private val bufferProgressRunnable: SafeRunnable
) {

    // Builds a Handler on the calling thread's looper, so the inflation runnable later runs on
    // that thread; call this from the main thread.
    constructor(
            bufferProgress: ProgressBar,
            inflater: LayoutInflater,
            lazyRelativeLayoutAdapter: YLazyRelativeLayoutManager.YLazyRelativeLayoutAdapter,
            chromeViewGroup: ViewGroup?,
            lazyManager: YLazyRelativeLayoutManager,
            inflationCompleteCallback: YLazyViewInflationCompleteCallback):
            this(
            Handler(),
            YLazyViewInflationRunnable(
                bufferProgress,
                inflater,
                lazyRelativeLayoutAdapter,
                chromeViewGroup,
                lazyManager,
                inflationCompleteCallback,
                R.layout.yahoo_videosdk_view_chrome_progress_buffer,
                R.id.yahoo_videosdk_chrome_progress_buffer
            )
    )

    fun inflateAndAddBufferProgress() {
        // Removing any pending post first keeps at most one inflation queued, so repeated calls
        // never inflate and add the buffer view twice.
        cancelInflateAndAddBufferProgress()

        handler.safePost(bufferProgressRunnable)
    }

    /* accessible for testing */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    internal fun cancelInflateAndAddBufferProgress() {
        handler.removeCallbacks(bufferProgressRunnable)
    }


    // Lets the owner learn the inflated view, since the runnable replaces the view reference it
    // was given with a newly inflated one.
    interface YLazyViewInflationCompleteCallback {
        /**
         * The [viewToInflate] has been inflated, added to the view tree, set to visibility
         * [View.INVISIBLE], and  been ensured layouted -- either prior to this method being invoked
         * or queued to be layouted (the [YLazyRelativeLayoutManager] does this).
         *
         * @param viewToInflate The view that was requested to be inflated.
         */
        @MainThread
        fun onLazyViewInflationComplete(viewToInflate: View?)
    }
}

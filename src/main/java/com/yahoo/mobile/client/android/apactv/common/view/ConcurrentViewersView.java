/*
 * Shows a live viewer count for one video by owning a ViewerCountTracker and writing each update
 * it reports as formatted text. bind replaces the tracker when the video id changes, while attach
 * and detach start and stop it. As a result the tracker only runs while the view is in a window.
 */
package com.yahoo.mobile.client.android.apactv.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.yahoo.mobile.client.android.abu.core.utils.StringFormatUtils;
import com.yahoo.mobile.client.android.apactv.api.ViewerCountTracker;
import com.yahoo.mobile.client.android.apactv.model.VideoViewerCount;

public class ConcurrentViewersView extends AppCompatTextView {
    private final static String TAG = "ConcurrentViewersView";
    private ViewerCountTracker viewerCountTracker;
    private boolean shouldFormatNumber = true;
    /**
     * Reads shouldFormatNumber at each update, so setFormatNumber only affects later updates; the
     * long count is cast to int before formatting.
     */
    private ViewerCountTracker.Listener listener = new ViewerCountTracker.Listener() {
        @Override
        public void onUpdate(VideoViewerCount viewerCount) {
            setText(StringFormatUtils.formatViewers(
                    getContext(),
                    (int)viewerCount.getViewCount(),
                    true,
                    shouldFormatNumber));
        }
    };

    public ConcurrentViewersView(Context context) {
        super(context);
    }

    public ConcurrentViewersView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ConcurrentViewersView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The old tracker is stopped before it is replaced. A new one starts now only if the view is
     * already attached; otherwise onAttachedToWindow starts it. A null id leaves no tracker, so
     * the text keeps its last value.
     */
    public void bind(@Nullable String videoId) {
        // Initialize viewer count tracker
        if (viewerCountTracker != null) {
            viewerCountTracker.stop();
        }
        if (videoId != null) {
            viewerCountTracker = new ViewerCountTracker(videoId);
            viewerCountTracker.setListener(listener);
            if (isAttachedToWindow()) {
                viewerCountTracker.start();
            }
        } else {
            viewerCountTracker = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewerCountTracker != null) {
            viewerCountTracker.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (viewerCountTracker != null) {
            viewerCountTracker.stop();
        }
    }

    /**
     * Takes effect on the next update from the tracker; the current text is not reformatted.
     */
    public void setFormatNumber(boolean formatNumber) {
        this.shouldFormatNumber = formatNumber;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}

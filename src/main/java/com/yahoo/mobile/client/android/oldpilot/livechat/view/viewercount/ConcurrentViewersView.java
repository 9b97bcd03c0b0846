/*
 * Shows a live viewer count as text. bind() replaces any running ViewerCountTracker with a new one
 * for the given video, or clears it on null. Attach and detach start and stop that tracker, so
 * polling only runs while the view is in a window. Each update is formatted into the text through
 * the shared listener.
 */
package com.yahoo.mobile.client.android.oldpilot.livechat.view.viewercount;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.yahoo.mobile.client.android.abu.common.utils.StringFormatUtils;

public class ConcurrentViewersView extends AppCompatTextView {

    private static final String TAG = ConcurrentViewersView.class.getSimpleName();
    private ViewerCountTracker viewerCountTracker;
    private boolean shouldFormatNumber = true;

    public ConcurrentViewersView(
            Context context) {
        super(context);
    }

    public ConcurrentViewersView(Context context,
            @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ConcurrentViewersView(Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reads shouldFormatNumber on every update, so setFormatNumber applies from the next count.
     * The count is narrowed to int before formatting.
     */
    private ViewerCountTracker.Listener listener =
            videoViewerCount -> setText(StringFormatUtils.formatViewers(getContext(), (int) videoViewerCount.getViewCount(),
                    true, shouldFormatNumber));

    public void bind(String videoId) {
        if (viewerCountTracker != null) {
            // The old tracker is stopped before it is replaced, so it cannot keep pushing counts
            // for the previous video.
            viewerCountTracker.stop();
        }

        if (videoId != null) {
            viewerCountTracker = new ViewerCountTracker(videoId);
            viewerCountTracker.setListener(listener);

            // If the view is not attached yet, onAttachedToWindow starts the tracker instead.
            if (isAttachedToWindow()) {
                viewerCountTracker.start();
            }
        } else {
            viewerCountTracker = null;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewerCountTracker != null) {
            viewerCountTracker.start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (viewerCountTracker != null) {
            // The tracker is kept rather than cleared, so reattaching starts it again.
            viewerCountTracker.stop();
        }
    }

    public void setFormatNumber(boolean shouldFormatNumber) {
        this.shouldFormatNumber = shouldFormatNumber;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}

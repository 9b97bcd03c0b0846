/*
 * Displays a video title in an overlay inflated from a layout resource. The title can arrive
 * before or after inflation: the constructor and setTitle store it, and onViewInflated finds the
 * text view and shows any title already stored.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.yvideosdk.R;
import com.yahoo.mobile.client.android.yvideosdk.ui.BaseDefaultVideoOverlay;

/**
 * An overlay UI element for video title.
 */

@Deprecated
public final class DefaultTitleOverlay extends BaseDefaultVideoOverlay {

    private String mTitle;
    private TextView mTitleView;

    public DefaultTitleOverlay(final String title) {
        mTitle = title;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.yahoo_videosdk_smart_top_title_overlay;
    }

    @Override
    public void onViewInflated(@NonNull final View view) {
        mTitleView = view.findViewById(R.id.yahoo_videosdk_smart_top_title);
        if (mTitle != null) {
            mTitleView.setText(mTitle);
        }
    }

    /**
     * Set a title string for the video overlay.
     *
     * @param title the title to show
     */
    public void setTitle(final String title) {
        mTitle = title;
        // Before inflation the view is still null, so only the stored value is kept and
        // onViewInflated applies it later.
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }
}

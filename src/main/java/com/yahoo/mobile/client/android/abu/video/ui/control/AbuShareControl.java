/*
 * Provides the share button of the playback chrome. The base control inflates it lazily through
 * inflateView the first time it is shown in a container. A click listener may be set before or
 * after that moment, because the stored listener is attached both here and in inflateView.
 */
package com.yahoo.mobile.client.android.abu.video.ui.control;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.abu.video.R;

/**
 * Implementation of the share chrome button.
 */

public class AbuShareControl extends AbuPlaybackControl<ImageView> {

    private ImageView shareView;
    private View.OnClickListener onClickListener;

    /**
     * Constructor
     *
     * @param listener listener for state changes
     */
    public AbuShareControl(Listener listener) {
        super(listener);
    }

    /**
     * Set click listener
     *
     * @param listener share button click listener
     */
    public void setOnClickListener(View.OnClickListener listener) {
        // Stored so that inflateView can attach it when the button does not exist yet; if the
        // button already exists, the listener is applied to it right away.
        onClickListener = listener;
        if (shareView != null) {
            shareView.setOnClickListener(listener);
        }
    }

    @Override
    @NonNull
    ImageView inflateView(@NonNull ViewGroup container) {
        shareView = (ImageView) LayoutInflater.from(container.getContext())
                                              .inflate(R.layout.abu_videosdk_view_chrome_share, container, false);
        if (onClickListener != null) {
            shareView.setOnClickListener(onClickListener);
        }
        return shareView;
    }
}

/*
 * Overlay shown when a video has finished, offering a replay button and a loading spinner whose
 * visibility follows the load state kept by the base overlay. State changes from the base class
 * arrive in onLoadStateChanged. If the view is not inflated yet, the change is remembered in a
 * flag and applied once onViewInflated has found the views. Clicking replay calls startPlayback,
 * which moves the state to loading (2) and asks the playback interface to play, and that state
 * change swaps the button for the spinner.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.yvideosdk.R;
import com.yahoo.mobile.client.android.yvideosdk.interfaces.PlaybackInterface;
import com.yahoo.mobile.client.share.logging.Log;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

@Deprecated
public class DefaultCompletedVideoOverlay extends BaseDefaultVideoOverlay {

    private Button mReplayButton;
    private ProgressBar mLoadingIndicator;

    /**
     * Set when a state change arrives before inflation, so onViewInflated redraws once the views
     * exist.
     */
    private boolean mUiNeedsUpdateOnInflate;

    public DefaultCompletedVideoOverlay(@NonNull PlaybackInterface playbackInterface) {
        super(playbackInterface);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.yahoo_videosdk_view_overlay_completed;
    }

    @Override
    public void onLoadStateChanged(int loadState) {
        // Before inflate() there are no views to update; the base class already keeps the state,
        // so only the flag is needed.
        if (getView() == null) {
            mUiNeedsUpdateOnInflate = true;
            return;
        }
        updateUi();
    }

    @Override
    public void onViewInflated(@NonNull View view) {
        mReplayButton = (Button) view.findViewById(R.id.yahoo_videosdk_overlay_button_play);
        mReplayButton.setOnClickListener(new ReplayButtonClickListener());

        mLoadingIndicator = (ProgressBar) view.findViewById(R.id.yahoo_videosdk_chrome_progress);

        if (mUiNeedsUpdateOnInflate) {
            updateUi();
        }
    }

    private void updateUi() {
        // Load states from the base class: 0 (initial) and 1 (inflated) leave the views as laid
        // out, 2 (loading) shows only the spinner, and 3 (load complete) and 4 (reset) show only
        // the replay button.
        switch (getLoadState()) {
            case 0:
            case 1:
                break;
            case 2:
                if (mLoadingIndicator != null) {
                    mLoadingIndicator.setVisibility(View.VISIBLE);
                }

                if (mReplayButton != null) {
                    mReplayButton.setVisibility(View.GONE);
                }
                break;
            case 3:
            case 4:
                if (mLoadingIndicator != null) {
                    mLoadingIndicator.setVisibility(View.GONE);
                }

                if (mReplayButton != null) {
                    mReplayButton.setVisibility(View.VISIBLE);
                }
                break;
            default:
                // Any other value is only logged and leaves the views unchanged.
                Log.d(TAG, String.format("Unsupported loadState=%d in updateUi()",
                        getLoadState()));
                break;
        }
    }

    /**
     * Replay click: after the click hook, startPlayback sets the loading state and calls play on
     * the playback interface.
     */
    private class ReplayButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ViewSwazzledHooks.OnClickListener._preOnClick(this, v);
            startPlayback();
        }
    }
}

/*
 * Overlay shown before playback starts, with a play button and a loading spinner driven by the
 * base overlay's load state. onLoadStateChanged redraws when the view exists and otherwise sets a
 * flag. onViewInflated consumes that flag after binding the views and clears it once applied. A
 * click on play goes through startPlayback, which sets the state to loading (2) and calls play on
 * the playback interface; the resulting change hides the button and shows the spinner. Subclasses
 * may replace the click behaviour through getPlayButtonClickListener.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.yvideosdk.R;
import com.yahoo.mobile.client.android.yvideosdk.interfaces.PlaybackInterface;
import com.yahoo.mobile.client.share.logging.Log;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

@Deprecated
public class DefaultPreVideoOverlay extends BaseDefaultVideoOverlay {

    private ImageView mPlayButton;
    private ProgressBar mLoadingIndicator;

    /**
     * True when the base overlay changed state while no view existed.
     */
    private boolean mUiNeedsUpdateOnInflate;

    public DefaultPreVideoOverlay(@NonNull PlaybackInterface playbackInterface) {
        super(playbackInterface);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.yahoo_videosdk_view_overlay_pre;
    }

    @Override
    public void onLoadStateChanged(int loadState) {
        if (getView() == null) {
            mUiNeedsUpdateOnInflate = true;
            return;
        }
        updateUi();
    }

    @Override
    public void onViewInflated(@NonNull View view) {
        mPlayButton = (ImageView) view.findViewById(R.id.yahoo_videosdk_overlay_button_play);
        mPlayButton.setOnClickListener(getPlayButtonClickListener());

        mLoadingIndicator = (ProgressBar) view.findViewById(R.id.yahoo_videosdk_chrome_progress);

        if (mUiNeedsUpdateOnInflate) {
            updateUi();
            // Cleared after use so that a later inflation does not repeat the deferred redraw.
            mUiNeedsUpdateOnInflate = false;
        }
    }

    private void updateUi() {
        // State 2 shows the spinner and hides play; 3 and 4 hide the spinner and show play; 0 and
        // 1 keep the layout's default visibility.
        switch (getLoadState()) {
            case 0:
            case 1:
                break;
            case 2:
                if (mLoadingIndicator != null) {
                    mLoadingIndicator.setVisibility(View.VISIBLE);
                }

                if (mPlayButton != null) {
                    mPlayButton.setVisibility(View.GONE);
                }
                break;
            case 3:
            case 4:
                if (mLoadingIndicator != null) {
                    mLoadingIndicator.setVisibility(View.GONE);
                }

                if (mPlayButton != null) {
                    mPlayButton.setVisibility(View.VISIBLE);
                }
                break;
            default:
                // Unknown states are logged at debug level and change nothing.
                Log.d(TAG, String.format("Unsupported loadState=%d in updateUi()",
                        getLoadState()));
                break;
        }
    }

    @NonNull
    protected View.OnClickListener getPlayButtonClickListener() {
        return new PlayButtonClickListener();
    }

    private class PlayButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ViewSwazzledHooks.OnClickListener._preOnClick(this, v);
            startPlayback();
        }
    }
}

/*
 * Overlay shown after a fatal playback error; it picks the message, and whether to offer a retry,
 * from the error status code reported by the playback interface. The constructor fetches the
 * error-code table from the SDK component. onViewInflated binds the text, retry button and
 * progress bar and calls updateUi, and onReset calls updateUi again after the base class clears
 * the load result. updateUi hides everything, then chooses one display: a location-permission
 * message, a geo retry, a retry, or a plain message. Both retry listeners call retryPlayback; the
 * geo one also shows a determining-location spinner.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.yahoo.mobile.client.android.yvideosdk.R;
import com.yahoo.mobile.client.android.yvideosdk.YVideoErrorCodes;
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk;
import com.yahoo.mobile.client.android.yvideosdk.component.YVideoSdkComponent;
import com.yahoo.mobile.client.android.yvideosdk.interfaces.PlaybackInterface;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

@Deprecated
public class DefaultErrorVideoOverlay extends BaseDefaultVideoOverlay {

    /**
     * View object passed back from inflate()
     */
    private View view;

    /**
     * Button for the retry
     */
    protected Button button;

    /**
     * Progress bar that shows while requesting the device location
     */
    protected ProgressBar progressBar;

    /**
     * Text view for the error message
     */
    protected TextView errorTextView;

    /**
     * Error-code table used to test codes and to map them to display strings; read once in the
     * constructor.
     */
    private final YVideoErrorCodes sapiStatusCodes;

    public DefaultErrorVideoOverlay(@NonNull PlaybackInterface playbackInterface) {
        super(playbackInterface);
        sapiStatusCodes = getVideoSdkComponent().getYVideoErrorCodes();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.yahoo_videosdk_view_overlay_error;
    }

    @VisibleForTesting
    protected YVideoSdkComponent getVideoSdkComponent() {
        return YVideoSdk.getInstance().component();
    }

    @Override
    public void onReset() {
        // The base reset clears the load result and sets state 4; the redraw then reflects the
        // current error code, and does nothing when not inflated.
        super.onReset();
        updateUi();
    }

    @Override
    public void onViewInflated(@NonNull View view) {
        this.view = view;
        errorTextView = (TextView) view.findViewById(R.id.yahoo_videosdk_error_overlay_text_message);
        button = (Button) view.findViewById(R.id.yahoo_videosdk_overlay_button_retry);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        updateUi();
    }

    private void updateUi() {
        if (view == null) {
            return; // Do nothing, UI hasn't been inflated yet
        }

        // Hides the button and spinner and clears the text, so each branch below starts from a
        // blank view and adds only what it needs.
        resetView();

        // Order matters here. The geo-restriction check with no known location comes before all
        // fixed codes. The listed codes then pick retry or no retry explicitly, and only unlisted
        // codes fall back to the table's retryable test. For example, "33" offers a retry and "55"
        // does not, whatever isRetryable would say.
        if (sapiStatusCodes.isGeoRestricted(getErrorStatusCode()) && !hasLocation()) {
            showGeoRestrictedMissingPermissions();
        } else if ("-2".equals(getErrorStatusCode())) {
            showGeoRestrictedRetry();
        } else if ("-3".equals(getErrorStatusCode())) {
            showErrorNoRetry();
        } else if ("-4".equals(getErrorStatusCode())) {
            showErrorWithRetry();
        } else if ("-5".equals(getErrorStatusCode())) {
            showErrorNoRetry();
        } else if ("203".equals(getErrorStatusCode())) {
            showErrorNoRetry();
        } else if ("214".equals(getErrorStatusCode())) {
            showErrorNoRetry();
        } else if ("215".equals(getErrorStatusCode())) {
            showErrorNoRetry();
        } else if ("216".equals(getErrorStatusCode())) {
            showErrorNoRetry();
        } else if ("33".equals(getErrorStatusCode())) {
            showErrorWithRetry();
        } else if ("55".equals(getErrorStatusCode())) {
            showErrorNoRetry();
        } else if (sapiStatusCodes.isRetryable(getErrorStatusCode())) {
            showErrorWithRetry();
        } else {
            showErrorNoRetry();
        }
    }

    /**
     * Reset all the views
     */
    protected void resetView() {
        // Relies on onViewInflated having bound all three views; updateUi calls this only after
        // checking that the view is set.
        button.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        errorTextView.setText("");
    }

    /**
     * Shows an error message(no progress bar, no Retry (printable) button)
     */
    protected void showErrorNoRetry() {
        errorTextView.setText(sapiStatusCodes.getDisplayString(getErrorStatusCode()));
    }

    /**
     * Shows an error message(no progress bar, with Retry (printable) button)
     */
    protected void showErrorWithRetry() {
        errorTextView.setText(sapiStatusCodes.getDisplayString(getErrorStatusCode()));
        button.setText(R.string.yahoo_videosdk_retry);
        button.setVisibility(View.VISIBLE);
        // A new listener replaces the previous one on each call, so the button acts according to
        // the last display chosen.
        button.setOnClickListener(new NonFatalRetryClickListner());
    }

    /**
     * Shows a loading state(with progress bar)
     */
    protected void showGeoRestrictedDeterminingLocation() {
        errorTextView.setText(R.string.yahoo_videosdk_error_determining_location);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Shows geo restricted state (no location/missing location permission)
     */
    protected void showGeoRestrictedMissingPermissions() {
        errorTextView.setText(R.string.yahoo_videosdk_geo_blackout_get_location_error);
        // Appends the status code after the message in the form ":SS-<code>".
        errorTextView.append(String.format(":SS-%s", getErrorStatusCode()));
    }

    /**
     * Shows a retry
     */
    protected void showGeoRestrictedRetry() {
        errorTextView.setText(sapiStatusCodes.getDisplayString(getErrorStatusCode()));
        button.setText(R.string.yahoo_videosdk_retry);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new RetryClickListner());
    }

    protected class RetryClickListner implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ViewSwazzledHooks.OnClickListener._preOnClick(this, v);
            retryPlayback();
            // After the retry request, the view is cleared and shows the determining-location
            // message and spinner until updateUi runs again on reset or re-inflation.
            resetView();
            showGeoRestrictedDeterminingLocation();
        }
    }

    protected class NonFatalRetryClickListner implements View.OnClickListener {
        
        @Override
        public void onClick(View v) {
            ViewSwazzledHooks.OnClickListener._preOnClick(this, v);
            // Only retries; the current message and button stay as they are.
            retryPlayback();
        }
    }
}

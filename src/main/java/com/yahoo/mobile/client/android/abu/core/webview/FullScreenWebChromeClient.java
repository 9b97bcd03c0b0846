/*
 * Shows HTML5 full-screen content from a WebView in a full-screen dialog fragment and holds
 * geolocation prompts until the host answers them. onShowCustomView stores the view and the
 * WebView callback, adds the dialog synchronously, unlocks orientation and registers configuration
 * callbacks; once the dialog's view exists, the created listener moves the stored view into it.
 * Leaving runs through onHideCustomView, which forces portrait, clears the callback and dismisses,
 * or through the dismissed listener, which tells the WebView the view is hidden. A prompt's origin
 * and callback are kept until geoLocationPermissionsRequestResult answers them.
 */
package com.yahoo.mobile.client.android.abu.core.webview;

import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.yahoo.mobile.client.android.abu.core.R;
import com.yahoo.mobile.client.android.abu.core.fragment.YFullscreenDialogFragment;
import com.yahoo.mobile.client.share.logging.Log;

/**
 * This is a default implementation of the {@link WebChromeClient}
 * for full-screen playback in the webView.
 */
public class FullScreenWebChromeClient extends WebChromeClient {

    private static String TAG = "FullScreenWebChromeClient";

    /**
     * Zero means no custom poster, and getDefaultVideoPoster then falls back to the superclass.
     */
    @DrawableRes private int loadingDrawableResId;
    private Activity activity;
    /**
     * Origin and callback of the latest unanswered geolocation prompt; null when none is pending.
     */
    private Pair<String, GeolocationPermissions.Callback> locationRequestCallback;
    /**
     * The WebView's full-screen view; componentCallbacks treat null here as the sign to unregister
     * themselves.
     */
    private View fullScreen;
    /**
     * Cleared by both onHideCustomView and onDialogDismissed, so the dismissal that
     * onHideCustomView starts does not call onCustomViewHidden back.
     */
    private CustomViewCallback customViewCallback;

    private YFullscreenDialogFragment dialogFragment;
    /**
     * Returns false, so no key is consumed here and the dialog handles keys such as back in its
     * default way.
     */
    private DialogInterface.OnKeyListener dialogOnKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            return false;
        }
    };
    private YFullscreenDialogFragment.DialogViewCreatedListener fullscreenDialogCreatedListener = new YFullscreenDialogFragment.DialogViewCreatedListener() {
        @Override
        public void onDialogViewCreated() {
            // Adding fullScreen waits until this point because the content view comes from the
            // dialog fragment only once its view has been created.
            dialogFragment.getDialog().setOnKeyListener(dialogOnKeyListener);
            ViewGroup content = dialogFragment.getContentView();
            content.addView(fullScreen);

            Window window = dialogFragment.getDialog().getWindow();
            if (window != null) {
                window.getDecorView().setBackgroundColor(Color.BLACK);
            }
        }

        @Override
        public void onDialogViewInflated() {
        }

        @Override
        public void onDialogDismissed() {
            // The field is cleared before onCustomViewHidden runs, so a dismissal triggered again
            // from inside that call finds null and does not notify twice.
            if (customViewCallback != null) {
                CustomViewCallback pending = customViewCallback;
                customViewCallback = null;
                pending.onCustomViewHidden();
            }
            if(activity != null) {
                activity.unregisterComponentCallbacks(componentCallbacks);
            }
        }
    };

    private ComponentCallbacks componentCallbacks = new ComponentCallbacks() {
        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            // Configuration changes are ignored while fullScreen is set; the first change after it
            // is cleared removes this listener.
            if(fullScreen == null) {
                if(activity != null) {
                    // unregister myself
                    activity.unregisterComponentCallbacks(this);
                }
            }
        }

        @Override
        public void onLowMemory() {
        }
    };

    public FullScreenWebChromeClient(Activity activity, @DrawableRes int loadingDrawableResId) {
        this.activity = activity;
        this.loadingDrawableResId = loadingDrawableResId;
        dialogFragment = new YFullscreenDialogFragment();
        dialogFragment.setDialogViewCreatedListener(fullscreenDialogCreatedListener);
    }

    public FullScreenWebChromeClient(Activity activity) {
        this.activity = activity;
        this.loadingDrawableResId = R.drawable.ic_yahoo_logo_white;
        dialogFragment = new YFullscreenDialogFragment();
        dialogFragment.setDialogViewCreatedListener(fullscreenDialogCreatedListener);
    }

    /**
     * Only a FragmentActivity can host the dialog. For other activities nothing is shown, though
     * onShowCustomView still changes orientation and registers callbacks.
     */
    private void showDialogFragment() {
        if (activity instanceof FragmentActivity) {
            // Display our fragment and make sure all fragment transactions are executed immediately
            FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
            manager.beginTransaction().add(dialogFragment, "fullScreen").commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
    }

    /**
     * Releases the references to the activity and the full-screen view.
     */
    public void destroy() {
        activity = null;
        fullScreen = null;
    }

    /**
     * Passes the result of the pending geolocation permission request to its callback.
     *
     * @param allow true: the origin is allowed to use geolocation
     * @param retain true: the decision should be remembered
     */
    public void geoLocationPermissionsRequestResult(boolean allow, boolean retain) {
        Log.d(TAG, "geoLocationPermissionsRequestResult locationRequestCallback = " + locationRequestCallback);

        if(locationRequestCallback != null) {
            Log.d(TAG, "geoLocationPermissionsRequestResult origin = " + locationRequestCallback.first +
                    ", granted =" + allow + ", retain =" + retain);

            // The callback receives the stored origin. Clearing it afterwards makes a second
            // result without a new prompt a no-op.
            locationRequestCallback.second.invoke(locationRequestCallback.first, allow, retain);
            locationRequestCallback = null;
        }
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        if(loadingDrawableResId != 0) {
            return BitmapFactory.decodeResource(activity.getResources(), loadingDrawableResId);
        } else {
            return super.getDefaultVideoPoster();
        }
    }

    /**
     * Returns the origin of current location request.
     *
     * @return  String representing the Origin for the location request.
     */
    @Nullable
    public String getOriginOfGeolocationPermissionRequest() {
        if(locationRequestCallback != null) {
            return locationRequestCallback.first;
        }

        return null;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin,
                                                   GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        // A newer prompt replaces an unanswered one, whose callback is then never invoked.
        this.locationRequestCallback = new Pair<>(origin, callback);

        // see more in the geoLocationPermissionsRequestResult(), for handling this request.
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // If the dialog is resumed, the callbacks are unregistered now. Otherwise, clearing
        // fullScreen lets componentCallbacks unregister themselves on the next configuration
        // change.
        if (dialogFragment.isResumed()) {
            // stop listening for configuration changes
            activity.unregisterComponentCallbacks(componentCallbacks);
        } else {
            // clear fullScreen property
            fullScreen = null;
        }
        // Cleared before dismissing, so the dismissed listener does not call onCustomViewHidden
        // for a hide the WebView itself started.
        customViewCallback = null;
        // dismiss dialog if it's not dismissed.
        dialogFragment.dismissAllowingStateLoss();
    }

    /*
     * Called when an HTML5 element requests fullscreen. The element's view is shown
     * in a full-screen dialog.
     */
    @Override
    public void onShowCustomView(View fullScreen, CustomViewCallback callback) {
        super.onShowCustomView(fullScreen, callback);

        this.fullScreen = fullScreen;
        this.customViewCallback = callback;
        // Fields are set before the dialog is shown because executePendingTransactions can create
        // the dialog view at once, and the created listener reads fullScreen.
        showDialogFragment();

        // we need to register this objects to be informed about configuration changes
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // Orientation stays unlocked while in full screen and is forced back to portrait in
        // onHideCustomView. The callbacks are removed on dismissal, or they remove themselves once
        // fullScreen is null.
        activity.registerComponentCallbacks(componentCallbacks);
    }


    public void setLoadingDrawableResId(@DrawableRes int loadingDrawableResId) {
        this.loadingDrawableResId = loadingDrawableResId;
    }
}

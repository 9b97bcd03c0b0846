/*
 * Lets a WebView's HTML5 video go full screen by placing the custom view the WebView supplies over
 * the activity's window, hiding the status bar and unlocking rotation. Hiding reverses these steps
 * and returns the activity to portrait.
 */
package com.yahoo.mobile.client.android.apactv.common.video;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

public class FullScreenWebChromeClient extends WebChromeClient {

    private Activity activity = null;
    /**
     * fullScreenView is non-null only between a show and its matching hide, and it is the view
     * that hide removes.
     */
    private View fullScreenView = null;

    public FullScreenWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    private void setFullScreen() {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void quitFullScreen() {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Adding the view to the decor view puts the video above all activity content at full
        // size; the decor view must be a FrameLayout for the cast to succeed.
        super.onShowCustomView(view, callback);
        ((FrameLayout)activity.getWindow().getDecorView()).addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        this.fullScreenView = view;
        setFullScreen();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        // Apart from the super call, a hide that arrives with no shown view changes nothing.
        if (this.fullScreenView != null) {
            ((FrameLayout)activity.getWindow().getDecorView()).removeView(this.fullScreenView);
            this.fullScreenView = null;

            quitFullScreen();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

}

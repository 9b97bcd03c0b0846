package com.yahoo.mobile.client.android.yvideosdk.ui.presentation;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk;
import com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox;
import com.yahoo.mobile.client.android.yvideosdk.manager.AutoPlayManager;

/**
 * The presentation of the pop-out player: a small window above the screen's content.
 */
public class PopOutVideoPresentation extends VideoPresentation {

    public PopOutVideoPresentation(@NonNull Context context, @NonNull FrameLayout container, String experienceName) {
        super(context, container, experienceName);
    }

    /**
     * The user dismissed the pop-out window: it leaves the screen and lets go of its video, which
     * is paused when that was asked for; the inline videos may autoplay again.
     */
    public void dismiss(boolean pauseRequested) {
        if (getContainer().getParent() instanceof ViewGroup) {
            ((ViewGroup) getContainer().getParent()).removeView(getContainer());
        }
        YVideoToolbox toolbox = pop();
        if (toolbox != null && pauseRequested) {
            toolbox.pause();
        }
        for (AutoPlayManager<?> autoPlayManager : YVideoSdk.getInstance().getAutoPlayManagerRegistry().getAllAutoPlayManagers()) {
            autoPlayManager.updatePresentations();
        }
    }
}

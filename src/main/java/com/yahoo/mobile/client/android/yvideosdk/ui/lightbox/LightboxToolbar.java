/*
 * Manages the lightbox toolbar: it fills the toolbar with one view per injected IconController,
 * and sets the toolbar's visibility and the container's top padding for the current screen mode.
 * updateToolbarOrientation stores the Toolbar that bind later fills, so it must run before bind.
 * bind then builds each controller's view for the selected video and adds it in list order.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.lightbox;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.yahoo.mobile.client.android.yvideosdk.R;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoPresentation;

import java.util.List;

import javax.inject.Inject;

/**
 * Contains implementations for the toolbar
 */
public class LightboxToolbar {
    private List<IconController> controllers;

    public interface IconController {
        View create(Context context, SapiMediaItem selectedVideo, VideoPresentation presentation);
    }

    private Toolbar toolbar;

    @Inject
    public LightboxToolbar(List<IconController> controllers) {
        this.controllers = controllers;
    }

    public void bind(SapiMediaItem selectedVideo, VideoPresentation videoPresentation) {
        // Clearing first means repeated binds replace the icons instead of adding a second set.
        toolbar.removeAllViews();

        for (IconController controller : controllers) {
            View view = controller.create(toolbar.getContext(), selectedVideo, videoPresentation);
            toolbar.addView(view);
        }
    }

    public void updateToolbarOrientation(Toolbar toolbar, View container, boolean isFullscreen) {
        this.toolbar = toolbar;
        int containerPadding;
        int toolbarVisibility;

        // Padding is the same in both branches: zero in fullscreen, otherwise the triple spacing
        // dimension. Only visibility differs, because an empty controller list keeps the toolbar
        // gone even outside fullscreen.
        if (controllers.isEmpty()) {
            // hide toolbar container if it has no elements
            toolbarVisibility = View.GONE;
            containerPadding = isFullscreen
                    ? 0
                    : toolbar.getResources().getDimensionPixelSize(R.dimen.yahoo_videosdk_spacing_triple);
        } else {
            toolbarVisibility = isFullscreen
                    ? View.GONE
                    : View.VISIBLE;

            containerPadding = isFullscreen
                    ? 0
                    : toolbar.getResources().getDimensionPixelSize(R.dimen.yahoo_videosdk_spacing_triple);
        }

        toolbar.setVisibility(toolbarVisibility);
        container.setPadding(0, containerPadding, 0, 0);
    }
}

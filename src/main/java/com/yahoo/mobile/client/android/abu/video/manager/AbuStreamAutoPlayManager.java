/*
 * Base for autoplay managers of stream items. createPresentation wraps the subclass's
 * createPresentationInternal and makes the item container non-clickable. shouldPresentationPlay
 * lets a presentation play only if it can play and either its container or its video frame passes
 * the manager's minimum visible share in both directions.
 */
package com.yahoo.mobile.client.android.abu.video.manager;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.yahoo.mobile.client.android.abu.core.utils.ViewUtilsKt;
import com.yahoo.mobile.client.android.abu.video.presentation.AbuStreamVideoPresentation;
import com.yahoo.mobile.client.android.yvideosdk.manager.YVideoStateCache;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.AspectRatioFrameLayout;

public abstract class AbuStreamAutoPlayManager<PresentationType extends AbuStreamVideoPresentation> extends AbuAutoPlayManager<PresentationType> {

    /**
     * Reused for every visibility check, so no Rect is allocated per scroll; this assumes the
     * checks run on one thread.
     */
    private Rect visibilityRect = new Rect();

    public AbuStreamAutoPlayManager(Context context, YVideoStateCache videoStateCache) {
        super(context, videoStateCache);
    }

    @Override
    protected FrameLayout createBackwardsCompatibleVideoPresentationOnly(FrameLayout container) {
        AspectRatioFrameLayout aspectRatioFrameLayout = new AspectRatioFrameLayout(container.getContext());
        aspectRatioFrameLayout.setAspectRatio(16f / 9);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        aspectRatioFrameLayout.setLayoutParams(layoutParams);
        return aspectRatioFrameLayout;
    }

    /**
     * Final so each subclass presentation goes through the same setup; subclasses build it in
     * createPresentationInternal.
     */
    @Override
    protected final PresentationType createPresentation(FrameLayout container, String experienceName) {
        PresentationType presentation = createPresentationInternal(container, experienceName);
        // The container stops taking clicks itself, so taps reach the views inside the item.
        container.setClickable(false);
        return presentation;
    }

    protected abstract PresentationType createPresentationInternal(FrameLayout container, String experienceName);

    /**
     * The check is false without a container or video frame. With a minimum of 0.5, for example,
     * either view must show at least half its width and half its height.
     */
    @Override
    protected boolean shouldPresentationPlay(final PresentationType videoPresentation) {
        boolean shouldPlay = false;

        if (!videoPresentation.canPlay()) {
            return false;
        }

        FrameLayout container = videoPresentation.getContainer();
        FrameLayout videoContainer = videoPresentation.getVideoFrame();
        if (container != null && videoContainer != null) {
            float minPercent = getMinPercentVisible();
            shouldPlay = ViewUtilsKt.isVisibleEnough(container, visibilityRect, minPercent, minPercent)
                    || ViewUtilsKt.isVisibleEnough(videoContainer, visibilityRect, minPercent, minPercent);
        }

        return shouldPlay;
    }


}

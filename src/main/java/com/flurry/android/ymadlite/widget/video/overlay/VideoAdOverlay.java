package com.flurry.android.ymadlite.widget.video.overlay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A base class for overlays that assists in laying out the contents of the overlay and other related features.
 * Overlays can be registered with VideoOverlayProvider
 */
public abstract class VideoAdOverlay implements Cloneable {

    /**
     * Holds the view built by inflate; null until inflate runs and again after clone.
     */
    public FrameLayout container = null;

    public View getView() {
        return container;
    }

    public abstract void inflateIn(FrameLayout container);

    /**
     * Wraps the subclass content in a full-size, opaque black, clickable frame; being clickable
     * keeps taps from reaching the views underneath.
     */
    public void inflate(Context context) {
        FrameLayout container = new FrameLayout(context);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(params);
        container.setBackgroundColor(0xFF000000);
        container.setClickable(true);
        // Assigned before inflateIn so subclass code and getView see the container while building.
        this.container = container;

        inflateIn(container);
    }

    /**
     *
     * @return a clone of this object; the internal container is first removed from its parent and cleared.
     * @throws CloneNotSupportedException
     */
    @Override
    public VideoAdOverlay clone() throws CloneNotSupportedException {
        // Detaches and drops the container from this instance before copying, so the clone never
        // shares a view that is attached to a parent; this instance must be inflated again before
        // reuse.
        if (container != null) {
            ViewGroup parent = (ViewGroup)container.getParent();
            if (parent != null) {
                parent.removeView(container);
            }
            container = null;
        }
        return (VideoAdOverlay)super.clone();
    }
}

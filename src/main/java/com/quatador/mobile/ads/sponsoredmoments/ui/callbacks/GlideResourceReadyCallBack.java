/*
 * Declares a bitmap-ready callback in two forms: the bitmap alone, or the bitmap together with an
 * ImageView and a HotpsotIconDrawable.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.callbacks;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.quatador.mobile.ads.sponsoredmoments.ui.component.HotpsotIconDrawable;

/**
 * Simple callback for a loaded bitmap
 */
public interface GlideResourceReadyCallBack {
    void onResourceReady(final Bitmap resource);
    void onResourceReady(final Bitmap resource,
                                         final ImageView iconView,
                                         final HotpsotIconDrawable iconDrawable);
}

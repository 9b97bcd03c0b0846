package com.yahoo.search.yhssdk.ui.view.justifiedview;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * A BitmapDrawable class with margin setting which make it possible for display image with margins.
 */
public class MarginBitmapDrawable extends BitmapDrawable {

    public Drawable overlay;
    public Resources overlayResources;
    public int overlayResId;
    public final Rect margins = new Rect();

    /**
     * Create BitmapDrawable by passing the path of an image file.
     *
     * @param r   Resources used to get the BitmapDrawable.
     * @param key String specifying the path of an image file.
     */
    public MarginBitmapDrawable(Resources r, String key) {
        super(r, key);
    }

    /**
     * Create BitmapDrawable by passing an InputStream.
     *
     * @param r  Resources used to get the BitmapDrawable.
     * @param is Inputstream Stream containing the bitmap data.
     */
    public MarginBitmapDrawable(Resources r, InputStream is) {
        super(r, is);
    }

    /**
     * Create BitmapDrawable by putting margin.
     *
     * @param resources  Resources used to get the BitmapDrawable.
     * @param bitmap     Bitmap used in BitmapDrawable.
     * @param logoMargin Margin size.
     */
    public MarginBitmapDrawable(Resources resources, Bitmap bitmap, Rect logoMargin) {
        super(resources, bitmap);
        if (logoMargin != null) {
            margins.set(logoMargin);
        }
        // Negative margins are clamped to zero so the margin sums in draw never shrink the bitmap
        // size.
        if (margins.left < 0) {
            margins.left = 0;
        }
        if (margins.right < 0) {
            margins.right = 0;
        }
        if (margins.top < 0) {
            margins.top = 0;
        }
        if (margins.bottom < 0) {
            margins.bottom = 0;
        }
    }

    public MarginBitmapDrawable(Resources resources) {
        super(resources);
    }

    /**
     * Get the the overlay.
     *
     * @return the Drawable specifying the overlay.
     */
    public Drawable getOverlay() {
        return overlay;
    }

    /**
     * The drawable reports no intrinsic height.
     *
     * @return always -1.
     */
    @Override
    public int getIntrinsicHeight() {
        // Returning -1 means no intrinsic size, so the drawable takes whatever bounds it is given.
        return -1;
    }

    /**
     * The drawable reports no intrinsic width.
     *
     * @return always -1.
     */
    @Override
    public int getIntrinsicWidth() {
        return -1;
    }

    /**
     * Set the alpha of this drawable.
     * See {@link Drawable#setAlpha(int)}.
     *
     * @param alpha The values entered should be an integer from 0 - 255, 0 being transparent and 255 opaque.
     */
    @Override
    public void setAlpha(int alpha) {
        super.setAlpha(alpha);
        if (overlay != null) {
            overlay.setAlpha(alpha);
        }
    }

    /**
     * Set a color filter on this drawable and its overlay.
     * See {@link Drawable#setColorFilter(ColorFilter)}.
     *
     * @param c the Colorfilter to apply to the overlay.
     */
    @Override
    public void setColorFilter(ColorFilter c) {
        super.setColorFilter(c);
        if (overlay != null) {
            overlay.setColorFilter(c);
        }
    }

    /**
     * Set a drawable as the overlay to this drawable.
     *
     * @param overlay Drawable specifying the overlay.
     */
    public void setOverlay(Drawable overlay) {
        this.overlay = overlay;
    }

    /**
     * Set a drawable as the overlay to this drawable.
     *
     * @param res Resources where the drawable is specified.
     * @param id  The identifier of the drawable in the resources.
     */
    public void setOverlay(Resources res, int id) {
        overlay = null;
        overlayResources = res;
        overlayResId = id;
    }

    /**
     * Draw drawable which include bitmap drawable and its overlay.
     * See {@link Drawable#draw(Canvas)}.
     *
     * @param canvas Canvas used in the view.
     */
    @Override
    public void draw(Canvas canvas) {
        // A copy is kept so the original bounds can be restored after drawing with the inset
        // bounds.
        Rect bounds = copyBounds();
        Bitmap bmp = getBitmap();
        if (bmp == null) {
            return;
        }

        float boundWidth = (float) (bounds.right - bounds.left);

        // Margins are in bitmap pixels and scaled together with the bitmap.
        int bmpWidthWithMargin = bmp.getWidth() + margins.left + margins.right;
        int bmpHeightWithMargin = bmp.getHeight() + margins.top + margins.bottom;

        // height of the bitmap with margins when scaled to the bound width
        float scaledHeight = (float) bmpHeightWithMargin * boundWidth / (float) bmpWidthWithMargin;

        // With a proportional height r and s are equal; both scale bitmap pixels to screen pixels.
        float r = boundWidth / (float) bmpWidthWithMargin;
        float s = scaledHeight / (float) bmpHeightWithMargin;

        Rect drawable = new Rect();
        drawable.left = (int) ((float) bounds.left + (float) (margins.left) * r);
        drawable.right = (int) ((float) bounds.right - (float) (margins.right) * r);
        drawable.top = (int) ((float) ((bounds.top)) + s * (float) (margins.top));
        drawable.bottom = (int) ((float) ((bounds.top)) + scaledHeight - (float) (margins.bottom) * s);
        // super.setBounds is used so the inset bounds apply to the bitmap only for this draw call.
        super.setBounds(drawable);
        super.draw(canvas);

        // The overlay resource is loaded lazily on the first draw and kept afterwards.
        if (overlay == null && overlayResources != null && overlayResId != 0) {
            overlay = overlayResources.getDrawable(overlayResId);
        }

        if (overlay != null) {
            // One pixel taller than the bitmap, presumably to cover a gap left by the integer
            // truncation above.
            overlay.setBounds(drawable.left, drawable.top, drawable.right, drawable.bottom + 1);
            // Mirrors this drawable's state so a stateful overlay shows pressed or focused states.
            overlay.setState(getState());
            overlay.draw(canvas);
        }
        // Restores the caller's bounds so later layout and the next draw start from the full
        // bounds again.
        super.setBounds(bounds);
    }
}

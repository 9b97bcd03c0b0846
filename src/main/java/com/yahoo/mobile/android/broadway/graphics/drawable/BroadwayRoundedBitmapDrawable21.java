/*
 * Supplies the platform-level hooks the base rounded drawable leaves unimplemented: gravity
 * placement and mipmap control use framework calls available from Lollipop. It also reports a
 * rounded-rect outline matching the painted area.
 */
package com.yahoo.mobile.android.broadway.graphics.drawable;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;

/**
 * This class represents a SDK 21 specific RoundedBitmapDrawable.
 *
 * This sets the outline of the Drawable to a RoundedRect.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class BroadwayRoundedBitmapDrawable21 extends BroadwayRoundedBitmapDrawable {
    protected BroadwayRoundedBitmapDrawable21(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    @Override
    public void getOutline(Outline outline) {
        // Recomputes mDstRect first when bounds, gravity or circular mode changed, so the outline
        // matches what draw() paints.
        updateDstRect();
        // Outline takes one radius, so only the first corner radius is used; it is 0 when no radii
        // are set.
        outline.setRoundRect(mDstRect, getCornerRadius());
    }

    @Override
    void gravityCompatApply(int gravity, int w, int h, Rect container, Rect outRect) {
        // Places a w-by-h box inside container by gravity, using layout direction 0
        // (left-to-right).
        Gravity.apply(gravity, w, h, container, outRect, 0);
    }

    @Override
    public void setMipMap(boolean mipMap) {
        final Bitmap bitmap = mBitmap;
        // With a null bitmap nothing is changed and no redraw is requested.
        if (bitmap != null) {
            bitmap.setHasMipMap(mipMap);
            invalidateSelf();
        }
    }

    @Override
    public boolean hasMipMap() {
        final Bitmap bitmap = mBitmap;
        return bitmap != null && bitmap.hasMipMap();
    }

}

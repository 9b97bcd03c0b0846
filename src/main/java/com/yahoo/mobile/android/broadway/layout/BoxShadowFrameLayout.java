package com.yahoo.mobile.android.broadway.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.Log;
import android.widget.FrameLayout;

import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.model.BoxShadow;
import com.yahoo.mobile.android.broadway.util.BoxShadowFrameLayoutUtil;
import com.yahoo.mobile.android.broadway.util.DisplayUtils;

/**
 * The BoxShadowFrameLayout will auto creates box shadows based on the BoxShadow the parents passed down.
 *
 */
public class BoxShadowFrameLayout extends FrameLayout {
    private BoxShadow mBoxShadow;
    private float mCornerRadius;
    private LayerDrawable mShadowBackground;
    private String TAG = BoxShadowFrameLayout.class.getCanonicalName();

    /**
     * A null boxShadow makes this layout a plain FrameLayout with no shadow background.
     */
    BoxShadowFrameLayout(Context context, BoxShadow boxShadow, float cornerRadius) {
        super(context);
        this.mBoxShadow = boxShadow;
        this.mCornerRadius = cornerRadius;
    }

    /**
     * Sets the background of this BoxShadowFrameLayout to a box shadow beneath its current background.
     */
    private void setBackgroundCompat(int w, int h) {
        // Runs on every layout pass, so each pass builds a new bitmap and replaces the shadow
        // set by the previous pass, keeping the background that was beneath it.
        if (mBoxShadow != null) {
            Bitmap shadowBitmap = createShadowBitmap(w, h);
            BitmapDrawable shadowDrawable =
                    new BitmapDrawable(BroadwaySdk.getAppContext().getResources(), shadowBitmap);
            Drawable background = getBackground();
            if (background != null && background == mShadowBackground) {
                background = mShadowBackground.getDrawable(1);
            }
            // The current background is layered on top of the box shadow.
            Drawable[] drawArr = {shadowDrawable, background};
            LayerDrawable layerDrawable = new LayerDrawable(drawArr);
            mShadowBackground = layerDrawable;
            this.setBackground(layerDrawable);
        }
    }

    private Bitmap createShadowBitmap(int w, int h) {
        // A negative blur is clamped to zero in the shared BoxShadow itself, not only for this
        // drawing.
        if (mBoxShadow.getBlurRadius() < 0) {
            mBoxShadow.setBlurRadius(0);
        }

        // A bitmap needs a positive size, so fall back to a blank 1x1 bitmap.
        if (w <= 0 || h <= 0) {
            Log.d(TAG, "width and height shouldn't be less than zero.");
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }

        // The bitmap is the full view size; the shadow rect from the util is inset inside it so
        // the blur and offset have room to draw.
        Bitmap shadowBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shadowBitmap);
        RectF parentRect = BoxShadowFrameLayoutUtil.getDrawingRectFWithBoxShadow(mBoxShadow, w, h);

        // draw the shadow
        Paint shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);
        // The first transparent fill draws nothing visible; only the second draw, after the shadow
        // layer is set, paints the shadow.
        shadowPaint.setColor(Color.TRANSPARENT);
        canvas.drawRoundRect(parentRect, mCornerRadius, mCornerRadius, shadowPaint);
        // Blur and offsets are stored in dp and converted to pixels here; the color is passed
        // through unchanged.
        shadowPaint.setShadowLayer(DisplayUtils.convertDpToPixel(mBoxShadow.getBlurRadius()),
                DisplayUtils.convertDpToPixel(mBoxShadow.getShadowDxOffset()),
                DisplayUtils.convertDpToPixel(mBoxShadow.getShadowDyOffset()),
                mBoxShadow.getColor());
        canvas.drawRoundRect(parentRect, mCornerRadius, mCornerRadius, shadowPaint);

        return shadowBitmap;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Width and height come from the layout bounds, e.g. left 10, right 110 gives a 100 px
        // wide shadow.
        setBackgroundCompat(right - left, bottom - top);
    }
}

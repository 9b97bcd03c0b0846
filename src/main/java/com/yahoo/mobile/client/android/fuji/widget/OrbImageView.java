/*
 * Shows the assigned image as an orb rendered through OrbUtil, not as the raw image. Drawables are
 * flattened to a bitmap, drawn as one tile onto a new square orb bitmap sized to the view's
 * shorter side, and that orb becomes the displayed image. The orb stays in mOrbBitmap until
 * recycleOrbImage frees it. A drawable set before layout is shown unconverted, and onSizeChanged
 * re-applies it once the view is square and non-empty.
 */
package com.yahoo.mobile.client.android.fuji.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.yahoo.mobile.client.android.libs.mango.utils.OrbUtil;

/**
 *  ImageView wrapper class does orb treatment to a given bitmap or drawable.
 */
public class OrbImageView extends AppCompatImageView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mOrbBitmap;

    public OrbImageView(Context context) {
        super(context);
    }

    public OrbImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrbImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Rasterizes the drawable at its intrinsic size; a reported size of -1 is clamped to 0, so
     * such drawables yield null, which setOrbBitmap ignores.
     */
    private Bitmap makePaintFromDrawable(Drawable drawable) {
        Bitmap bitmap;
        int w = Math.max(drawable.getIntrinsicWidth(), 0);
        int h = Math.max(drawable.getIntrinsicHeight(), 0);
        if (w == 0 || h == 0) {
            return null;
        }
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    private void setOrbBitmap(Bitmap bitmap) {
        // On null or recycled input mOrbBitmap keeps its previous value, so setImageBitmap then
        // shows the earlier orb or null.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        // A 120x80 view gives an 80-pixel orb.
        final int size = Math.min(getWidth(), getHeight());
        mOrbBitmap = OrbUtil.INSTANCE.orbCreate(size);
        OrbUtil.INSTANCE.orbRenderTile(mOrbBitmap, 1, 0, bitmap);
        OrbUtil.INSTANCE.orbRenderGrid(mOrbBitmap, 1, 0);
    }

    @Override
    public boolean isOpaque() {
        return false;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != h || w == 0 || getDrawable() == null) {
            // Skip this unless the view is square
            return;
        }
        setImageDrawable(getDrawable());
    }

    public void recycleOrbImage() {
        if (mOrbBitmap != null && !mOrbBitmap.isRecycled()) {
            // Clearing the field keeps this check false until setOrbBitmap creates a new orb.
            mOrbBitmap.recycle();
            mOrbBitmap = null;
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setOrbBitmap(bitmap);
        super.setImageBitmap(mOrbBitmap);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Width and height are zero before layout, so the drawable passes through unconverted
        // here.
        final boolean isValid = drawable != null && getHeight() > 0 && getWidth() > 0;
        if (isValid) {
            final Bitmap bitmap = (drawable instanceof BitmapDrawable)
                    ? ((BitmapDrawable) drawable).getBitmap()
                    : makePaintFromDrawable(drawable);
            setOrbBitmap(bitmap);
            drawable = new BitmapDrawable(getResources(), mOrbBitmap);
        }

        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // The resource is shown first, then loaded again and converted, which only happens once
        // the view has a size.
        setImageDrawable(this.getContext().getDrawable(resId));
    }
}

/*
 * Draws one rectangular region of a bitmap, the sprite rectangle, stretched to fill the view.
 * setSprite and setSpriteRect store the bitmap and the region and request a new layout. onMeasure
 * then sizes the view from the region's width, clamped to the bitmap, and gives it a proportional
 * height. onDraw copies that region into the measured bounds. Until both a bitmap and a region are
 * set, the view takes its suggested minimum size.
 */
package com.yahoo.search.yhssdk.ui.view.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.yahoo.search.yhssdk.utils.Util;

public class RatingView extends AppCompatImageView {
    private Rect sprite_rect;
    private Rect dest_rect;
    private Bitmap bitmap;

    public RatingView(Context context) {
        this(context, null);
    }

    public RatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void setMeasuredSize(int w, int h) {
        this.setMeasuredDimension(w, h);
    }

    @Override
    public int getBaseline() {
        // Reporting the full measured height puts the baseline at the bottom edge, so in a
        // baseline-aligned row the view's bottom lines up with the neighbouring text baselines.
        return this.getMeasuredHeight();
    }

    public Bitmap getSprite() {
        return this.bitmap;
    }

    public Rect getSpriteRect() {
        return this.sprite_rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.bitmap == null)
            return;
        // The destination rectangle is reused and reset to the current measured size on every
        // draw, so a later change of size or sprite draws into the new bounds.
        if(this.dest_rect == null)
            this.dest_rect = new Rect();
        this.dest_rect.set(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
        canvas.drawBitmap(this.bitmap, this.sprite_rect, this.dest_rect, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(this.bitmap != null && this.sprite_rect != null) {
            int spriteWidth = this.sprite_rect.right - this.sprite_rect.left;
            // A region wider than the bitmap is clamped to the bitmap's own width.
            spriteWidth = Math.min(this.bitmap.getWidth(), spriteWidth);
            int w = this.getPaddingLeft() + spriteWidth + this.getPaddingRight();
            w = resolveSizeAndState(w, widthMeasureSpec, 1);

            int h = this.sprite_rect.bottom - this.sprite_rect.top;
            h = Math.min(this.bitmap.getHeight(), h);
            // Keep the sprite's aspect ratio for the resolved width
            h = spriteWidth != 0 && w != 0 ? (int)((float)h * 1.0F / (float)spriteWidth * (float)w) : 0;
            h = resolveSizeAndState(h, heightMeasureSpec, 0);
            this.setMeasuredSize(w, h);
        } else {
            // Without both a bitmap and a region there is nothing to size from, so the view falls
            // back to its suggested minimum.
            this.setMeasuredSize(this.getSuggestedMinimumWidth(), this.getSuggestedMinimumHeight());
        }

    }

    public void setSprite(Drawable drawable) {
        this.setSprite(Util.getBitmapFromDrawable(drawable));
    }

    public void setSprite(Bitmap bitmap) {
        this.bitmap = bitmap;
        // A new bitmap changes the measured size, so layout is requested and onMeasure runs again.
        this.requestLayout();
    }

    public void setSpriteRect(Rect rect) {
        this.sprite_rect = rect;
        this.requestLayout();
    }
}

package com.yahoo.mobile.client.android.libs.mango;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * This is a special {@link android.widget.ImageView} that will fill the width
 * and automatically scale it's height in order to keep the ratio.
 */
public class ScaleImageView extends AppCompatImageView {

    /**
     * {@inheritDoc}
     */
    public ScaleImageView(Context context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     */
    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * {@inheritDoc}
     */
    public ScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * {@inheritDoc}
     * <p>
     * Does automatic scaling of this view's width and height to maintain the ratio based on width.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();

        // With no drawable or no intrinsic size, the normal ImageView measuring is used.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            final int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // The height follows the drawable's aspect ratio at the full given width, rounded up.
            // Example: width 300 with a 200x100 drawable gives 150. The height spec is ignored.
            final int ratioHeight = (int) Math.ceil(
                    (float) width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
            setMeasuredDimension(width, ratioHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}

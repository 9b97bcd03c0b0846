/*
 * Image view whose bottom edge is clipped to a downward curve of depth arcHeight, read from the
 * arcHeight attribute. On each draw the path runs from the top-left corner down the left side to
 * height - arcHeight, curves through the bottom centre to the same height on the right, and
 * returns to the top-right corner. The canvas is clipped to that path before the image is drawn.
 */
package com.yahoo.mobile.client.android.apactv.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.apactv.R;

public class ArcImageView extends androidx.appcompat.widget.AppCompatImageView {
    private static final String TAG = "ArcImageView";

    private int arcHeight;

    public ArcImageView(Context context) {
        this(context, null);
    }

    public ArcImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ArcImageView);
        // When the attribute is absent the depth is 0, and the path is a plain rectangle.
        arcHeight = typedArray.getDimensionPixelSize(R.styleable.ArcImageView_arcHeight, 0);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        int width = getWidth();
        int height = getHeight();

        path.moveTo(0, 0);
        path.lineTo(0, height - arcHeight);
        // The control point is at the bottom centre; for example, with height 300 and arcHeight 40
        // both sides end at y 260 and the curve's midpoint reaches y 280.
        path.quadTo(
                (width / 2), height,
                width, height - arcHeight);

        path.lineTo(width, 0);

        path.close();
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}

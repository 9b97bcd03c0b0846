/*
 * Draws a bitmap clipped to an oval that fills the drawable bounds, using a BitmapShader with
 * clamped edges. The constructor takes the intrinsic size from the bitmap width scaled to screen
 * density. It reports that size as both width and height, and sets a shader matrix that scales and
 * shifts the image so its middle lands in a square of that size.
 */
package com.yahoo.search.yhssdk.ui.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class CircleBitmapDrawable extends Drawable {
    private Paint paint;
    private int intrinsicSize;

    public CircleBitmapDrawable(Resources resources, Bitmap bitmap) {

        paint = new Paint();
        Matrix matrix = new Matrix();
        int density = resources.getDisplayMetrics().densityDpi;

        intrinsicSize = bitmap.getScaledWidth(density);
        int height = bitmap.getScaledHeight(density);

        paint.setAntiAlias(true);
        paint.setDither(true);

        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        // Wide example: a 200x100 scaled bitmap gets scale 2, and the pre-translate of -50 becomes
        // -100 after scaling, so a 200x200 square shows the middle of the 400x200 image. Tall
        // example: a 100x200 bitmap keeps scale 1 and shifts up 50, showing its middle rows.
        float scale = 1.0f;
        if (intrinsicSize > height) {
            scale = (float)intrinsicSize/height;
        }
        matrix.setScale(scale, scale);
        if (intrinsicSize >= height) {
            matrix.preTranslate((height - intrinsicSize) / 2.0f, 0);
        } else {
            matrix.preTranslate(0, (intrinsicSize - height) / 2.0f);
        }

        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
    }

    @Override
    public void draw(Canvas canvas) {
        // The shader matrix does not follow the bounds, so the centering from the constructor
        // matches only bounds of intrinsic size placed at the origin.
        RectF rect = new RectF(getBounds());
        canvas.drawOval(rect, paint);
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicSize;
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicSize;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Translucent because the area outside the oval is left undrawn.
        return PixelFormat.TRANSLUCENT;
    }
}

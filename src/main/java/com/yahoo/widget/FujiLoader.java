package com.yahoo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.yahoo.mobile.client.android.fuji.R;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

/**
 *
 * FujiLoader is a view to display a gif spinner animation.
 *
 * Usage:
 * From Java code:
 *
 *      FujiLoader spinner = new FujiLoader(context, [color], [size])
 *
 * From Xml code:
 *
 *      <com.yahoo.widget.FujiLoader
 *          android:layout_width="wrap_content"
 *          android:layout_height="wrap_content"
 *          app:fuji_main_color="enum_color"
 *          app:fuji_circle_size="enum_size"/>
 *
 * External drawable can be specified to change the appearnce of the spinner by doing:
 *
 *      <com.yahoo.widget.FujiLoader
 *          android:layout_width="wrap_content"
 *          android:layout_height="wrap_content"
 *          app:fuji_external_drawable="fuji"/>
 */
public class FujiLoader extends AppCompatImageView {

    /**
     * Color and size values use separate bits, so color | size is distinct per combination: 2, 3,
     * 4 and 5.
     */
    public final static int COLOR_BLUE = 0;
    public final static int COLOR_WHITE = 1;

    public final static int SIZE_NORMAL = 2;
    public final static int SIZE_SMALL = 4;

    /**
     * Stays null if the first gif failed to load, which is why the lifecycle methods check it.
     */
    public GifDrawable gifDrawable;

    public FujiLoader(Context context) {
        super(context);
        applyDrawable(COLOR_BLUE, SIZE_NORMAL, 0);
    }

    public FujiLoader(Context context, int color, int size) {
        super(context);
        applyDrawable(color, size, 0);
    }

    public FujiLoader(Context context, int drawableRes) {
        super(context);
        // Color 0 is COLOR_BLUE. It only matters if drawableRes is 0, which falls back to the
        // normal blue gif.
        applyDrawable(0, SIZE_NORMAL, drawableRes);
    }

    public FujiLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0);
    }

    public FujiLoader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, defStyleAttr);
    }

    public final void readAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray themedAttributes = null;

        // The finally block recycles the TypedArray even if applyDrawable throws.
        try {
            themedAttributes = getContext().getTheme().obtainStyledAttributes(
                    attrs, R.styleable.fuji_FujiLoader, defStyleAttr, 0);

            int color = themedAttributes.getInt(R.styleable.fuji_FujiLoader_fuji_main_color, COLOR_BLUE);
            int size = themedAttributes.getInt(R.styleable.fuji_FujiLoader_fuji_circle_size, SIZE_NORMAL);
            int externalDrawable = themedAttributes.getResourceId(
                    R.styleable.fuji_FujiLoader_fuji_external_drawable, 0);

            applyDrawable(color, size, externalDrawable);
        } finally {
            if (themedAttributes != null) {
                themedAttributes.recycle();
            }
        }
    }

    /**
     * Applies the drawable to the imageview
     * @param color: This can be COLOR_BLUE or COLOR_WHITE to change the main color of the gif
     * @param size: This can be SIZE_NORMAL or SIZE_SMALL to change the size of the gif
     * @param externalDrawable: This can be any gif external resource to change the appearance
     *                          of the spinner from outside. This takes higher precedence & wherever
     *                          this value is passed as non-zero, it will be applied irrespective of the
     *                          other two attributes.
     */
    public final void applyDrawable(int color, int size, int externalDrawable) {
        // Also the result for any color and size pair not matched below, e.g. an unknown size
        // value.
        int gifId = R.drawable.fuji_blue;

        if (externalDrawable != 0) {
            gifId = externalDrawable;
        } else {
            // Example: COLOR_WHITE | SIZE_SMALL is 1 | 4 = 5.
            switch (color | size) {
                case COLOR_BLUE | SIZE_NORMAL:
                    gifId = R.drawable.fuji_blue;
                    break;
                case COLOR_WHITE | SIZE_NORMAL:
                    gifId = R.drawable.fuji_white;
                    break;
                case COLOR_BLUE | SIZE_SMALL:
                    gifId = R.drawable.fuji_blue_small;
                    break;
                case COLOR_WHITE | SIZE_SMALL:
                    gifId = R.drawable.fuji_white_small;
                    break;
            }
        }

        try {
            gifDrawable = new GifDrawable(getResources(), gifId);
            setImageDrawable(gifDrawable);
        } catch (IOException e) {
            // A load failure is only logged. gifDrawable and the shown image keep their previous
            // values.
            e.printStackTrace();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (gifDrawable != null) {
            gifDrawable.start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (gifDrawable != null) {
            gifDrawable.stop();
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (gifDrawable == null) {
            return;
        }
        // Stops the gif while hidden and restarts it when shown again.
        if (visibility == GONE || visibility == INVISIBLE) {
            gifDrawable.stop();
        } else {
            gifDrawable.start();
        }
        postInvalidate();
    }

    @Override
    public void setVisibility(int visibility) {
        // Same-value calls are ignored, so the gif is not restarted needlessly.
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);

            if (gifDrawable != null) {
                if (visibility == GONE || visibility == INVISIBLE) {
                    gifDrawable.stop();
                } else {
                    gifDrawable.start();
                }
                postInvalidate();
            }
        }
    }
}

package com.yahoo.search.nativesearch.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.yahoo.search.nativesearch.R;

/**
 * The placeholder shown while search results load: the loading picture, across the view's width,
 * at the top. resetLayout swaps the picture (a screen may have its own skeleton).
 */
public class LoadingView extends FrameLayout {

    private final ImageView mImageView;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mImageView = new ImageView(context);
        mImageView.setAdjustViewBounds(true);
        mImageView.setScaleType(ImageView.ScaleType.FIT_START);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        resetLayout(R.drawable.trending_load);
    }

    /** Shows the given picture as the loading placeholder. */
    public void resetLayout(@DrawableRes int drawableRes) {
        mImageView.setImageResource(drawableRes);
    }
}

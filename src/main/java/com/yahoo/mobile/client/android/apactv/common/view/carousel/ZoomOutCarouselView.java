/*
 * A ViewPager whose pages shrink to minScale and shift toward the center when they are away from
 * the current item. setMinScale stores minScale and installs a ZoomOutPageTransformer that
 * rescales pages while scrolling. addViewInCarousel sets a new page's resting scale and offset
 * once, just before its first draw, using the transformer's formula.
 */
package com.yahoo.mobile.client.android.apactv.common.view.carousel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.viewpager.widget.ViewPager;

/**
 * CarouselView that scales down when item is scrolled
 */
public class ZoomOutCarouselView extends ViewPager {

    private static final float DEFAULT_MIN_SCALE = 0.9f;
    private float minScale = DEFAULT_MIN_SCALE;

    public ZoomOutCarouselView(Context context) {
        super(context);
        init();
    }

    public ZoomOutCarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Keeping two pages on each side attached, with padding left unclipped, lets the neighbors
        // show beside the current page.
        setOffscreenPageLimit(2);
        setMinScale(minScale);
        setClipToPadding(false);
    }

    public void addViewInCarousel(final View view, final int viewPos) {
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                int pos = getCurrentItem();
                if (pos != viewPos) {
                    // This runs at pre-draw because measured sizes exist only then. With minScale
                    // 0.9, height 500 and width 1000: x1 = 20 and x2 = 40, so a page left of the
                    // current one shifts right by 30 and a page to its right shifts left by 30.
                    float x1 = view.getMeasuredHeight() * (1 - minScale) / 2.5f;
                    float x2 = view.getMeasuredWidth() * (1 - minScale) / 2.5f;
                    if (viewPos < pos) {
                        view.setTranslationX(x2 - x1 / 2);
                    } else if (viewPos > pos) {
                        view.setTranslationX(-x2 + x1 / 2);
                    }
                    view.setScaleX(minScale);
                    view.setScaleY(minScale);
                } else {
                    view.setScaleX(1f);
                    view.setScaleY(1f);
                    view.setTranslationX(0f);
                }
                return true;
            }
        });
        this.addView(view);
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
        ZoomOutPageTransformer transformer = new ZoomOutPageTransformer(minScale, getPaddingLeft());
        setPageTransformer(true, transformer);
    }
}

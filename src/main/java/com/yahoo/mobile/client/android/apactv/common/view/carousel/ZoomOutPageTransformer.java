package com.yahoo.mobile.client.android.apactv.common.view.carousel;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Transformer that zooms out carousel pages away from the center
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private float minScale;
    private float paddingH;

    public ZoomOutPageTransformer(float minScale, int paddingH) {
        this.minScale = minScale;
        this.paddingH = paddingH;
    }

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        // Before layout the width is 0, which would make zeroOffset infinite.
        if (pageWidth == 0) {
            return;
        }

        // Calculating offset applied from clipToPadding (adjust to obtain 0 at position 0)
        float zeroOffset = paddingH / pageWidth;
        // For example, padding 60 and width 600 give zeroOffset 0.1, so position 0.1 maps to 0 and
        // 0.9 maps to 1.
        float posOffset = (position - zeroOffset) / (1 - zeroOffset * 2);

        // Beyond one page only the scale is set; translationX keeps its last value.
        if (posOffset < -1) {
            // View is on the left
            view.setScaleX(minScale);
            view.setScaleY(minScale);

        } else if (posOffset <= 1) {
            // Shrinks linearly from 1 at the centre and stops at minScale, so posOffset 0.05 gives
            // 0.95.
            float scale = Math.max(minScale, 1 - Math.abs(posOffset));
            float x1 = pageHeight * (1 - scale) / 2.5f;
            float x2 = pageWidth * (1 - scale) / 2.5f;
            if (posOffset < 0) {
                // View on the left
                view.setTranslationX(x2 - x1 / 2);
            } else {
                // View on the right
                view.setTranslationX(-x2 + x1 / 2);
            }
            view.setScaleX(scale);
            view.setScaleY(scale);

        } else {
            // View is on the right
            view.setScaleX(minScale);
            view.setScaleY(minScale);
        }
    }
}

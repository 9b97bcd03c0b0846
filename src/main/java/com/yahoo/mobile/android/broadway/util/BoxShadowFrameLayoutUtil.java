package com.yahoo.mobile.android.broadway.util;

import android.graphics.RectF;

import com.yahoo.mobile.android.broadway.model.BoxShadow;

/**
 * The room a box shadow needs around a box. An outer shadow reaches blur + spread beyond the box,
 * moved by its offsets; the box is drawn inset by that much so the shadow fits in the view.
 * Values are in pixels (the shadow's are stored in dp).
 */
public class BoxShadowFrameLayoutUtil {

    /** The padding on each side that the shadow takes; empty for no shadow or an inset shadow. */
    public static RectF getBoxShadowPadding(BoxShadow boxShadow) {
        if (boxShadow == null || boxShadow.isInset()) {
            return new RectF();
        }
        float extent = DisplayUtils.convertDpToPixel(boxShadow.getBlurRadius() + boxShadow.getSpreadRadius());
        float dx = DisplayUtils.convertDpToPixel(boxShadow.getShadowDxOffset());
        float dy = DisplayUtils.convertDpToPixel(boxShadow.getShadowDyOffset());
        return new RectF(
                Math.max(0f, extent - dx),
                Math.max(0f, extent - dy),
                Math.max(0f, extent + dx),
                Math.max(0f, extent + dy));
    }

    /** The rect of the box itself within a view of width by height that also holds its shadow. */
    public static RectF getDrawingRectFWithBoxShadow(BoxShadow boxShadow, int width, int height) {
        RectF padding = getBoxShadowPadding(boxShadow);
        return new RectF(padding.left, padding.top, width - padding.right, height - padding.bottom);
    }
}

// Stand-in for the BubbleView library's bubble drawable (com.github.library.bubbleview; no registry serves it): a rounded box with an arrow on one side.
package com.github.library.bubbleview;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class BubbleDrawable extends Drawable {

    public enum ArrowLocation { LEFT, RIGHT, TOP, BOTTOM }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float arrowWidth;
    private final float arrowHeight;
    private final float angle;
    private final float arrowPosition;
    private final ArrowLocation arrowLocation;
    private final boolean arrowCenter;

    public BubbleDrawable(float arrowWidth, float arrowHeight, float angle, float arrowPosition,
                          int bubbleColor, ArrowLocation arrowLocation, boolean arrowCenter) {
        this.arrowWidth = arrowWidth;
        this.arrowHeight = arrowHeight;
        this.angle = angle;
        this.arrowPosition = arrowPosition;
        this.arrowLocation = arrowLocation;
        this.arrowCenter = arrowCenter;
        paint.setColor(bubbleColor);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        path.reset();
        RectF box = new RectF(bounds);
        boolean vertical = arrowLocation == ArrowLocation.TOP || arrowLocation == ArrowLocation.BOTTOM;
        switch (arrowLocation) {
            case LEFT: box.left += arrowHeight; break;
            case RIGHT: box.right -= arrowHeight; break;
            case TOP: box.top += arrowHeight; break;
            default: box.bottom -= arrowHeight; break;
        }
        path.addRoundRect(box, angle, angle, Path.Direction.CW);
        float span = vertical ? bounds.width() : bounds.height();
        float start = arrowCenter ? (span - arrowWidth) / 2f : arrowPosition - arrowWidth / 2f;
        start = Math.max(angle, Math.min(start, span - angle - arrowWidth));
        Path arrow = new Path();
        switch (arrowLocation) {
            case LEFT:
                arrow.moveTo(box.left, bounds.top + start);
                arrow.lineTo(bounds.left, bounds.top + start + arrowWidth / 2f);
                arrow.lineTo(box.left, bounds.top + start + arrowWidth);
                break;
            case RIGHT:
                arrow.moveTo(box.right, bounds.top + start);
                arrow.lineTo(bounds.right, bounds.top + start + arrowWidth / 2f);
                arrow.lineTo(box.right, bounds.top + start + arrowWidth);
                break;
            case TOP:
                arrow.moveTo(bounds.left + start, box.top);
                arrow.lineTo(bounds.left + start + arrowWidth / 2f, bounds.top);
                arrow.lineTo(bounds.left + start + arrowWidth, box.top);
                break;
            default:
                arrow.moveTo(bounds.left + start, box.bottom);
                arrow.lineTo(bounds.left + start + arrowWidth / 2f, bounds.bottom);
                arrow.lineTo(bounds.left + start + arrowWidth, box.bottom);
                break;
        }
        arrow.close();
        path.addPath(arrow);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

// Stand-in for the BubbleLayout library (com.daasuu.bl, served by no registry here): a frame drawn as a rounded bubble with an arrow.
package com.daasuu.bl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BubbleLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float arrowSize;
    private final float cornerRadius;
    private ArrowDirection arrowDirection = ArrowDirection.LEFT;
    private float arrowPosition;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    /**
     * In this stub only the base FrameLayout reads attrs: arrow and corner sizes are fixed at 8
     * and 4 dp and the colour starts white, while the library reads its bubble attributes from the
     * layout XML.
     */
    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        arrowSize = 8 * density;
        cornerRadius = 4 * density;
        arrowPosition = 12 * density;
        paint.setColor(0xFFFFFFFF);
        setWillNotDraw(false);
        updatePadding();
    }

    public BubbleLayout setBubbleColor(int color) {
        paint.setColor(color);
        invalidate();
        return this;
    }

    public BubbleLayout setArrowDirection(ArrowDirection direction) {
        arrowDirection = direction;
        updatePadding();
        invalidate();
        return this;
    }

    public BubbleLayout setArrowPosition(float position) {
        arrowPosition = position;
        invalidate();
        return this;
    }

    private void updatePadding() {
        int a = (int) arrowSize;
        setPadding(arrowDirection == ArrowDirection.LEFT ? a : 0, arrowDirection == ArrowDirection.TOP ? a : 0,
                arrowDirection == ArrowDirection.RIGHT ? a : 0, arrowDirection == ArrowDirection.BOTTOM ? a : 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        RectF body = new RectF(arrowDirection == ArrowDirection.LEFT ? arrowSize : 0,
                arrowDirection == ArrowDirection.TOP ? arrowSize : 0,
                w - (arrowDirection == ArrowDirection.RIGHT ? arrowSize : 0),
                h - (arrowDirection == ArrowDirection.BOTTOM ? arrowSize : 0));
        path.reset();
        path.addRoundRect(body, cornerRadius, cornerRadius, Path.Direction.CW);
        switch (arrowDirection) {
            case TOP:
                path.moveTo(arrowPosition, body.top);
                path.lineTo(arrowPosition + arrowSize, 0);
                path.lineTo(arrowPosition + 2 * arrowSize, body.top);
                break;
            case BOTTOM:
                path.moveTo(arrowPosition, body.bottom);
                path.lineTo(arrowPosition + arrowSize, h);
                path.lineTo(arrowPosition + 2 * arrowSize, body.bottom);
                break;
            case LEFT:
                path.moveTo(body.left, arrowPosition);
                path.lineTo(0, arrowPosition + arrowSize);
                path.lineTo(body.left, arrowPosition + 2 * arrowSize);
                break;
            default:
                path.moveTo(body.right, arrowPosition);
                path.lineTo(w, arrowPosition + arrowSize);
                path.lineTo(body.right, arrowPosition + 2 * arrowSize);
                break;
        }
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}

/*
 * Draws two concentric stroked rings centred on a sibling microphone TextView. configure converts
 * sizes to pixels and builds one Paint per ring, and the constructor calls it with defaults.
 * Repeated setInflate calls grow the rings and redraw them, which animates them.
 */
package com.yahoo.search.yhssdk.voice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.search.yhssdk.R;

public class AnimatedCircleView extends View {

    private int centerX = -1;
    private int centerY = -1;

    private int innerRadius;
    private int outerRadius;

    private int inflate;
    private int strokeWidth;

    private Paint innerPaint;
    private Paint outerPaint;

    private int innerAlpha;
    private int outerAlpha;
    private int innerColor;
    private int outerColor;

    public AnimatedCircleView(Context context) {
        this(context, null);
    }

    public AnimatedCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        configure(
                18,
                22, 30,
                1, 255, 255,
                getResources().getColor(R.color.voice_dialog_inner_circle_color),
                getResources().getColor(R.color.voice_dialog_outer_circle_color));
    }

    public void configure(int innerRadius, int outerRadius, int inflate, int strokeWidth, int innerAlpha, int outerAlpha, int innerColor, int outerColor) {
        // Radii and stroke width are dp values converted to pixels, while inflate stays in raw
        // pixels; at density 2 an inner radius of 18 becomes 36 px.
        this.innerRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, innerRadius, getResources().getDisplayMetrics());
        this.outerRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, outerRadius, getResources().getDisplayMetrics());
        this.inflate = inflate;
        this.strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeWidth, getResources().getDisplayMetrics());
        this.innerAlpha = innerAlpha;
        this.outerAlpha = outerAlpha;
        this.innerColor = innerColor;
        this.outerColor = outerColor;

        innerPaint = new Paint();
        innerPaint.setAntiAlias(true);
        innerPaint.setColor(this.innerColor);
        innerPaint.setStrokeWidth(this.strokeWidth);
        innerPaint.setStyle(Paint.Style.STROKE);
        // setAlpha comes after setColor because setColor also replaces the alpha channel.
        innerPaint.setAlpha(this.innerAlpha);

        outerPaint = new Paint();
        outerPaint.setAntiAlias(true);
        outerPaint.setColor(this.outerColor);
        outerPaint.setStrokeWidth(this.strokeWidth);
        outerPaint.setAlpha(this.outerAlpha);
        outerPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The centre stays at -1 until the first draw, because it needs the parent laid out;
        // onDraw does not recompute it after that.
        if (centerX < 0 || centerY < 0) {
            updateCenter();
        }

        // The inner ring grows more slowly than the outer one: at density 2 with inflate 30, the
        // inner radius is 36 + 24 = 60 px and the outer is 44 + 36 = 80 px.
        canvas.drawCircle(centerX, centerY, innerRadius + inflate * 0.8f, innerPaint);
        canvas.drawCircle(centerX, centerY, outerRadius + inflate * 1.2f, outerPaint);
    }

    public void setInflate(int inflate) {
        this.inflate = inflate;
        invalidate();
    }

    public void updateCenter() {
        // The parent must be a RelativeLayout holding a TextView with id microphone. The centre is
        // horizontally mid-parent and vertically mid-microphone.
        RelativeLayout parent = (RelativeLayout) this.getParent();

        int w = parent.getWidth();
        TextView microphone = (TextView) parent.findViewById(R.id.microphone);

        int top = microphone.getTop();
        int h = microphone.getHeight();

        centerX = w / 2;
        centerY = h / 2 + top;
    }
}

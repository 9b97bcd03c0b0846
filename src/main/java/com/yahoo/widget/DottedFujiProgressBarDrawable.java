/*
 * Draws an animated ring spinner: a faint track of twelve round dots, a dashed arc set by
 * fillFraction and rotationAngle, and twelve dots whose dash, offset and alpha follow elapsedTime
 * over a 1.5 s cycle. Three ValueAnimators, each with an update listener given this drawable,
 * drive the animation, and draw() reads the public fields. onBoundsChange must run before drawing,
 * because it sets the center, radius, arc bounds, stroke width and track spacing. start and stop
 * are posted to the main thread.
 */
package com.yahoo.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.ColorInt;

import com.yahoo.mobile.client.android.fuji.R;

public class DottedFujiProgressBarDrawable extends Drawable implements Animatable {

    /**
     * One phase offset in seconds per dot. Modulo the 1.5 s cycle, each dot lags its neighbor by
     * 0.125 s, including index 2 (1.375) to index 3 (0).
     */
    public final static float[] DOT_OFFSETS = {1.125f, 1.25f, 1.375f, 0.f, 0.125F, 0.25f, 0.375f, 0.5f, 0.625f, 0.75f, 0.875f, 1};
    public float centerX;
    public float centerY;
    public float radius;

    public final Resources resources;

    public RectF arcBounds = new RectF();
    public float circumference;
    public float rotationAngle = 0f;
    public float elapsedTime = 0f;
    public float fillFraction = 0f;
    /**
     * Set on the first bounds change, so the track's dot spacing comes from the first size and is
     * kept after later resizes.
     */
    public boolean dashApplied = false;

    // Animations
    public final ValueAnimator rotationAnimator;
    public final ValueAnimator timeAnimator;
    public final ValueAnimator scaleAnimator;

    // Styles
    @ColorInt
    public int color;
    public int strokeWidth;
    public final Paint strokePaint;
    public final Paint trackPaint;
    public final Paint dotPaint;

    /**
     * Tied to the main looper, so start and stop run the animators on the UI thread whichever
     * thread calls them.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public static final AccelerateDecelerateInterpolator ACCELERATE_INTERPOLATOR = new AccelerateDecelerateInterpolator();
    public static final LinearInterpolator LINEAR_INTERPOLATOR = new LinearInterpolator();

    public DottedFujiProgressBarDrawable(Context context) {
        this(context, context.getResources().getColor(R.color.fuji_blue_spinner));
    }

    public DottedFujiProgressBarDrawable(final Context context, @ColorInt int color) {
        this.color = color;
        resources = context.getResources();
        // This is read before the paints are made, because createPaint copies color and
        // strokeWidth from the fields.
        strokeWidth = resources.getDimensionPixelOffset(R.dimen.fuji_spinner_circle_stroke_width);
        strokePaint = createPaint();
        trackPaint = createPaint();
        // 0x66 is 102 of 255, so the track is drawn at about 40 percent opacity.
        trackPaint.setAlpha(0x66);
        dotPaint = createPaint();

        rotationAnimator = ValueAnimator.ofFloat(0.f, 360.f);
        rotationAnimator.setInterpolator(LINEAR_INTERPOLATOR);
        rotationAnimator.setDuration(1500L);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotationAnimator.addUpdateListener(new DottedProgressFirstDotUpdateListener(DottedFujiProgressBarDrawable.this));

        timeAnimator = ValueAnimator.ofFloat(0, 1500f);
        timeAnimator.setInterpolator(LINEAR_INTERPOLATOR);
        timeAnimator.setDuration(1500L);
        timeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        timeAnimator.setRepeatMode(ValueAnimator.RESTART);
        timeAnimator.addUpdateListener(new DottedProgressSecondDotUpdateListener(DottedFujiProgressBarDrawable.this));

        // With REVERSE repeat, one 0.2 to 1 and back cycle lasts 1800 ms, so it drifts out of step
        // with the two 1500 ms animators.
        scaleAnimator = ValueAnimator.ofFloat(0.2f, 1.f);
        scaleAnimator.setInterpolator(ACCELERATE_INTERPOLATOR);
        scaleAnimator.setDuration(900L);
        scaleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleAnimator.setRepeatMode(ValueAnimator.REVERSE);
        scaleAnimator.addUpdateListener(new DottedProgressThirdDotUpdateListener(DottedFujiProgressBarDrawable.this));
    }

    public final Paint createPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        return paint;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawCircle(centerX, centerY, radius, trackPaint);

        // While stopped, every draw seeks all three animators to 900 ms. Their update listeners
        // then get the values for that moment instead of the starting ones.
        if (!isRunning()) {
            // If the animation hasn't already started, start in the settled state
            float target = 900f;
            timeAnimator.setCurrentPlayTime((long) target);
            scaleAnimator.setCurrentPlayTime((long) target);
            rotationAnimator.setCurrentPlayTime((long) target);
        }

        // The arc pattern always sums to 180 units before scaling. For example, fillFraction 0.5
        // gives 43 units of dash and 137 of gap.
        float steps = fillFraction * 86f;

        float[] trackPattern = {steps * 1.5178572f, (180f - steps) * 1.5178572f};
        DashPathEffect trackEffect = new DashPathEffect(trackPattern, 0.f);
        strokePaint.setPathEffect(trackEffect);
        // The sweep angle is circumference / 4 degrees, so with a radius of 40 px it is about 62.8
        // degrees.
        canvas.drawArc(arcBounds, rotationAngle + 0f, circumference / 4f, false, strokePaint);

        // Draw the inner dots
        dotPaint.setAlpha(255);
        for (int m = 0; m < 12; m++) {
            // elapsedTime is in ms, and after the wrap the value lies in 0 to 1.5. For example,
            // 500 ms with offset 1.25 gives -0.75, which wraps to 0.75.
            float step = ((elapsedTime / 1000) - DOT_OFFSETS[m]); // Get value in range of -1.5...1.5
            if (step < 0) {
                step += 1.5f;
            }
            float t = step / 1.0f;
            float dashLength = .1f;
            float dashOffset = 0.f;
            float spaceLength = 176f;

            // Over t 0.25 to 0.35 the dash grows from 0.1 to 10 while the gap shrinks from 176 to
            // 166, and both return over 0.35 to 0.5. At t 0.35 both branches give 10 and 166, so
            // there is no jump.
            if ((t > 0.25f) && (t <= .35f)) {
                float u = t - 0.25f;
                dashLength = .1f + u * 98.99999f;
                spaceLength = 176f + u * -100f;
            } else if ((t > .35f) && (t <= .5f)) {
                float mu = t - .35f;
                dashLength = 10f - 65.99999f * mu;
                spaceLength = 166f + mu * 66.666664f;
            }

            // Adjust the gap offset if we need to shift all the dots in a direction
            if ((t > .35f) && (t <= .5f)) {
                float mu = t - .35f;
                dashOffset = mu * -70.666664f;
            } else if ((t > .5f) && (t <= .75f)) {
                float mu = t - .5f;
                dashOffset = mu * -16f + -10.6f;
            } else if (t > .75f) {
                dashOffset = -14.6f;
            }

            float[] pathEffectValues = {dashLength * 1.5178572f, spaceLength * 1.5178572f};
            PathEffect dottedEffect = new DashPathEffect(pathEffectValues, dashOffset * 1.5178572f);
            dotPaint.setPathEffect(dottedEffect);

            // Fade in/out the dots as they appear/disappear
            int alpha;
            // Alpha rises from 0 to 255 within t 0.349 to 0.35, stays full until 0.75, then falls
            // linearly to 0 at t 1, so t 0.875 gives 127. Values of t above 1, up to 1.5, are
            // hidden.
            if ((t > 0.349f) && (t <= 0.35f)) {
                float pre = (t - 0.349f) * 999.99994f;
                alpha = (int) (pre * 255);
            } else if ((t > 0.35f) && (t <= 0.75f)) {
                alpha = 255;
            } else if ((t > 0.75f) && (t <= 1f)) {
                float post = ((t - 0.75f) * -4f) + 1f;
                alpha = (int) (post * 255);
            } else {
                alpha = 0;
            }
            dotPaint.setAlpha(alpha);
            // Each dot's arc starts at m * 30 degrees, which spaces the twelve around the ring.
            canvas.drawArc(arcBounds, m * 30, circumference / 4f, false, dotPaint);
        }
        // Requesting another frame from inside draw keeps the drawable redrawing continuously,
        // whether stopped or running.
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        // Alpha here covers only the rotating arc. The dots' alpha is rewritten on each draw, and
        // the track keeps 0x66.
        return strokePaint.getAlpha();
    }

    @ColorInt
    public int getColor() {
        return color;
    }

    @Override
    public int getIntrinsicHeight() {
        return resources.getDimensionPixelOffset(R.dimen.fuji_spinner_default_size);
    }

    @Override
    public int getIntrinsicWidth() {
        return resources.getDimensionPixelOffset(R.dimen.fuji_spinner_default_size);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isRunning() {
        return rotationAnimator.isRunning();
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        int boundsWidth = bounds.width();
        float defaultStrokeWidth = resources.getDimensionPixelOffset(R.dimen.fuji_spinner_circle_stroke_width);
        // The stroke scales with width against the intrinsic size. For example, a default of 6 px,
        // an intrinsic size of 96 px and bounds of 144 px give 9 px.
        strokeWidth = (int) (((float) boundsWidth / getIntrinsicWidth()) * defaultStrokeWidth);
        // Insetting by half the stroke, rounded up, keeps the stroke inside the bounds, so 9 px
        // gives an inset of 5.
        int inset = (strokeWidth + 1) / 2;

        radius = boundsWidth / 2.f - inset;
        centerX = bounds.left + radius + inset;
        centerY = bounds.top + radius + inset;
        circumference = (float) (2 * Math.PI * radius);
        float unit = circumference / 12f;

        arcBounds = new RectF(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);

        if (!dashApplied) {
            // Zero-length dashes with round caps draw as dots, one per twelfth of the
            // circumference.
            PathEffect trackEffect = new DashPathEffect(new float[]{0, unit}, 0);
            trackPaint.setPathEffect(trackEffect);
            dashApplied = true;
        }

        // Only strokePaint's width is compared, and all three paints are updated together so they
        // stay equal.
        if (strokePaint != null && strokePaint.getStrokeWidth() != strokeWidth) {
            strokePaint.setStrokeWidth(strokeWidth);
            trackPaint.setStrokeWidth(strokeWidth);
            dotPaint.setStrokeWidth(strokeWidth);
        }
    }

    @Override
    public void setAlpha(int newAlpha) {
        strokePaint.setAlpha(newAlpha);
    }

    public void setColor(@ColorInt int color) {
        this.color = color;
        strokePaint.setColor(color);
        dotPaint.setColor(color);
        trackPaint.setColor(color);
        // Paint.setColor also replaces alpha, so the track's lower opacity has to be set again
        // afterwards.
        trackPaint.setAlpha(0x66);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        strokePaint.setColorFilter(colorFilter);
        dotPaint.setColorFilter(colorFilter);
        trackPaint.setColorFilter(colorFilter);
    }

    @Override
    public void start() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Animators that were already started are not restarted, so repeated start calls
                // keep the current phase.
                if (rotationAnimator.isStarted()) {
                    return;
                }
                rotationAnimator.start();
                timeAnimator.start();
                scaleAnimator.start();
            }
        });
    }

    @Override
    public void stop() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // end() moves each animator to its end value and stops it, so the update listeners
                // see that final state.
                rotationAnimator.end();
                timeAnimator.end();
                scaleAnimator.end();
            }
        });
    }
}

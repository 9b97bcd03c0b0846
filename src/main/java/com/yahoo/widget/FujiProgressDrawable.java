/*
 * Draws a loading spinner as two arcs of equal sweep on a shared oval, and runs the animators that
 * drive their angles. The constructor builds three 625 ms animators grouped in an AnimatorSet,
 * plus a separate 3.5 s rotation that repeats without end. Each animator reports to a listener
 * that is handed this drawable, so the listeners and draw() share the public angle and stroke
 * fields. start() and stop() post their work to the main thread. onBoundsChange() scales the
 * stroke widths to the drawable's size and sets the oval the arcs are drawn on.
 */
package com.yahoo.widget;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.ColorInt;

import com.yahoo.mobile.client.android.fuji.R;

/**
 * A custom Fuji themed Progress Drawable. Includes logic for the expanding/rotating ring animation.
 */
public class FujiProgressDrawable extends Drawable implements Animatable {

    /**
     * Starting value of currentStartAngle, so the first arc begins half a turn away from where the
     * second arc begins.
     */
    private static final float START_ANGLE = -180;

    /**
     * Upper limit in degrees for the sweep and the initial rotation; it is also the far end of the
     * three set animators' ranges.
     */
    private static final int MAX_SWEEP_ANGLE = 160;
    public static final LinearInterpolator linearInterpolator = new LinearInterpolator();
    private static final float MAX_ROTATION_ANGLE = 360;

    public final ValueAnimator rotationAnimator;
    public final AnimatorSet animatorSet;

    public final Paint paint;
    public final Resources resources;
    public final View hostView;
    public RectF arcBounds = new RectF();

    /**
     * The angle fields are summed in draw(): baseRotation applies to both arcs, currentStartAngle
     * places only the first arc and accumulatedRotation places only the second.
     */
    public float baseRotation = 0;
    public float currentStartAngle = START_ANGLE;
    public float accumulatedRotation = 0;

    public float initialRotation;
    public float initialSweep;
    public int minStrokeWidth;
    public int maxStrokeWidth;
    public boolean stopped;

    /**
     * Bound to the main looper, so the animator calls posted by start() and stop() run on the UI
     * thread whichever thread calls them.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final Runnable startRunnable = new Runnable() {
        @Override
        public void run() {
            animatorSet.start();
        }
    };

    public static final AccelerateDecelerateInterpolator accelerateInterpolator = new AccelerateDecelerateInterpolator();

    /**
     * Constructor for the custom progress drawable.
     *
     * @param context The current Context.
     * @param hostView The host viewgroup which contains the progress drawable.
     */
    public FujiProgressDrawable(final Context context, final View hostView) {
        this.resources = context.getResources();
        this.hostView = hostView;

        minStrokeWidth = resources.getDimensionPixelOffset(R.dimen.fuji_spinner_min_stroke_width);
        maxStrokeWidth = resources.getDimensionPixelOffset(R.dimen.fuji_spinner_max_stroke_width);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(resources.getColor(R.color.fuji_grey4));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(minStrokeWidth);

        // Initialize and add all animations to the set.
        ValueAnimator strokeGrowAnimator = ValueAnimator.ofFloat(MAX_SWEEP_ANGLE, 1);
        strokeGrowAnimator.setInterpolator(accelerateInterpolator);
        strokeGrowAnimator.addUpdateListener(new FujiProgressStrokeGrowListener(this));

        ValueAnimator strokeShrinkAnimator = ValueAnimator.ofFloat(1, MAX_SWEEP_ANGLE);
        strokeShrinkAnimator.setInterpolator(accelerateInterpolator);
        strokeShrinkAnimator.addUpdateListener(new FujiProgressStrokeShrinkListener(this));

        ValueAnimator rotationSweepAnimator = ValueAnimator.ofFloat(0, MAX_SWEEP_ANGLE);
        rotationSweepAnimator.setInterpolator(accelerateInterpolator);
        rotationSweepAnimator.addUpdateListener(new FujiProgressInitialRotationUpdateListener(this));

        rotationAnimator = ValueAnimator.ofFloat(0, MAX_ROTATION_ANGLE);
        rotationAnimator.setInterpolator(linearInterpolator);
        rotationAnimator.setDuration(3500);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotationAnimator.addUpdateListener(new FujiProgressBaseRotationUpdateListener(this));

        animatorSet = new AnimatorSet();
        // strokeShrinkAnimator waits for strokeGrowAnimator and, in the next line, also for
        // rotationSweepAnimator, so grow and sweep run together and shrink runs after both.
        animatorSet.play(strokeShrinkAnimator).after(strokeGrowAnimator);
        animatorSet.play(strokeShrinkAnimator).after(rotationSweepAnimator);

        // Applies to every child of the set, so each phase lasts 625 ms and one grow-then-shrink
        // pass takes about 1250 ms.
        animatorSet.setDuration(1250 / 2);
        animatorSet.addListener(new FujiProgressCycleEndListener(this));
    }

    @Override
    public void draw(final Canvas canvas) {
        // Offset is used to keep track of the start angle. Use `initialRotation` to change the appearance of the progress bar
        float offset = baseRotation + currentStartAngle;
        // Both arcs use the same sweep and initialRotation and differ only in the angle added to
        // baseRotation.
        canvas.drawArc(arcBounds, offset + initialRotation, initialSweep, false, paint);
        canvas.drawArc(arcBounds, baseRotation + accumulatedRotation + initialRotation, initialSweep, false, paint);
        // Asks for another frame after every draw, which keeps the arcs repainting while the
        // animators change the fields.
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return paint.getAlpha();
    }

    /**
     * Returns the color of the arc.
     *
     * @return The color of the arc.
     */
    public int getColor() {
        return paint.getColor();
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
        return animatorSet.isRunning();
    }

    @Override
    public void onBoundsChange(final Rect bounds) {
        int width = bounds.width();
        int minWidth = resources.getDimensionPixelOffset(R.dimen.fuji_spinner_min_stroke_width);
        // Scales the resource width by the ratio of the actual width to the intrinsic size; for
        // example, a 96 px bound with a 48 px intrinsic size and a 4 px minimum gives 8 px. The
        // paint's stroke width is not changed here.
        minStrokeWidth = (int) ((float) width / getIntrinsicWidth() * minWidth);

        int maxWidth = resources.getDimensionPixelOffset(R.dimen.fuji_spinner_max_stroke_width);
        maxStrokeWidth = (int) ((float) width / getIntrinsicWidth() * maxWidth);

        // Half the widest stroke, rounded up, so a stroke centred on the oval stays inside the
        // bounds; a max stroke of 7 gives an inset of 4.
        int inset = (maxStrokeWidth + 1) / 2;

        arcBounds = new RectF(
            bounds.left + inset,
            bounds.top + inset,
            bounds.right - inset,
            bounds.bottom - inset
        );
    }

    @Override
    public void setAlpha(final int alpha) {
        paint.setAlpha(alpha);
    }

    /**
     * Sets the color of the arc.
     *
     * @param color The color for the arc.
     */
    public void setColor(@ColorInt final int color) {
        paint.setColor(color);
    }

    @Override
    public void setColorFilter(final ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    /**
     * Sets the initial rotation of the arcs.
     *
     * @param currentRotation The animation fraction, interpolated and scaled to at most 160 degrees.
     */
    public void setInitialRotation(final float currentRotation) {
        // The value is eased a second time here, so an input of 0.5 gives 0.5 and a rotation of 80
        // degrees, while inputs near 0 or 1 move more slowly.
        float interpolation = accelerateInterpolator.getInterpolation(currentRotation);
        initialRotation = MAX_SWEEP_ANGLE * interpolation;
    }

    /**
     * Sets the sweep angle of the arc.
     *
     * @param currentSweep The animation fraction, interpolated and scaled to at most 160 degrees.
     */
    public void setInitialSweep(final float currentSweep) {
        float interpolation = accelerateInterpolator.getInterpolation(currentSweep);
        initialSweep = MAX_SWEEP_ANGLE * interpolation;
    }

    @Override
    public void start() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Calling start() again while the set is running does nothing, so a second start()
                // does not restart the cycle.
                if (!animatorSet.isStarted()) {
                    stopped = false;
                    // Moves the current initialRotation into both base angles before setting it to
                    // zero, so each arc's drawn angle stays the same when the set starts again.
                    currentStartAngle += initialRotation;
                    accumulatedRotation += initialRotation;
                    initialRotation = 0;
                    animatorSet.start();
                    rotationAnimator.start();
                }
            }
        });
    }

    @Override
    public void stop() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The flag is set before end() is called, so it is already true when end()
                // delivers end callbacks to the set's listener.
                stopped = true;
                animatorSet.end();
                rotationAnimator.end();
            }
        });
    }
}

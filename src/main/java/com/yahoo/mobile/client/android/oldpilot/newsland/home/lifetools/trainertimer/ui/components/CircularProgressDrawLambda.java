/*
 * Captures the geometry, colors and progress of a circular progress bar and passes them, with the
 * DrawScope supplied at draw time, to the arc-drawing function.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.components;

import androidx.compose.ui.graphics.drawscope.DrawScope;

import kotlin.jvm.functions.Function1;

/**
 * Routes {@link CircularProgressBarKt#drawProgressArc(float, float, long, float, long, DrawScope)}.
 */
public final class CircularProgressDrawLambda implements Function1 {

    public final float radius;
    public final float strokeWidth;
    /**
     * Colors are held as packed long values and passed through unchanged.
     */
    public final long backgroundColor;
    public final float progress;
    public final long progressColor;

    /**
     * The constructor takes progress before the two colors, which differs from the call order in
     * invoke, so callers must follow this signature and not the target's.
     */
    public CircularProgressDrawLambda(final float radius, final float strokeWidth, final float progress,
            final long backgroundColor, final long progressColor) {
        this.radius = radius;
        this.strokeWidth = strokeWidth;
        this.backgroundColor = backgroundColor;
        this.progress = progress;
        this.progressColor = progressColor;
    }

    @Override
    public final Object invoke(Object p1) {
        // Every value is final and fixed at construction, so drawing a different progress needs a
        // new instance.
        return CircularProgressBarKt.drawProgressArc(
                this.radius, this.strokeWidth, this.backgroundColor,
                this.progress, this.progressColor, (DrawScope) p1);
    }
}

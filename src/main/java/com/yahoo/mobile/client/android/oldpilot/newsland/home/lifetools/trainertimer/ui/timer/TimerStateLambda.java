package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.timer;

import androidx.compose.runtime.Composer;

import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.model.WorkoutState;

import kotlin.jvm.functions.Function2;

/**
 * <p>Emulates lambdas passed into these functions:
 * <ul>
 *     <li>{@link TimerScreenKt#timerDisplay(WorkoutState, Composer, int)}</li>
 *     <li>a wrapper that forwards both arguments to a {@link Function2} and returns the second one</li>
 * </ul>
 * </p>
 */
public final class TimerStateLambda implements Function2 {

    /**
     * 0 renders the timer display; any other value wraps a Function2 delegate.
     */
    public final int kind;

    /**
     * A WorkoutState for kind 0, otherwise the Function2 being wrapped.
     */
    public final Object delegate;

    public TimerStateLambda(final Object delegate, final int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        final int kind = this.kind;

        switch (kind) {
            case 0:
                return TimerScreenKt.timerDisplay((WorkoutState)this.delegate,
                        (Composer)p1, (Integer)p2);
            default:
                ((Function2)this.delegate).invoke((Integer) p1, p2);
                // The delegate's result is discarded and the second argument is returned instead,
                // so callers see their input passed through.
                return p2;
        }
    }
}

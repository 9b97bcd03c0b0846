/*
 * Carries two captured objects and a kind, and on each call with a Composer and an int forwards
 * them to either the timer screen's top app bar or a scrollable text composable. For kind 0 the
 * captured pair is a WorkoutState and a TimerViewModel, and for any other kind it is a ScrollState
 * and the String to display.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.timer;

import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;

import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.model.WorkoutState;
import com.yahoo.mobile.client.android.traffic.ui.view.BusDialogDefaultsKt;

import kotlin.jvm.functions.Function2;

/**
 * <p>Emulates lambdas passed into these functions:
 * <ul>
 *     <li>{@link BusDialogDefaultsKt#renderScrollableText(ScrollState, String, Composer, int)}</li>
 *     <li>{@link TimerScreenKt#topAppBar(WorkoutState, TimerViewModel, Composer, int)}</li>
 * </ul>
 * </p>
 */
public final class TimerDispatchLambda implements Function2 {

    public final int kind;

    /** Receiver to access either a {@link ScrollState} or {@link WorkoutState}. */
    public final Object state;

    /**
     * A TimerViewModel for kind 0, or the text String for other kinds.
     */
    public final Object owner;


    /**
     * Nothing here ties the kind to the types of state and owner, so a mismatch shows up as a
     * ClassCastException on the first invoke.
     */
    public TimerDispatchLambda(final int kind, final Object state, final Object owner) {
        this.kind = kind;
        this.state = state;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        final int kind = this.kind;

        switch (kind) {
            case 0:
                return TimerScreenKt.topAppBar((WorkoutState) this.state, (TimerViewModel) this.owner,
                        (Composer)p1, (Integer)p2);
            default:
                return BusDialogDefaultsKt.renderScrollableText((ScrollState) this.state, (String) this.owner,
                        (Composer)p1, (Integer)p2);
        }
    }
}

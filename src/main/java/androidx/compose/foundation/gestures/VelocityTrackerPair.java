/*
 * Groups two independent one-dimensional velocity trackers, each built with the same constructor
 * flag, so callers can feed and read them separately.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.ui.input.pointer.util.VelocityTracker1D;

import org.jetbrains.annotations.NotNull;

public final class VelocityTrackerPair {

    @NotNull
    public final VelocityTracker1D first = new VelocityTracker1D(true);

    @NotNull
    public final VelocityTracker1D second = new VelocityTracker1D(true);
}

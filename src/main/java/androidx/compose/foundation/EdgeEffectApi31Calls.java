/*
 * Wraps three EdgeEffect calls that need API 31 so that each falls back instead of throwing:
 * building an effect without an attribute set, reading the current stretch distance, and pulling
 * by a distance.
 */
package androidx.compose.foundation;

import android.content.Context;
import android.widget.EdgeEffect;

import androidx.annotation.RequiresApi;

import org.jetbrains.annotations.NotNull;

@RequiresApi(31)
public final class EdgeEffectApi31Calls {

    @NotNull
    public static EdgeEffect a(@NotNull Context context) {
        EdgeEffect edgeEffect;
        // The two-argument constructor is tried first, and if it throws, the context-only
        // constructor is used.
        try {
            edgeEffect = new EdgeEffect(context, null);
        } catch (Throwable e) {
            edgeEffect = new EdgeEffect(context);
        }
        return edgeEffect;
    }

    public static float b(@NotNull EdgeEffect edgeEffect) {
        float distance;
        try {
            distance = edgeEffect.getDistance();
        } catch (Throwable e) {
            distance = 0.0f;
        }
        return distance;
    }

    public static float c(@NotNull EdgeEffect edgeEffect, float deltaDistance, float displacement) {
        float pulledDistance;
        // On failure the plain onPull still applies the pull, but 0 is reported as the distance
        // consumed.
        try {
            pulledDistance = edgeEffect.onPullDistance(deltaDistance, displacement);
        } catch (Throwable e) {
            edgeEffect.onPull(deltaDistance, displacement);
            pulledDistance = 0.0f;
        }
        return pulledDistance;
    }
}

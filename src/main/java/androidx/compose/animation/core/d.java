/*
 * Groups static helpers that add fixed sequences of move, line and close commands to a
 * PathBuilder, build strings by chained appends, and write one boolean preference. The same class
 * also acts as an Interpolator, reading the named overshoot curve from the constraint-layout
 * easing utilities, and as an activity-result callback that forwards each result to the super home
 * tab fragment.
 */
package androidx.compose.animation.core;

import android.content.SharedPreferences;

import androidx.activity.result.ActivityResultCallback;
import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.compose.ui.internal.InlineClassHelperKt;
import androidx.constraintlayout.core.state.Interpolator;

import com.yahoo.mobile.client.android.oldpilot.newsland.home.superhome.SuperHomeTabFragment;
import com.yahoo.mobile.client.android.oldpilot.woodfish.WoodfishActivityResult;

import kotlin.KotlinNothingValueException;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public final class d implements Interpolator, ActivityResultCallback {
    /**
     * Starts a new, open path at (x, y) with one relative segment; the caller adds further
     * commands and closes it.
     */
    public static PathBuilder a(float x, float y, float dx, float dy) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(x, y);
        pathBuilder.lineToRelative(dx, dy);
        return pathBuilder;
    }

    /**
     * Draws a relative segment and then a horizontal line to absolute x, and closes the subpath
     * back to its last moveTo point.
     */
    public static void h(PathBuilder pathBuilder, float dx, float dy, float x) {
        pathBuilder.lineToRelative(dx, dy);
        pathBuilder.horizontalLineTo(x);
        pathBuilder.close();
    }

    public static KotlinNothingValueException f(String message) {
        InlineClassHelperKt.throwIllegalStateExceptionForNullCheck(message);
        return new KotlinNothingValueException();
    }

    /**
     * Returns the builder unfinished so callers can keep appending; e("x", "y", "=", 5L) holds
     * "xy=5".
     */
    public static StringBuilder e(String prefix, String text, String separator, long value) {
        return new StringBuilder(prefix).append(text).append(separator).append(value);
    }

    /**
     * apply() queues the write asynchronously and reports no success value, unlike commit().
     */
    public static void g(SharedPreferences sharedPreferences, String key, boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void k(PathBuilder pathBuilder, float x, float y, float y1) {
        pathBuilder.lineTo(x, y);
        pathBuilder.verticalLineTo(y1);
        pathBuilder.close();
    }

    public static String b(long value, String prefix) {
        return new StringBuilder(prefix).append(value).toString();
    }

    public static void l(PathBuilder pathBuilder, float dx, float dy, float x, float dy1) {
        pathBuilder.lineToRelative(dx, dy);
        pathBuilder.horizontalLineTo(x);
        pathBuilder.verticalLineToRelative(dy1);
    }

    /**
     * Closes the current subpath before moving, so the relative segments that follow begin a new
     * subpath at (x, y).
     */
    public static void i(PathBuilder pathBuilder, float x, float y, float dy, float dx) {
        pathBuilder.close();
        pathBuilder.moveTo(x, y);
        pathBuilder.verticalLineToRelative(dy);
        pathBuilder.horizontalLineToRelative(dx);
    }

    public static PathBuilder j(float x, float y, float x1, float y1) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(x, y);
        pathBuilder.horizontalLineTo(x1);
        pathBuilder.verticalLineTo(y1);
        return pathBuilder;
    }

    /**
     * For example, c("size=", 12, ';') returns "size=12;".
     */
    public static String c(String prefix, int value, char suffix) {
        return new StringBuilder(prefix).append(value).append(suffix).toString();
    }

    public static String d(String prefix, ASN1ObjectIdentifier identifier) {
        return new StringBuilder(prefix).append(identifier).toString();
    }

    @Override
    public void onActivityResult(Object result) {
        // The result is cast without a check, so any other result type fails with a
        // ClassCastException.
        SuperHomeTabFragment.onWoodfishResult((WoodfishActivityResult) result);
    }

    @Override
    public float getInterpolation(float f) {
        // Looks up and parses the curve by name on every call rather than keeping it.
        return (float) androidx.constraintlayout.core.motion.utils.Easing.getInterpolator("overshoot").get(f);
    }
}

/*
 * Holds static helpers for size arithmetic, string assembly, security-provider registration and
 * PathBuilder command sequences. One instance also fills several single-method roles: a media3
 * listener event that reports a timeout error, a progressive extractor factory, a consumer that
 * clears a player wrapper's items, a spline interpolator, and a key translator for an immutable
 * sorted map builder.
 */
package androidx.compose.animation.core;

import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.constraintlayout.core.state.Interpolator;
import androidx.media3.common.Player;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.ExoTimeoutException;
import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.source.MediaParserExtractorAdapter;
import androidx.media3.exoplayer.source.ProgressiveMediaExtractor;
import androidx.media3.session.PlayerWrapper;

import com.google.android.recaptcha.internal.zzln;
import com.google.common.collect.ImmutableMap;
import com.google.crypto.tink.shaded.protobuf.CodedOutputStream;
import com.google.firebase.database.collection.ImmutableSortedMap;

import java.util.List;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider;

public final class e
        implements Interpolator,
                ListenerSet.Event,
                ProgressiveMediaExtractor.Factory,
                Consumer,
                ImmutableSortedMap.Builder.KeyTranslator {
    public static int a(int value, int size, int extra) {
        return zzln.zzA(value) + size + extra;
    }

    /**
     * Linear remap; for example, b(7, 2, 3, 10) = (7-2)*3+10 = 25.
     */
    public static int b(int value, int offset, int scale, int base) {
        return (value - offset) * scale + base;
    }

    /**
     * Appends both strings to the caller's builder, which changes it, and returns the builder's
     * whole contents rather than only the appended part.
     */
    public static String c(StringBuilder sb, String first, String second) {
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }

    /**
     * Final step for a path: a horizontal line to x, a close, and then the accumulated node list
     * is returned for use as vector data.
     */
    public static List g(PathBuilder pathBuilder, float x) {
        pathBuilder.horizontalLineTo(x);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    public static void i(PathBuilder pathBuilder, float dx, float x, float y) {
        pathBuilder.horizontalLineToRelative(dx);
        pathBuilder.close();
        pathBuilder.moveTo(x, y);
    }

    public static List h(PathBuilder pathBuilder, float dx, float dy, float x, float y) {
        pathBuilder.horizontalLineToRelative(dx);
        pathBuilder.verticalLineToRelative(dy);
        pathBuilder.horizontalLineTo(x);
        pathBuilder.verticalLineTo(y);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    public static StringBuilder e(String prefix, float first, String separator, float second, String suffix) {
        return new StringBuilder(prefix).append(first).append(separator).append(second).append(suffix);
    }

    public static void m(PathBuilder pathBuilder, float dy, float dx, float y, float x) {
        pathBuilder.verticalLineToRelative(dy);
        pathBuilder.horizontalLineToRelative(dx);
        pathBuilder.verticalLineTo(y);
        pathBuilder.horizontalLineTo(x);
        pathBuilder.close();
    }

    /**
     * Registers an algorithm under the builder's text followed by the identifier's string form,
     * mapped to className. It then returns a fresh builder that starts with nextPrefix, so calls
     * can chain across identifiers.
     */
    public static StringBuilder f(String className, String nextPrefix, StringBuilder sb, ASN1ObjectIdentifier identifier, ConfigurableProvider provider) {
        sb.append(identifier);
        provider.addAlgorithm(sb.toString(), className);
        return new StringBuilder(nextPrefix);
    }

    public static StringBuilder d(int value, String prefix, String second, String third, String fourth) {
        return new StringBuilder(prefix).append(value).append(second).append(third).append(fourth);
    }

    /**
     * Ends one subpath at (x, y), closes it, and starts the next one at (x1, y1) without drawing
     * between them.
     */
    public static void j(PathBuilder pathBuilder, float x, float y, float x1, float y1) {
        pathBuilder.lineTo(x, y);
        pathBuilder.close();
        pathBuilder.moveTo(x1, y1);
    }

    public static void l(PathBuilder pathBuilder, float dx, float dy, float dx1, float dy1) {
        pathBuilder.horizontalLineToRelative(dx);
        pathBuilder.verticalLineToRelative(dy);
        pathBuilder.horizontalLineToRelative(dx1);
        pathBuilder.verticalLineToRelative(dy1);
        pathBuilder.close();
    }

    /**
     * The player arrives as an Object; any type other than PlayerWrapper fails the cast.
     */
    @Override
    public void accept(Object player) {
        ((PlayerWrapper) player).clearMediaItems();
    }

    /**
     * Builds the adapter with an empty ImmutableMap, so it is given no parameters.
     */
    @Override
    public ProgressiveMediaExtractor createProgressiveMediaExtractor(PlayerId playerId) {
        return new MediaParserExtractorAdapter(playerId, ImmutableMap.of());
    }

    /**
     * The spline string is parsed again on each call; its ten control values rise to 1.0, dip to
     * 0.8 and return to 1.0.
     */
    @Override
    public float getInterpolation(float f) {
        return (float) androidx.constraintlayout.core.motion.utils.Easing.getInterpolator("spline(0.0, 0.2, 0.4, 0.6, 0.8 ,1.0, 0.8, 1.0, 0.9, 1.0)").get(f);
    }

    /**
     * Notifies each listener with an unexpected-type ExoPlaybackException that wraps a timeout and
     * carries the given error code.
     */
    @Override
    public void invoke(Object listener) {
        ((Player.Listener) listener).onPlayerError(ExoPlaybackException.createForUnexpected(new ExoTimeoutException(1), 1003));
    }

    @Override
    public Object translate(Object key) {
        return ImmutableSortedMap.Builder.a(key);
    }

    /**
     * Adds three precomputed sizes to the untagged varint size of value as an unsigned 32-bit
     * integer; for example, any value below 128 takes 1 byte.
     */
    public static int k(int value, int size1, int size2, int size3) {
        return CodedOutputStream.computeUInt32SizeNoTag(value) + size1 + size2 + size3;
    }
}

/*
 * Collects static helpers for PathBuilder command sequences, string appends, inspector values,
 * ASN.1 octet extraction and vertical centering arithmetic. One instance also acts as an
 * image-request event listener factory that returns no-op listeners, and as a toast dismiss
 * handler that warms up the toast utilities.
 */
package androidx.compose.animation;

import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.platform.InspectorInfo;
import androidx.compose.ui.platform.ValueElementSequence;

import coil.EventListener;
import coil.request.ImageRequest;

import com.google.android.gms.internal.measurement.zzlm;
import com.yahoo.mobile.client.android.abu.common.utils.FujiToastUtils;
import com.yahoo.widget.FujiSuperToastBuilder;

import java.util.List;

import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;

public final class k implements EventListener.Factory, FujiSuperToastBuilder.IDismissButtonPressedListener {
    public static int a(int value, int size, int extra) {
        return zzlm.zzz(value) + size + extra;
    }

    /**
     * Used as the last step on a builder: it closes the path and returns the accumulated nodes.
     */
    public static List e(PathBuilder pathBuilder, float y, float dx) {
        pathBuilder.verticalLineTo(y);
        pathBuilder.horizontalLineToRelative(dx);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    /**
     * Appends value, text and suffix to the caller's builder in that order and returns nothing, so
     * the builder itself carries the result.
     */
    public static void g(long value, String text, String suffix, StringBuilder sb) {
        sb.append(value);
        sb.append(text);
        sb.append(suffix);
    }

    public static void i(PathBuilder pathBuilder, float x, float y, float x1, float dy) {
        pathBuilder.moveTo(x, y);
        pathBuilder.horizontalLineTo(x1);
        pathBuilder.verticalLineToRelative(dy);
    }

    /**
     * getInstance rejects an element that is not an octet string, so the sequence must hold one at
     * index.
     */
    public static byte[] j(ASN1Sequence sequence, int index) {
        return ASN1OctetString.getInstance(sequence.getObjectAt(index)).getOctets();
    }

    public static PathBuilder c(float x, float y, float y1, float dx, float y2) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(x, y);
        pathBuilder.verticalLineTo(y1);
        pathBuilder.horizontalLineToRelative(dx);
        pathBuilder.verticalLineTo(y2);
        return pathBuilder;
    }

    /**
     * Sets the named value on the caller's sequence and then returns the inspector's properties
     * sequence, which lets the caller keep chaining.
     */
    public static ValueElementSequence d(float value, ValueElementSequence valueElementSequence, String name, InspectorInfo inspectorInfo) {
        valueElementSequence.set(name, value);
        return inspectorInfo.getProperties();
    }

    /**
     * With divisor 2 this is the offset that centers a child vertically: total 100 and height 40
     * give (100-40)/2 = 30. A child taller than total gives a negative offset.
     */
    public static int b(int total, int divisor, Placeable placeable) {
        return (total - placeable.getHeight()) / divisor;
    }

    public static List f(PathBuilder pathBuilder, float x, float y, float dx) {
        pathBuilder.lineTo(x, y);
        pathBuilder.horizontalLineToRelative(dx);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    public static void h(PathBuilder pathBuilder, float dx, float dy, float y) {
        pathBuilder.lineToRelative(dx, dy);
        pathBuilder.verticalLineTo(y);
        pathBuilder.close();
    }

    public static void k(PathBuilder pathBuilder, float x, float dy, float x1) {
        pathBuilder.horizontalLineTo(x);
        pathBuilder.verticalLineToRelative(dy);
        pathBuilder.horizontalLineTo(x1);
        pathBuilder.close();
    }

    @Override
    public void dismissPressed() {
        FujiToastUtils.warmUp();
    }

    @Override
    public EventListener create(ImageRequest imageRequest) {
        // Returns the shared no-op listener for every request, so no image events are observed.
        return EventListener.NONE;
    }
}

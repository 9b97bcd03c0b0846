/*
 * Casts an untyped object to SegmentFinder. A null passes through as null, and any other type
 * throws ClassCastException.
 */
package androidx.compose.foundation.text.input.internal;

import android.text.SegmentFinder;

public final class SegmentFinderHelper {

    public static SegmentFinder asSegmentFinder(Object segmentFinder) {
        return (SegmentFinder) segmentFinder;
    }
}

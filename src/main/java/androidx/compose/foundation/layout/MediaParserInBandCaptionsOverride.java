/*
 * Turns on the MediaParser parameter that overrides in-band caption declarations for the given
 * parser.
 */
package androidx.compose.foundation.layout;

import android.media.MediaParser;

public final class MediaParserInBandCaptionsOverride {
    public static void f(MediaParser mp) {
        mp.setParameter("android.media.mediaParser.overrideInBandCaptionDeclarations", true);
    }
}

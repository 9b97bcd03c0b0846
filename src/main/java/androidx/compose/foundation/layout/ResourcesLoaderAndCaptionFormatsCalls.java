/*
 * Creates an empty platform resources loader, and sets the MediaParser caption formats parameter
 * to a list the caller supplies.
 */
package androidx.compose.foundation.layout;

import android.content.res.loader.ResourcesLoader;
import android.media.MediaParser;

import java.util.ArrayList;

public final class ResourcesLoaderAndCaptionFormatsCalls {
    public static ResourcesLoader b() {
        return new ResourcesLoader();
    }

    public static void e(MediaParser mp, ArrayList aList) {
        mp.setParameter("android.media.mediaParser.exposeCaptionFormats", aList);
    }
}

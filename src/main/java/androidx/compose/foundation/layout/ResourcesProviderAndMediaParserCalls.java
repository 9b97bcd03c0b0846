/*
 * Loads a resources provider from a file descriptor that holds a resource table, and makes a
 * MediaParser expose its chunk index as a media format.
 */
package androidx.compose.foundation.layout;

import android.content.res.loader.ResourcesProvider;
import android.media.MediaParser;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

public final class ResourcesProviderAndMediaParserCalls {
    public static ResourcesProvider b(ParcelFileDescriptor parcelFD) throws IOException {
        // Read failures reach the caller as IOException.
        return ResourcesProvider.loadFromTable(parcelFD, null);
    }

    public static void e(MediaParser mp) {
        mp.setParameter("android.media.mediaParser.exposeChunkIndexAsMediaFormat", true);
    }
}

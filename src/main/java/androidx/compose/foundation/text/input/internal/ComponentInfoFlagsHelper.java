/*
 * Wraps a fixed flag value in PackageManager.ComponentInfoFlags for component queries that take
 * typed flags.
 */
package androidx.compose.foundation.text.input.internal;

import android.content.pm.PackageManager;

public final class ComponentInfoFlagsHelper {
    public static PackageManager.ComponentInfoFlags a() {
        return PackageManager.ComponentInfoFlags.of(640);
    }
}

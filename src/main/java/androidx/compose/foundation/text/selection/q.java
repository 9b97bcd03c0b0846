package androidx.compose.foundation.text.selection;

import android.graphics.ImageDecoder;
import android.webkit.TracingConfig;

public final class q {
    public static TracingConfig.Builder e() {
        return new TracingConfig.Builder();
    }

    /**
     * Passes the allocator as a raw platform int; p.e passes a different one.
     */
    public static void f(ImageDecoder imageDecoder) {
        imageDecoder.setAllocator(1);
    }
}

package androidx.compose.foundation.text.selection;

import android.graphics.ImageDecoder;
import android.webkit.TracingConfig;

public final class TracingConfigAndSoftwareAllocatorOutline {
    public static TracingConfig.Builder e() {
        return new TracingConfig.Builder();
    }

    /**
     * Passes the allocator as a raw platform int; HardwareAllocatorSetter.e passes a different one.
     */
    public static void f(ImageDecoder imageDecoder) {
        imageDecoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
    }
}

package androidx.compose.foundation.text.selection;

import android.graphics.ImageDecoder;

public final class HardwareAllocatorSetter {
    /**
     * Passes the allocator as a raw platform int; TracingConfigAndSoftwareAllocatorOutline.f passes a different one.
     */
    public static void e(ImageDecoder imageDecoder) {
        imageDecoder.setAllocator(ImageDecoder.ALLOCATOR_HARDWARE);
    }
}

package androidx.compose.foundation.text.selection;

import android.graphics.ImageDecoder;

public final class p {
    /**
     * Passes the allocator as a raw platform int; q.f passes a different one.
     */
    public static void e(ImageDecoder imageDecoder) {
        imageDecoder.setAllocator(3);
    }
}

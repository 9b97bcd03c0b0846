package androidx.compose.foundation.text.input.internal;

public final class v0 {
    /**
     * Does nothing.
     */
    public static void g() {}
}

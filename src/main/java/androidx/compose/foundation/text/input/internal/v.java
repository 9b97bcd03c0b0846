package androidx.compose.foundation.text.input.internal;

public final class v {
    /**
     * Does nothing.
     */
    public static void e() {}
}

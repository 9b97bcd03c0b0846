package androidx.compose.foundation.layout;

public final class w2 {
    /**
     * Has no body, so calling it has no effect.
     */
    public static void e() {
    }
}

/*
 * Holds one static method whose empty body changes nothing.
 */
package androidx.compose.foundation.text.input.internal;

public final class NoOpHelper {
    /**
     * Does nothing.
     */
    public static void e() {}
}

/*
 * Holds one static method that takes no arguments and does nothing.
 */
package androidx.compose.foundation.layout;

public final class NoOpOutline {
    public static void e() {
    }
}

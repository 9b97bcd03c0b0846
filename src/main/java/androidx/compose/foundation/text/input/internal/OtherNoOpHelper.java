/*
 * Holds one static method g, whose body is empty.
 */
package androidx.compose.foundation.text.input.internal;

public final class OtherNoOpHelper {
    /**
     * Does nothing.
     */
    public static void g() {}
}

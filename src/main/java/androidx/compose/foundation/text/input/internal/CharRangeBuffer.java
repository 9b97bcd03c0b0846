/*
 * Holds a char array, a start and end index into it, and a cursor, all of them public and
 * changeable.
 */
package androidx.compose.foundation.text.input.internal;

import org.jetbrains.annotations.NotNull;

public final class CharRangeBuffer {

    public int cursor;

    @NotNull
    public char[] chars;

    public int start;

    public int end;

    /**
     * Computed as end minus start: start 3 and end 10 give 7. Nothing here stops end from falling
     * below start.
     */
    public final int length() {
        return this.end - this.start;
    }

    @Override
    @NotNull
    public final String toString() {
        return "";
    }
}

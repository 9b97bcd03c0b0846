/*
 * Masks input by returning one stored character for any codepoint; equality, hashing and text form
 * all read only that character.
 */
package androidx.compose.foundation.text.input.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Replaces every codepoint with one fixed character, as for masked input; equality and hashing
 * depend only on that character.
 */
public final class FixedCharMaskTransformation implements CodepointTransformation {
    public final char character;

    public FixedCharMaskTransformation(char character) {
        this.character = character;
    }

    public boolean equals(@Nullable Object other) {
        if (this == other) return true;
        if (!(other instanceof FixedCharMaskTransformation)) return false;
        FixedCharMaskTransformation that = (FixedCharMaskTransformation) other;
        return this.character == that.character;
    }

    public int hashCode() {
        // Equal mask characters give equal hashes, matching equals.
        return Character.hashCode(this.character);
    }

    @NotNull
    public String toString() {
        // The label says MaskCodepointTransformation rather than the class name.
        return "MaskCodepointTransformation(character=" + character + ")";
    }

    @Override
    public int transform(int codepoint, int index) {
        // The codepoint and index are never read, so with character '*' every position, e.g.
        // transform('a', 3), yields '*' as an int.
        return character;
    }
}

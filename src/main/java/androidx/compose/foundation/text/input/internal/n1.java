package androidx.compose.foundation.text.input.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Replaces every codepoint with one fixed character, as for masked input; equality and hashing
 * depend only on that character.
 */
public final class n1 implements CodepointTransformation {
    public final char a;

    public n1(char character) {
        this.a = character;
    }

    public boolean equals(@Nullable Object other) {
        if (this == other) return true;
        if (!(other instanceof n1)) return false;
        n1 that = (n1) other;
        return this.a == that.a;
    }

    public int hashCode() {
        return Character.hashCode(this.a);
    }

    @NotNull
    public String toString() {
        return "MaskCodepointTransformation(character=" + a + ")";
    }

    @Override
    public int transform(int codepoint, int index) {
        return a;
    }
}

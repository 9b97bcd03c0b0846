/*
 * A mark-read response with no fields of its own, kept as a separate type and built through the
 * shared builder chain. Equality depends only on type, so every pair of instances compares equal
 * regardless of any parent state.
 */
package com.syvatix.sdk.im.message;

public class LTMarkReadResponse extends LTMessageResponse {
    public LTMarkReadResponse(LTMarkReadResponseBuilder<?, ?> b) {
        super(b);
    }

    public static LTMarkReadResponseBuilder<?, ?> builder() {
        return new LTMarkReadResponseBuilderImpl();
    }

    /**
     * Equal to any LTMarkReadResponse whose canEqual accepts this one; the parent's fields play no
     * part.
     */
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof LTMarkReadResponse)) return false;
        LTMarkReadResponse other = (LTMarkReadResponse) o;
        if (!other.canEqual(this)) return false;
        return true;
    }

    public boolean canEqual(Object other) {
        return other instanceof LTMarkReadResponse;
    }

    /**
     * Always 1, which keeps hashing consistent with the type-only equality.
     */
    public int hashCode() {
        int result = 1;
        return result;
    }

    public String toString() {
        return "LTMarkReadResponse()";
    }

    public LTMarkReadResponse() {
    }

    /**
     * Only fixes the builder's self() and build() types; all settable values come from the parent
     * builder.
     */
    public static abstract class LTMarkReadResponseBuilder<C extends LTMarkReadResponse, B extends LTMarkReadResponseBuilder<C, B>> extends LTMessageResponseBuilder<C, B> {
        public abstract B self();

        public abstract C build();

        public String toString() {
            return "LTMarkReadResponse.LTMarkReadResponseBuilder(super=" + super.toString() + ")";
        }
    }

    public static final class LTMarkReadResponseBuilderImpl extends LTMarkReadResponseBuilder<LTMarkReadResponse, LTMarkReadResponseBuilderImpl> {
        private LTMarkReadResponseBuilderImpl() {
        }

        public LTMarkReadResponseBuilderImpl self() {
            return this;
        }

        public LTMarkReadResponse build() {
            return new LTMarkReadResponse(this);
        }
    }
}

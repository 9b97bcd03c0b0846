/*
 * A mark-read-news response that adds no fields to its parent and exists as its own type, built
 * through the same builder chain with the Impl passing itself to the constructor. Its equality
 * looks only at type: any two instances are equal whatever the parent's state.
 */
package com.syvatix.sdk.im.message;

public class LTMarkReadNewsResponse extends LTMessageResponse {
    public LTMarkReadNewsResponse(LTMarkReadNewsResponseBuilder<?, ?> b) {
        super(b);
    }

    public static LTMarkReadNewsResponseBuilder<?, ?> builder() {
        return new LTMarkReadNewsResponseBuilderImpl();
    }

    /**
     * Returns true for any instance whose canEqual accepts this one; parent fields are not
     * compared.
     */
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof LTMarkReadNewsResponse)) return false;
        LTMarkReadNewsResponse other = (LTMarkReadNewsResponse) o;
        if (!other.canEqual(this)) return false;
        return true;
    }

    public boolean canEqual(Object other) {
        return other instanceof LTMarkReadNewsResponse;
    }

    /**
     * Constant 1, so every instance hashes alike, consistent with equals() treating all instances
     * as equal.
     */
    public int hashCode() {
        int result = 1;
        return result;
    }

    public String toString() {
        return "LTMarkReadNewsResponse()";
    }

    public LTMarkReadNewsResponse() {
    }

    /**
     * Adds nothing to the parent builder except the concrete self() and build() contract.
     */
    public static abstract class LTMarkReadNewsResponseBuilder<C extends LTMarkReadNewsResponse, B extends LTMarkReadNewsResponseBuilder<C, B>> extends LTMessageResponseBuilder<C, B> {
        public abstract B self();

        public abstract C build();

        public String toString() {
            return "LTMarkReadNewsResponse.LTMarkReadNewsResponseBuilder(super=" + super.toString() + ")";
        }
    }

    public static final class LTMarkReadNewsResponseBuilderImpl extends LTMarkReadNewsResponseBuilder<LTMarkReadNewsResponse, LTMarkReadNewsResponseBuilderImpl> {
        private LTMarkReadNewsResponseBuilderImpl() {
        }

        public LTMarkReadNewsResponseBuilderImpl self() {
            return this;
        }

        public LTMarkReadNewsResponse build() {
            return new LTMarkReadNewsResponse(this);
        }
    }
}

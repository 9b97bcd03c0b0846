/*
 * Carries a channel ID, a message ID and a mark timestamp, and converts to and from JSON through
 * the shared DataObjectMapper; the class is visible only within its package. Both IDs must be
 * non-null: the all-fields constructor, the setters, the builder setters and the builder-taking
 * constructor each throw NullPointerException on null, while the no-arg constructor leaves the IDs
 * unset. builder() returns the implementation, whose build() passes itself to the constructor,
 * which first hands the same builder to the superclass constructor.
 */
package com.syvatix.sdk.im.message;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.syvatix.sdk.utils.DataObjectMapper;

import java.io.IOException;

import lombok.NonNull;

class MarkReadNewsRequest extends MessageRequestAbstract {
    @NonNull
    String chID;
    @NonNull
    String msgID;
    long markTS;

    public MarkReadNewsRequest(MarkReadNewsRequestBuilder<?, ?> builder) {
        super(builder);
        // Assigns and checks in one step. A builder whose chID or msgID setter was never called
        // still holds null here, so build() fails with NullPointerException instead of producing a
        // request without IDs.
        if ((chID = builder.chID) == null) {
            throw new NullPointerException("chID is marked @NonNull but is null");
        }
        if ((msgID = builder.msgID) == null) {
            throw new NullPointerException("msgID is marked @NonNull but is null");
        }
        markTS = builder.markTS;
    }

    /**
     * Parse failures from readValue propagate to the caller as IOException instead of being
     * caught, unlike in toJsonString.
     */
    public static MarkReadNewsRequest FromJsonString(String json) throws IOException {
        return DataObjectMapper.getInstance().readValue(json, MarkReadNewsRequest.class);
    }

    public static MarkReadNewsRequestBuilder<?, ?> builder() {
        return new MarkReadNewsRequestBuilderImpl();
    }

    /**
     * Lets a subclass that overrides it refuse equality with this class, so equals stays
     * symmetric.
     */
    public boolean canEqual(Object o) {
        return o instanceof MarkReadNewsRequest;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof MarkReadNewsRequest)) {
            return false;
        }
        MarkReadNewsRequest other = (MarkReadNewsRequest) o;
        if (!other.canEqual(this)) {
            return false;
        }
        String chID = getChID();
        String otherChID = other.getChID();
        if (chID == null ? otherChID != null : !chID.equals(otherChID)) {
            return false;
        }
        String msgID = getMsgID();
        String otherMsgID = other.getMsgID();
        if (msgID == null ? otherMsgID != null : !msgID.equals(otherMsgID)) {
            return false;
        }
        return getMarkTS() == other.getMarkTS();
    }

    @NonNull
    public String getChID() {
        return chID;
    }

    public long getMarkTS() {
        return markTS;
    }

    @NonNull
    public String getMsgID() {
        return msgID;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal requests hash alike; 43 stands in for a
        // null ID.
        final int prime = 59;
        int result = 1;
        String chID = getChID();
        result = result * prime + (chID == null ? 43 : chID.hashCode());
        String msgID = getMsgID();
        result = result * prime + (msgID == null ? 43 : msgID.hashCode());
        long markTS = getMarkTS();
        // Folds the 64-bit timestamp into an int by XOR of its high and low halves. For markTS =
        // 2^32 + 5 the halves are 1 and 5, which gives 4.
        result = result * prime + (int) (markTS >>> 32 ^ markTS);
        return result;
    }

    public void setChID(@NonNull String chID)
    {
        if (chID == null) {
            throw new NullPointerException("chID is marked @NonNull but is null");
        }
        this.chID = chID;
    }

    public void setMarkTS(long markTS) {
        this.markTS = markTS;
    }

    public void setMsgID(@NonNull String msgID)
    {
        if (msgID == null) {
            throw new NullPointerException("msgID is marked @NonNull but is null");
        }
        this.msgID = msgID;
    }

    @Override
    public String toJsonString() {
        try {
            // Serialization failures are printed and swallowed, and the caller gets the empty
            // object string {} instead of an exception.
            return DataObjectMapper.getInstance().writeValueAsString(this);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        return "{}";
    }

    @Override
    public String toString() {
        return new StringBuilder("MarkReadNewsRequest(chID=").append(getChID())
                .append(", msgID=").append(getMsgID()).append(", markTS=").append(getMarkTS()).append(")").toString();
    }

    /**
     * Leaves both IDs null, so getChID and getMsgID return null until the setters are called.
     */
    public MarkReadNewsRequest() {
    }

    public MarkReadNewsRequest(@NonNull String chID, @NonNull String msgID, long markTS) {
        if (chID == null) {
            throw new NullPointerException("chID is marked @NonNull but is null");
        }
        if (msgID == null) {
            throw new NullPointerException("msgID is marked @NonNull but is null");
        }
        this.chID = chID;
        this.msgID = msgID;
        this.markTS = markTS;
    }


    /**
     * Extends the superclass builder with the same self-typed parameters, so chained calls that
     * mix inherited and own setters keep returning this builder type.
     */
    public static abstract class MarkReadNewsRequestBuilder<C extends MarkReadNewsRequest, B extends MarkReadNewsRequestBuilder<C, B>> extends MessageRequestAbstract.MessageRequestAbstractBuilder<C, B>  {
        private String chID;
        private long markTS;
        private String msgID;

        /**
         * Rejects null at once, so the error surfaces at the call that passed it rather than at
         * build().
         */
        public B chID(@NonNull String chID) {
            if (chID == null) {
                throw new NullPointerException("chID is marked @NonNull but is null");
            }
            this.chID = chID;
            return self();
        }

        public B markTS(long markTS) {
            this.markTS = markTS;
            return self();
        }

        public B msgID(@NonNull String msgID) {
            if (msgID == null) {
                throw new NullPointerException("msgID is marked @NonNull but is null");
            }
            this.msgID = msgID;
            return self();
        }

        @Override
        public String toString() {
            return new StringBuilder("MarkReadNewsRequest.MarkReadNewsRequestBuilder(super=")
                    .append(super.toString()).append(", chID=").append(chID).append(", msgID=").append(msgID)
                    .append(", markTS=").append(markTS).append(")").toString();
        }

        @Override
        public abstract C build();

        @Override
        public abstract B self();
    }
    public static final class MarkReadNewsRequestBuilderImpl extends MarkReadNewsRequestBuilder<MarkReadNewsRequest, MarkReadNewsRequestBuilderImpl> {
        private MarkReadNewsRequestBuilderImpl() {
        }

        @Override
        public MarkReadNewsRequestBuilderImpl self() {
            return this;
        }

        @Override
        public MarkReadNewsRequest build() {
            return new MarkReadNewsRequest(this);
        }
    }
}

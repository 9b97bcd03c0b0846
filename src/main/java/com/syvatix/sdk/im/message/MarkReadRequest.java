/*
 * Carries a channel ID, a mark timestamp and a message ID, and converts to and from JSON through
 * the shared DataObjectMapper. Only chID is required: the builder-taking and all-fields
 * constructors, the setter and the builder setter throw NullPointerException on a null chID, while
 * msgID may be null anywhere. builder() returns the implementation, whose build() passes itself to
 * the constructor, which first hands it to the MessageRequestAbstract constructor and then copies
 * the three fields.
 */
package com.syvatix.sdk.im.message;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.syvatix.sdk.utils.DataObjectMapper;

import java.io.IOException;

import lombok.NonNull;

public class MarkReadRequest extends MessageRequestAbstract {
    @NonNull
    String chID;
    long markTS;
    String msgID;

    public MarkReadRequest(MarkReadRequestBuilder<?, ?> builder) {
        super(builder);
        // A builder whose chID was never set still holds null, so build() throws here. markTS and
        // msgID are copied unchecked and default to 0 and null.
        if ((chID = builder.chID) == null) {
            throw new NullPointerException("chID is marked @NonNull but is null");
        }
        markTS = builder.markTS;
        msgID = builder.msgID;
    }

    /**
     * Errors from readValue propagate to the caller as IOException.
     */
    public static MarkReadRequest FromJsonString(String json) throws IOException {
        return DataObjectMapper.getInstance().readValue(json, MarkReadRequest.class);
    }

    public static MarkReadRequestBuilder<?, ?> builder() {
        return new MarkReadRequestBuilderImpl();
    }

    /**
     * A subclass that overrides this makes plain MarkReadRequest instances refuse equality with
     * it, so equals stays symmetric.
     */
    public boolean canEqual(Object o) {
        return o instanceof MarkReadRequest;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof MarkReadRequest)) {
            return false;
        }
        MarkReadRequest other = (MarkReadRequest) o;
        if (!other.canEqual(this)) {
            return false;
        }
        String chID = getChID();
        String otherChID = other.getChID();
        if (chID == null ? otherChID != null : !chID.equals(otherChID)) {
            return false;
        }
        if (getMarkTS() != other.getMarkTS()) {
            return false;
        }
        String msgID = getMsgID();
        String otherMsgID = other.getMsgID();
        // A null msgID equals only another null msgID, so a request without one never matches a
        // request that has one.
        if (msgID == null ? otherMsgID != null : !msgID.equals(otherMsgID)) {
            return false;
        }
        return true;
    }

    @NonNull
    public String getChID() {
        return chID;
    }

    public long getMarkTS() {
        return markTS;
    }

    public String getMsgID() {
        return msgID;
    }

    @Override
    public int hashCode() {
        final int prime = 59;
        int result = 1;
        String chID = getChID();
        result = result * prime + (chID == null ? 43 : chID.hashCode());
        long markTS = getMarkTS();
        // Uses the same XOR fold as Long.hashCode, so markTS = 2^32 + 5 becomes 5 ^ 1 = 4. The
        // three fields match those in equals, so equal requests hash alike.
        result = result * prime + (int) (markTS ^ markTS >>> 32);
        String msgID = getMsgID();
        result = result * prime + (msgID == null ? 43 : msgID.hashCode());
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

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    @Override
    public String toJsonString() {
        // On a serialization error the stack trace is printed and {} is returned, so callers get a
        // string rather than an exception.
        try {
            return DataObjectMapper.getInstance().writeValueAsString(this);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        return "{}";
    }

    @Override
    public String toString() {
        return "MarkReadRequest(chID=" + getChID() + ", markTS=" + getMarkTS() + ", msgID=" + getMsgID() + ")";
    }

    /**
     * Leaves chID null and markTS 0 until they are set.
     */
    public MarkReadRequest() {
    }

    public MarkReadRequest(@NonNull String chID, long markTS, String msgID) {
        if (chID == null) {
            throw new NullPointerException("chID is marked @NonNull but is null");
        }
        this.chID = chID;
        this.markTS = markTS;
        this.msgID = msgID;
    }


    /**
     * Self-typed builder layered on the superclass builder. chID is checked at its setter and
     * again at build time, because an unset chID is also null.
     */
    public static abstract class MarkReadRequestBuilder<C extends MarkReadRequest, B extends MarkReadRequestBuilder<C, B>> extends MessageRequestAbstract.MessageRequestAbstractBuilder<C, B> {
        private String chID;
        private long markTS;
        private String msgID;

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

        /**
         * Accepts null, since nothing in this class requires msgID.
         */
        public B msgID(String msgID) {
            this.msgID = msgID;
            return self();
        }

        @Override
        public String toString() {
            return new StringBuilder("MarkReadRequest.MarkReadRequestBuilder(super=")
                    .append(super.toString()).append(", chID=").append(chID).append(", markTS=").append(markTS)
                    .append(", msgID=").append(msgID).append(")").toString();
        }

        @Override
        public abstract C build();

        @Override
        public abstract B self();
    }
    /**
     * Its private constructor means instances are created inside MarkReadRequest, as builder()
     * does, and each build() call returns a new request.
     */
    public static final class MarkReadRequestBuilderImpl extends MarkReadRequestBuilder<MarkReadRequest, MarkReadRequestBuilderImpl> {
        private MarkReadRequestBuilderImpl() {
        }

        @Override
        public MarkReadRequestBuilderImpl self() {
            return this;
        }

        @Override
        public MarkReadRequest build() {
            return new MarkReadRequest(this);
        }
    }
}

/*
 * Base class for outgoing messages, holding the six fields every message shares: transaction,
 * channel, channel type, reply, parent message and group. The class has getters only, so these
 * values are set through a builder. A subclass builder extends LTMessageBuilder, and its build()
 * calls the protected constructor, which copies the builder's fields. $fillValuesFrom copies an
 * existing instance's fields back into a builder, so a copy can be made and changed.
 */
package com.syvatix.sdk.im.message;

import com.syvatix.sdk.im.channels.LTChannelType;

import lombok.Getter;

@Getter
public abstract class LTMessage {

	private String transID;
	private String chID;
	private LTChannelType chType;
	private LTReplyMessage replyMessage;
	private String parentMsgID;
	private String groupID;

	/**
	 * Leaves all six shared fields null.
	 */
	public LTMessage() {
	}

	/**
	 * Subclass constructors pass their own builder here so that the shared fields are copied once,
	 * in one place.
	 */
	protected LTMessage(LTMessageBuilder<?, ?> b) {
		this.transID = b.transID;
		this.chID = b.chID;
		this.chType = b.chType;
		this.replyMessage = b.replyMessage;
		this.parentMsgID = b.parentMsgID;
		this.groupID = b.groupID;
	}

	public abstract LTMessageType getMsgType();

    public abstract LTMessageBuilder<?, ?> toBuilder();

    /**
     * Written out as Lombok's @SuperBuilder would generate it, so that Kotlin callers see the
     * setters that the subclass builders inherit.
     */
    public abstract static class LTMessageBuilder<C extends LTMessage, B extends LTMessageBuilder<C, B>> {
        private String transID;
        private String chID;
        private LTChannelType chType;
        private LTReplyMessage replyMessage;
        private String parentMsgID;
        private String groupID;

        /**
         * Static so that it can read the private fields of both the message and the builder.
         */
        private static void $fillValuesFromInstanceIntoBuilder(LTMessage instance, LTMessageBuilder<?, ?> b) {
            b.transID(instance.transID);
            b.chID(instance.chID);
            b.chType(instance.chType);
            b.replyMessage(instance.replyMessage);
            b.parentMsgID(instance.parentMsgID);
            b.groupID(instance.groupID);
        }

        protected B $fillValuesFrom(C instance) {
            LTMessageBuilder.$fillValuesFromInstanceIntoBuilder(instance, this);
            return self();
        }

        public B transID(String transID) {
            this.transID = transID;
            return self();
        }

        public B chID(String chID) {
            this.chID = chID;
            return self();
        }

        public B chType(LTChannelType chType) {
            this.chType = chType;
            return self();
        }

        public B replyMessage(LTReplyMessage replyMessage) {
            this.replyMessage = replyMessage;
            return self();
        }

        public B parentMsgID(String parentMsgID) {
            this.parentMsgID = parentMsgID;
            return self();
        }

        public B groupID(String groupID) {
            this.groupID = groupID;
            return self();
        }

        /**
         * Returns the concrete builder, so chained calls such as chID(...).transID(...) keep the
         * subclass type and its own setters stay reachable.
         */
        protected abstract B self();

        public abstract C build();

        public String toString() {
            return "LTMessage.LTMessageBuilder(transID=" + this.transID + ", chID=" + this.chID + ", chType=" + this.chType + ", replyMessage=" + this.replyMessage + ", parentMsgID=" + this.parentMsgID + ", groupID=" + this.groupID + ")";
        }
    }
}

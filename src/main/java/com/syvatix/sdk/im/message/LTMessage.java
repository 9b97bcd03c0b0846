package com.syvatix.sdk.im.message;

import com.syvatix.sdk.im.channels.LTChannelType;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

/**
 * Getters only. Fields change through toBuilder, which copies every field into a new builder.
 */
@Getter
@SuperBuilder(toBuilder = true)
@NoArgsConstructor
public abstract class LTMessage {

	private String transID;
	private String chID;
	private LTChannelType chType;
	private LTReplyMessage replyMessage;
	private String parentMsgID;
	private String groupID;

	/**
	 * Each concrete message reports its own type.
	 */
	public abstract LTMessageType getMsgType();

    /**
     * Subclasses return their own builder so the copy keeps the concrete type.
     */
    public abstract LTMessageBuilder<?, ?> toBuilder();
}

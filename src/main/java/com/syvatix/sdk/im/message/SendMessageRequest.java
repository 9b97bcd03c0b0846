/*
 * Holds the data for a request that sends a message to a channel: the channel, content, type,
 * attachment details, scheduling, reply and grouping data. JSON comes in through FromJsonString
 * and goes out through toJsonString, both using the shared DataObjectMapper instance. An instance
 * can be built three ways: Jackson through the no-arg constructor, the all-args constructor, or
 * builder(), where each chained setter fills the builder and build() passes the builder to the
 * builder constructor. equals, hashCode and toString look only at the sixteen fields declared
 * here, never at those inherited from MessageRequestAbstract.
 */
package com.syvatix.sdk.im.message;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.syvatix.sdk.im.channels.LTChannelType;
import com.syvatix.sdk.utils.DataObjectMapper;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import lombok.NoArgsConstructor;

/**
 * The generated no-arg constructor lets Jackson create an empty instance in FromJsonString before
 * it fills the properties.
 */
@NoArgsConstructor
class SendMessageRequest extends MessageRequestAbstract {

    private String chID;
    private LTChannelType chType;
    private String msgContent;
    private LTMessageType msgType;
    /**
     * A boxed Boolean, so an unset value stays null; equals treats null and false as different
     * values.
     */
    private Boolean encrypted;
    private String msgTagUser;
    private String msgCategory;
    private String filename;
    private String extInfo;
    private Long timeToSend;
    /**
     * Each child message is an untyped map, so nothing here checks its keys or value types; equals
     * and hashCode compare the maps entry by entry.
     */
    List<Map<String, Object>> childMessages;
    private Long filesize;
    /**
     * When this is non-null, toJsonString hands the request to ExtInfoParser before serializing
     * it.
     */
    private LTReplyMessage replyMessage;
    private String parentMsgID;
    private Long customizeBits;
    private String groupID;

    /**
     * Jackson creates the object with the no-arg constructor and fills it from the body; malformed
     * JSON surfaces as an IOException (JsonProcessingException is a subclass of it) rather than a
     * null result.
     */
    public static SendMessageRequest FromJsonString(String body) throws IOException {
        return DataObjectMapper.getInstance().readValue(body, SendMessageRequest.class);
    }

    /**
     * Returns the concrete builder typed through wildcards, so the chained setters and build()
     * produce a SendMessageRequest without a cast.
     */
    public static SendMessageRequestBuilder<?, ?> builder() {
        return new SendMessageRequestBuilderImpl();
    }

    /**
     * Compares the sixteen fields in declaration order and stops at the first mismatch; inherited
     * fields are not compared, so two requests that differ only in MessageRequestAbstract state
     * count as equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SendMessageRequest)) {
            return false;
        }
        final SendMessageRequest other = (SendMessageRequest) o;
        // Asking the other object's canEqual keeps equality symmetric: a subclass that overrides
        // canEqual to reject plain instances makes both directions return false.
        if (!other.canEqual((Object) this)) {
            return false;
        }
        final Object this$chID = this.getChID();
        final Object other$chID = other.getChID();
        // Null-safe check: two nulls match, and a null against a non-null value fails; the same
        // pattern repeats for every field below.
        if (this$chID == null ? other$chID != null : !this$chID.equals(other$chID)) {
            return false;
        }
        final Object this$chType = this.getChType();
        final Object other$chType = other.getChType();
        if (this$chType == null ? other$chType != null : !this$chType.equals(other$chType)) {
            return false;
        }
        final Object this$msgContent = this.getMsgContent();
        final Object other$msgContent = other.getMsgContent();
        if (this$msgContent == null ? other$msgContent != null : !this$msgContent.equals(other$msgContent)) {
            return false;
        }
        final Object this$msgType = this.getMsgType();
        final Object other$msgType = other.getMsgType();
        if (this$msgType == null ? other$msgType != null : !this$msgType.equals(other$msgType)) {
            return false;
        }
        final Object this$encrypted = this.getEncrypted();
        final Object other$encrypted = other.getEncrypted();
        if (this$encrypted == null ? other$encrypted != null : !this$encrypted.equals(other$encrypted)) {
            return false;
        }
        final Object this$msgTagUser = this.getMsgTagUser();
        final Object other$msgTagUser = other.getMsgTagUser();
        if (this$msgTagUser == null ? other$msgTagUser != null : !this$msgTagUser.equals(other$msgTagUser)) {
            return false;
        }
        final Object this$msgCategory = this.getMsgCategory();
        final Object other$msgCategory = other.getMsgCategory();
        if (this$msgCategory == null ? other$msgCategory != null : !this$msgCategory.equals(other$msgCategory)) {
            return false;
        }
        final Object this$filename = this.getFilename();
        final Object other$filename = other.getFilename();
        if (this$filename == null ? other$filename != null : !this$filename.equals(other$filename)) {
            return false;
        }
        final Object this$extInfo = this.getExtInfo();
        final Object other$extInfo = other.getExtInfo();
        if (this$extInfo == null ? other$extInfo != null : !this$extInfo.equals(other$extInfo)) {
            return false;
        }
        final Object this$timeToSend = this.getTimeToSend();
        final Object other$timeToSend = other.getTimeToSend();
        if (this$timeToSend == null ? other$timeToSend != null : !this$timeToSend.equals(other$timeToSend)) {
            return false;
        }
        final Object this$childMessages = this.getChildMessages();
        final Object other$childMessages = other.getChildMessages();
        // List.equals compares element by element and in order, so the same child maps in a
        // different order make the requests unequal.
        if (this$childMessages == null ? other$childMessages != null : !this$childMessages.equals(other$childMessages)) {
            return false;
        }
        final Object this$filesize = this.getFilesize();
        final Object other$filesize = other.getFilesize();
        if (this$filesize == null ? other$filesize != null : !this$filesize.equals(other$filesize)) {
            return false;
        }
        final Object this$replyMessage = this.getReplyMessage();
        final Object other$replyMessage = other.getReplyMessage();
        if (this$replyMessage == null ? other$replyMessage != null : !this$replyMessage.equals(other$replyMessage)) {
            return false;
        }
        final Object this$parentMsgID = this.getParentMsgID();
        final Object other$parentMsgID = other.getParentMsgID();
        if (this$parentMsgID == null ? other$parentMsgID != null : !this$parentMsgID.equals(other$parentMsgID)) {
            return false;
        }
        final Object this$customizeBits = this.getCustomizeBits();
        final Object other$customizeBits = other.getCustomizeBits();
        if (this$customizeBits == null ? other$customizeBits != null : !this$customizeBits.equals(other$customizeBits)) {
            return false;
        }
        final Object this$groupID = this.getGroupID();
        final Object other$groupID = other.getGroupID();
        // The last field's comparison is returned directly instead of being followed by a final
        // true.
        return this$groupID == null ? other$groupID == null : this$groupID.equals(other$groupID);
    }

    public String getChID() {
        return this.chID;
    }

    public LTChannelType getChType() {
        return this.chType;
    }

    public List<Map<String, Object>> getChildMessages() {
        return this.childMessages;
    }

    public Long getCustomizeBits() {
        return this.customizeBits;
    }

    public Boolean getEncrypted() {
        return this.encrypted;
    }

    public String getExtInfo() {
        return this.extInfo;
    }

    public String getFilename() {
        return this.filename;
    }

    public Long getFilesize() {
        return this.filesize;
    }

    public String getGroupID() {
        return this.groupID;
    }

    public String getMsgCategory() {
        return this.msgCategory;
    }

    public String getMsgContent() {
        return this.msgContent;
    }

    public String getMsgTagUser() {
        return this.msgTagUser;
    }

    public LTMessageType getMsgType() {
        return this.msgType;
    }

    public String getParentMsgID() {
        return this.parentMsgID;
    }

    public LTReplyMessage getReplyMessage() {
        return this.replyMessage;
    }

    public Long getTimeToSend() {
        return this.timeToSend;
    }

    /**
     * Combines the same sixteen fields that equals compares, so equal requests always get equal
     * hash codes.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        // Starting at 1, each field applies result * 59 + its hash, and a null field contributes
        // 43; with chID as the only field and null, the first step gives 1 * 59 + 43 = 102.
        int result = 1;
        final Object $chID = this.getChID();
        result = result * PRIME + ($chID == null ? 43 : $chID.hashCode());
        final Object $chType = this.getChType();
        result = result * PRIME + ($chType == null ? 43 : $chType.hashCode());
        final Object $msgContent = this.getMsgContent();
        result = result * PRIME + ($msgContent == null ? 43 : $msgContent.hashCode());
        final Object $msgType = this.getMsgType();
        result = result * PRIME + ($msgType == null ? 43 : $msgType.hashCode());
        final Object $encrypted = this.getEncrypted();
        result = result * PRIME + ($encrypted == null ? 43 : $encrypted.hashCode());
        final Object $msgTagUser = this.getMsgTagUser();
        result = result * PRIME + ($msgTagUser == null ? 43 : $msgTagUser.hashCode());
        final Object $msgCategory = this.getMsgCategory();
        result = result * PRIME + ($msgCategory == null ? 43 : $msgCategory.hashCode());
        final Object $filename = this.getFilename();
        result = result * PRIME + ($filename == null ? 43 : $filename.hashCode());
        final Object $extInfo = this.getExtInfo();
        result = result * PRIME + ($extInfo == null ? 43 : $extInfo.hashCode());
        final Object $timeToSend = this.getTimeToSend();
        result = result * PRIME + ($timeToSend == null ? 43 : $timeToSend.hashCode());
        final Object $childMessages = this.getChildMessages();
        // The list's hash comes from its current elements, so changing the list after the request
        // is put in a hash-based collection changes this value.
        result = result * PRIME + ($childMessages == null ? 43 : $childMessages.hashCode());
        final Object $filesize = this.getFilesize();
        result = result * PRIME + ($filesize == null ? 43 : $filesize.hashCode());
        final Object $replyMessage = this.getReplyMessage();
        result = result * PRIME + ($replyMessage == null ? 43 : $replyMessage.hashCode());
        final Object $parentMsgID = this.getParentMsgID();
        result = result * PRIME + ($parentMsgID == null ? 43 : $parentMsgID.hashCode());
        final Object $customizeBits = this.getCustomizeBits();
        result = result * PRIME + ($customizeBits == null ? 43 : $customizeBits.hashCode());
        final Object $groupID = this.getGroupID();
        result = result * PRIME + ($groupID == null ? 43 : $groupID.hashCode());
        return result;
    }

    public void setChID(final String chID) {
        this.chID = chID;
    }

    public void setChType(final LTChannelType chType) {
        this.chType = chType;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show up in this
     * request.
     */
    public void setChildMessages(final List<Map<String, Object>> childMessages) {
        this.childMessages = childMessages;
    }

    public void setCustomizeBits(final Long customizeBits) {
        this.customizeBits = customizeBits;
    }

    public void setEncrypted(final Boolean encrypted) {
        this.encrypted = encrypted;
    }

    public void setExtInfo(final String extInfo) {
        this.extInfo = extInfo;
    }

    public void setFilename(final String filename) {
        this.filename = filename;
    }

    public void setFilesize(final Long filesize) {
        this.filesize = filesize;
    }

    public void setGroupID(final String groupID) {
        this.groupID = groupID;
    }

    public void setMsgCategory(final String msgCategory) {
        this.msgCategory = msgCategory;
    }

    public void setMsgContent(final String msgContent) {
        this.msgContent = msgContent;
    }

    public void setMsgTagUser(final String msgTagUser) {
        this.msgTagUser = msgTagUser;
    }

    public void setMsgType(final LTMessageType msgType) {
        this.msgType = msgType;
    }

    public void setParentMsgID(final String parentMsgID) {
        this.parentMsgID = parentMsgID;
    }

    public void setReplyMessage(final LTReplyMessage replyMessage) {
        this.replyMessage = replyMessage;
    }

    public void setTimeToSend(final Long timeToSend) {
        this.timeToSend = timeToSend;
    }

    /**
     * Serializes through the shared mapper after any reply handling; a failure is printed to
     * standard error and ends up as an empty JSON object instead of an exception.
     */
    @Override
    public String toJsonString() {
        try {
            // Reply data is carried inside extInfo when serialized.
            if (this.replyMessage != null) {
                // Runs on every call while replyMessage is set, before serialization, so whatever
                // the parser writes into this request is part of the JSON produced below.
                ExtInfoParser.getInstance().formatReplyDatatoExtInfo(this);
            }
            // The mapper reads the request's properties, including the values the parser call
            // above may have just set.
            return DataObjectMapper.getInstance().writeValueAsString(this);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            // An empty object keeps the return type a valid JSON string, but the caller cannot
            // tell from it that serialization failed.
            return "{}";
        }
    }

    /**
     * Lists only the fields declared here, in declaration order; inherited fields are left out.
     */
    @Override
    public String toString() {
        return "SendMessageRequest(chID=" + this.getChID() + ", chType=" + this.getChType() + ", msgContent=" + this.getMsgContent() + ", msgType=" + this.getMsgType() + ", encrypted=" + this.getEncrypted() + ", msgTagUser=" + this.getMsgTagUser() + ", msgCategory=" + this.getMsgCategory() + ", filename=" + this.getFilename() + ", extInfo=" + this.getExtInfo() + ", timeToSend=" + this.getTimeToSend() + ", childMessages=" + this.getChildMessages() + ", filesize=" + this.getFilesize() + ", replyMessage=" + this.getReplyMessage() + ", parentMsgID=" + this.getParentMsgID() + ", customizeBits=" + this.getCustomizeBits() + ", groupID=" + this.getGroupID() + ")";
    }

    /**
     * Public so that a subclass can override it and stop instances of this exact class from
     * equaling its own.
     */
    public boolean canEqual(final Object other) {
        return other instanceof SendMessageRequest;
    }

    /**
     * Assigns all sixteen fields in declaration order; it calls no superclass constructor with
     * arguments, so inherited fields keep whatever MessageRequestAbstract's no-arg constructor
     * gives them.
     */
    public SendMessageRequest(final String chID, final LTChannelType chType, final String msgContent, final LTMessageType msgType, final Boolean encrypted, final String msgTagUser, final String msgCategory, final String filename, final String extInfo, final Long timeToSend, final List<Map<String, Object>> childMessages, final Long filesize, final LTReplyMessage replyMessage, final String parentMsgID, final Long customizeBits, final String groupID) {
        this.chID = chID;
        this.chType = chType;
        this.msgContent = msgContent;
        this.msgType = msgType;
        this.encrypted = encrypted;
        this.msgTagUser = msgTagUser;
        this.msgCategory = msgCategory;
        this.filename = filename;
        this.extInfo = extInfo;
        this.timeToSend = timeToSend;
        this.childMessages = childMessages;
        this.filesize = filesize;
        this.replyMessage = replyMessage;
        this.parentMsgID = parentMsgID;
        this.customizeBits = customizeBits;
        this.groupID = groupID;
    }

    /**
     * The builder path: super(b) must run first so MessageRequestAbstract copies its own builder
     * fields, then the builder's private fields are read directly, which Java allows because the
     * builder is nested in this class.
     */
    public SendMessageRequest(SendMessageRequestBuilder<?, ?> b) {
        super(b);
        this.chID = b.chID;
        this.chType = b.chType;
        this.msgContent = b.msgContent;
        this.msgType = b.msgType;
        this.encrypted = b.encrypted;
        this.msgTagUser = b.msgTagUser;
        this.msgCategory = b.msgCategory;
        this.filename = b.filename;
        this.extInfo = b.extInfo;
        this.timeToSend = b.timeToSend;
        // The list and the reply object are shared by reference with the builder, so every request
        // built from one builder holds the same instances.
        this.childMessages = b.childMessages;
        this.filesize = b.filesize;
        this.replyMessage = b.replyMessage;
        this.parentMsgID = b.parentMsgID;
        this.customizeBits = b.customizeBits;
        this.groupID = b.groupID;
    }

    /**
     * The self-typed generics C (the request type) and B (the builder type) let each setter return
     * the most specific builder, so a subclass builder keeps its own methods through a chain.
     */
    public static abstract class SendMessageRequestBuilder<C extends SendMessageRequest, B extends SendMessageRequestBuilder<C, B>> extends MessageRequestAbstract.MessageRequestAbstractBuilder<C, B> {
        private String chID;
        private LTChannelType chType;
        private String msgContent;
        private LTMessageType msgType;
        private Boolean encrypted;
        private String msgTagUser;
        private String msgCategory;
        private String filename;
        private String extInfo;
        private Long timeToSend;
        private List<Map<String, Object>> childMessages;
        private Long filesize;
        private LTReplyMessage replyMessage;
        private String parentMsgID;
        private Long customizeBits;
        private String groupID;

        /**
         * Left abstract so each concrete builder decides which request class to create.
         */
        @Override
        public abstract C build();

        /**
         * Each setter here only stores its value and returns self(); none of them validate, and
         * calling one twice keeps the last value.
         */
        public B chID(final String chID) {
            this.chID = chID;
            return self();
        }

        public B chType(final LTChannelType chType) {
            this.chType = chType;
            return self();
        }

        /**
         * Stores the caller's list without copying, so changes to it before build() are seen by
         * the built request.
         */
        public B childMessages(final List<Map<String, Object>> childMessages) {
            this.childMessages = childMessages;
            return self();
        }

        public B customizeBits(final Long customizeBits) {
            this.customizeBits = customizeBits;
            return self();
        }

        public B encrypted(final Boolean encrypted) {
            this.encrypted = encrypted;
            return self();
        }

        public B extInfo(final String extInfo) {
            this.extInfo = extInfo;
            return self();
        }

        public B filename(final String filename) {
            this.filename = filename;
            return self();
        }

        public B filesize(final Long filesize) {
            this.filesize = filesize;
            return self();
        }

        public B groupID(final String groupID) {
            this.groupID = groupID;
            return self();
        }

        public B msgCategory(final String msgCategory) {
            this.msgCategory = msgCategory;
            return self();
        }

        public B msgContent(final String msgContent) {
            this.msgContent = msgContent;
            return self();
        }

        public B msgTagUser(final String msgTagUser) {
            this.msgTagUser = msgTagUser;
            return self();
        }

        public B msgType(final LTMessageType msgType) {
            this.msgType = msgType;
            return self();
        }

        public B parentMsgID(final String parentMsgID) {
            this.parentMsgID = parentMsgID;
            return self();
        }

        /**
         * Setting a reply here makes toJsonString run the ExtInfoParser step on the built request.
         */
        public B replyMessage(final LTReplyMessage replyMessage) {
            this.replyMessage = replyMessage;
            return self();
        }

        /**
         * Subclasses return this, typed as their own builder, which is what lets the setters
         * return B without an unchecked cast.
         */
        @Override
        public abstract B self();

        public B timeToSend(final Long timeToSend) {
            this.timeToSend = timeToSend;
            return self();
        }

        /**
         * Includes super.toString() so the inherited builder state is printed along with the
         * fields declared here.
         */
        @Override
        public String toString() {
            return "SendMessageRequest.SendMessageRequestBuilder(super=" + super.toString() + ", chID=" + this.chID + ", chType=" + this.chType + ", msgContent=" + this.msgContent + ", msgType=" + this.msgType + ", encrypted=" + this.encrypted + ", msgTagUser=" + this.msgTagUser + ", msgCategory=" + this.msgCategory + ", filename=" + this.filename + ", extInfo=" + this.extInfo + ", timeToSend=" + this.timeToSend + ", childMessages=" + this.childMessages + ", filesize=" + this.filesize + ", replyMessage=" + this.replyMessage + ", parentMsgID=" + this.parentMsgID + ", customizeBits=" + this.customizeBits + ", groupID=" + this.groupID + ")";
        }
    }

    /**
     * Final and reachable only through builder(), so it is the one concrete builder this class
     * hands out.
     */
    public static final class SendMessageRequestBuilderImpl extends SendMessageRequestBuilder<SendMessageRequest, SendMessageRequestBuilderImpl> {
        /**
         * Private so that callers go through SendMessageRequest.builder() instead of creating the
         * builder themselves.
         */
        private SendMessageRequestBuilderImpl() {
        }

        @Override
        public SendMessageRequestBuilderImpl self() {
            return this;
        }

        /**
         * Every call creates a new request from the builder's current state, so the same builder
         * can be changed and built again.
         */
        @Override
        public SendMessageRequest build() {
            return new SendMessageRequest(this);
        }
    }
}

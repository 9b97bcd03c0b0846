/*
 * Models a text message with its content, extra info and a list of tagged users, and reports
 * TYPE_TEXT. It uses the same builder flow as the other message types: the setters chain through
 * self(), build() calls the constructor, and that constructor copies the base fields first.
 * toBuilder() copies every field into a new builder, so the map and list are shared rather than
 * copied.
 */
package com.syvatix.sdk.im.message;

import java.util.List;
import java.util.Map;

public class LTTextMessage extends LTMessage {

    /**
     * Unlike the other fields, this one is package-private, so other classes in this package can
     * read it directly.
     */
    String  msgContent;
    private Map<String, Object> extInfo;
    private List<LTTagUser> tagUsers;

    public LTTextMessage(LTTextMessageBuilder<?, ?> b) {
        super(b);
        this.msgContent = b.msgContent;
        this.extInfo = b.extInfo;
        // The list reference is stored as given, and it is null if tagUsers was never called.
        this.tagUsers = b.tagUsers;
    }

    public static LTTextMessageBuilder<?, ?> builder() {
        return new LTTextMessageBuilderImpl();
    }

    public Map<String, Object> getExtInfo() {
        return this.extInfo;
    }

    public String getMsgContent() {
        return this.msgContent;
    }

    @Override
    public LTMessageType getMsgType() {
        return LTMessageType.TYPE_TEXT;
    }

    public List<LTTagUser> getTagUsers() {
        return this.tagUsers;
    }

    /**
     * The generics follow the sticker builder: B is the concrete builder, so setters from every
     * level chain together.
     */
    public abstract static class LTTextMessageBuilder<C extends LTTextMessage, B extends LTTextMessageBuilder<C, B>> extends LTMessage.LTMessageBuilder<C, B> {
        private String msgContent;
        private Map<String, Object> extInfo;
        private List<LTTagUser> tagUsers;

        /**
         * Copies the content, map and list by reference, with the base fields handled by the super
         * call.
         */
        private static void $fillValuesFromInstanceIntoBuilder(LTTextMessage instance, LTTextMessageBuilder<?, ?> b) {
            b.msgContent(instance.msgContent);
            b.extInfo(instance.extInfo);
            b.tagUsers(instance.tagUsers);
        }

        public B extInfo(Map<String, Object> extInfo) {
            this.extInfo = extInfo;
            return self();
        }

        public B msgContent(String msgContent) {
            this.msgContent = msgContent;
            return self();
        }

        public B tagUsers(List<LTTagUser> tagUsers) {
            this.tagUsers = tagUsers;
            return self();
        }

        public String toString() {
            return "LTTextMessage.LTTextMessageBuilder(super=" + super.toString() + ", msgContent=" + this.msgContent + ", extInfo=" + this.extInfo + ", tagUsers=" + this.tagUsers + ")";
        }

        /**
         * Base fields go in first and this class's three fields after.
         */
        public B $fillValuesFrom(C instance) {
            super.$fillValuesFrom(instance);
            LTTextMessageBuilder.$fillValuesFromInstanceIntoBuilder(instance, this);
            return self();
        }

        @Override
        public abstract B self();

        @Override
        public abstract C build();
    }

    public static final class LTTextMessageBuilderImpl extends LTTextMessageBuilder<LTTextMessage, LTTextMessageBuilderImpl> {
        private LTTextMessageBuilderImpl() {
        }

        public LTTextMessageBuilderImpl self() {
            return this;
        }

        public LTTextMessage build() {
            return new LTTextMessage(this);
        }
    }

    @Override
    public LTTextMessage.LTTextMessageBuilder<?, ?> toBuilder() {
        // Starting from an empty impl, $fillValuesFrom fills it up the whole hierarchy before
        // returning it.
        return (new LTTextMessage.LTTextMessageBuilderImpl()).$fillValuesFrom(this);
    }
}

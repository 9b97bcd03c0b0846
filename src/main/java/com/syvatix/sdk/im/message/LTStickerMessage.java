/*
 * Models a sticker chat message that holds a content string and a map of extra info, and reports
 * TYPE_STICKER. A message is built through the nested builder: builder() returns the concrete
 * impl, each setter stores its value and returns self() for chaining, and build() passes the
 * builder to the constructor, which copies the base fields through super(b) and then its own
 * fields. toBuilder() runs the other way and fills a fresh builder from an existing message, so an
 * edited copy can be built. The map is passed by reference at each step, so a copy shares it with
 * the original.
 */
package com.syvatix.sdk.im.message;

import java.util.Map;

public class LTStickerMessage extends LTMessage {

    private String msgContent;
    private Map<String, Object> extInfo;

    /**
     * Nothing is checked here, so any field never set on the builder stays null.
     */
    public LTStickerMessage(LTStickerMessageBuilder<?, ?> b) {
        super(b);
        this.msgContent = b.msgContent;
        this.extInfo = b.extInfo;
    }

    /**
     * The wildcard return type lets callers chain setters without naming the generic parameters.
     */
    public static LTStickerMessageBuilder<?, ?> builder() {
        return new LTStickerMessageBuilderImpl();
    }

    /**
     * Returns the stored map itself, so changes made through it are seen by this message and by
     * copies made with toBuilder().
     */
    public Map<String, Object> getExtInfo() {
        return this.extInfo;
    }

    public String getMsgContent() {
        return this.msgContent;
    }

    @Override
    public LTMessageType getMsgType() {
        return LTMessageType.TYPE_STICKER;
    }

    /**
     * C is the message type being built and B is the concrete builder, so setters inherited from
     * LTMessage.LTMessageBuilder return B and subclass setters stay reachable mid-chain.
     */
    public abstract static class LTStickerMessageBuilder<C extends LTStickerMessage, B extends LTStickerMessageBuilder<C, B>> extends LTMessage.LTMessageBuilder<C, B> {
        private String msgContent;
        private Map<String, Object> extInfo;

        /**
         * Copies only this level's fields, because the base fields come from the super call in
         * $fillValuesFrom.
         */
        private static void $fillValuesFromInstanceIntoBuilder(LTStickerMessage instance, LTStickerMessageBuilder<?, ?> b) {
            b.msgContent(instance.msgContent);
            b.extInfo(instance.extInfo);
        }

        public B extInfo(Map<String, Object> extInfo) {
            this.extInfo = extInfo;
            return self();
        }

        public B msgContent(String msgContent) {
            this.msgContent = msgContent;
            return self();
        }

        public String toString() {
            return "LTStickerMessage.LTStickerMessageBuilder(super=" + super.toString() + ", msgContent=" + this.msgContent + ", extInfo=" + this.extInfo + ")";
        }

        /**
         * The parent fields are filled first and then this level's, so each layer copies just what
         * it declares.
         */
        public B $fillValuesFrom(C instance) {
            super.$fillValuesFrom(instance);
            LTStickerMessageBuilder.$fillValuesFromInstanceIntoBuilder(instance, this);
            return self();
        }

        @Override
        public abstract B self();

        @Override
        public abstract C build();
    }

    public static final class LTStickerMessageBuilderImpl extends LTStickerMessageBuilder<LTStickerMessage, LTStickerMessageBuilderImpl> {
        private LTStickerMessageBuilderImpl() {
        }

        public LTStickerMessageBuilderImpl self() {
            return this;
        }

        public LTStickerMessage build() {
            return new LTStickerMessage(this);
        }
    }

    @Override
    public LTStickerMessage.LTStickerMessageBuilder<?, ?> toBuilder() {
        // For example, toBuilder().msgContent("x").build() gives a new sticker with every other
        // field taken from this one.
        return (new LTStickerMessage.LTStickerMessageBuilderImpl()).$fillValuesFrom(this);
    }
}

/*
 * A message of the custom-content type that adds content, customizeBits, a category and extra info
 * to LTMessage's fields. Instances come only from builder() or toBuilder(), both of which use the
 * private concrete builder. After build, msgCategory and extInfo can still be set, while
 * msgContent and customizeBits have getters only.
 */
package com.syvatix.sdk.im;

import com.syvatix.sdk.im.message.LTMessage;
import com.syvatix.sdk.im.message.LTMessageType;

import lombok.Getter;
import lombok.Setter;

@Getter
public class LTCustomMessage extends LTMessage {
    private String msgContent;
    private Long customizeBits;
    @Setter
    private String msgCategory;
    @Setter
    private String extInfo;

    /**
     * The type is fixed by the class and never depends on field values.
     */
    @Override
    public LTMessageType getMsgType() {
        return LTMessageType.TYPE_CUSTOM_CONTENT_MESSAGE;
    }

    protected LTCustomMessage(LTCustomMessageBuilder<?, ?> b) {
        super(b);
        this.msgContent = b.msgContent;
        this.customizeBits = b.customizeBits;
        this.msgCategory = b.msgCategory;
        this.extInfo = b.extInfo;
    }

    public static LTCustomMessageBuilder<?, ?> builder() {
        return new LTCustomMessageBuilderImpl();
    }

    @Override
    public LTCustomMessageBuilder<?, ?> toBuilder() {
        // Returns a builder preloaded with this message's values; changing it and calling build
        // leaves this instance untouched.
        return new LTCustomMessageBuilderImpl().$fillValuesFrom(this);
    }

    /**
     * Written out as Lombok's @SuperBuilder would generate it, so that Kotlin callers see it.
     */
    public abstract static class LTCustomMessageBuilder<C extends LTCustomMessage, B extends LTCustomMessageBuilder<C, B>> extends LTMessage.LTMessageBuilder<C, B> {
        private String msgContent;
        private Long customizeBits;
        private String msgCategory;
        private String extInfo;

        private static void $fillValuesFromInstanceIntoBuilder(LTCustomMessage instance, LTCustomMessageBuilder<?, ?> b) {
            b.msgContent(instance.msgContent);
            b.customizeBits(instance.customizeBits);
            b.msgCategory(instance.msgCategory);
            b.extInfo(instance.extInfo);
        }

        @Override
        protected B $fillValuesFrom(C instance) {
            super.$fillValuesFrom(instance);
            LTCustomMessageBuilder.$fillValuesFromInstanceIntoBuilder(instance, this);
            return self();
        }

        public B msgContent(String msgContent) {
            this.msgContent = msgContent;
            return self();
        }

        public B customizeBits(Long customizeBits) {
            this.customizeBits = customizeBits;
            return self();
        }

        public B msgCategory(String msgCategory) {
            this.msgCategory = msgCategory;
            return self();
        }

        public B extInfo(String extInfo) {
            this.extInfo = extInfo;
            return self();
        }

        /**
         * Returning itself typed as B lets chained calls keep the most specific builder type.
         */
        @Override
        protected abstract B self();

        @Override
        public abstract C build();

        public String toString() {
            return "LTCustomMessage.LTCustomMessageBuilder(super=" + super.toString() + ", msgContent=" + this.msgContent + ", customizeBits=" + this.customizeBits + ", msgCategory=" + this.msgCategory + ", extInfo=" + this.extInfo + ")";
        }
    }

    /**
     * The only concrete builder; its private constructor leaves builder() and toBuilder() as the
     * only ways to get one.
     */
    private static final class LTCustomMessageBuilderImpl extends LTCustomMessageBuilder<LTCustomMessage, LTCustomMessageBuilderImpl> {
        private LTCustomMessageBuilderImpl() {
        }

        @Override
        protected LTCustomMessageBuilderImpl self() {
            return this;
        }

        @Override
        public LTCustomMessage build() {
            return new LTCustomMessage(this);
        }
    }
}

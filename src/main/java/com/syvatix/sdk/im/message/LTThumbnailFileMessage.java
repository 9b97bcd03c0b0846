/*
 * Extends the file message with a second LTFileInfo that describes a thumbnail. The type it
 * reports is UNKNOWN, and subclasses such as LTVideoMessage override that with a concrete type.
 * Its builder adds one field on top of LTFileMessage.LTFileMessageBuilder, and $fillValuesFrom
 * chains up through the parent builders so toBuilder() copies every inherited field as well.
 */
package com.syvatix.sdk.im.message;

import com.syvatix.sdk.storage.LTFileInfo;

public class LTThumbnailFileMessage extends LTFileMessage {

    private LTFileInfo thumbnailFileInfo;

    /**
     * super(b) runs the LTFileMessage constructor on the same builder, so the file fields are set
     * before the thumbnail info.
     */
    public LTThumbnailFileMessage(LTThumbnailFileMessageBuilder<?, ?> b) {
        super(b);
        this.thumbnailFileInfo = b.thumbnailFileInfo;
    }

    public static LTThumbnailFileMessageBuilder<?, ?> builder() {
        return new LTThumbnailFileMessageBuilderImpl();
    }

    @Override
    public LTMessageType getMsgType() {
        // Subclasses that need their own type override this, as LTVideoMessage does with
        // TYPE_VIDEO.
        return LTMessageType.UNKNOWN;
    }

    public LTFileInfo getThumbnailFileInfo() {
        return this.thumbnailFileInfo;
    }

    /**
     * Subclass builders extend this one with B still open, which lets them add setters while
     * keeping thumbnailFileInfo chainable.
     */
    public abstract static class LTThumbnailFileMessageBuilder<C extends LTThumbnailFileMessage, B extends LTThumbnailFileMessageBuilder<C, B>> extends LTFileMessage.LTFileMessageBuilder<C, B> {
        private LTFileInfo thumbnailFileInfo;

        private static void $fillValuesFromInstanceIntoBuilder(LTThumbnailFileMessage instance, LTThumbnailFileMessageBuilder<?, ?> b) {
            b.thumbnailFileInfo(instance.thumbnailFileInfo);
        }

        public B thumbnailFileInfo(LTFileInfo thumbnailFileInfo) {
            this.thumbnailFileInfo = thumbnailFileInfo;
            return self();
        }

        public String toString() {
            return "LTThumbnailFileMessage.LTThumbnailFileMessageBuilder(super=" + super.toString() + ", thumbnailFileInfo=" + this.thumbnailFileInfo + ")";
        }

        /**
         * This is protected here, but LTVideoMessageBuilder redeclares it as public, which Java
         * permits because access may be widened.
         */
        protected B $fillValuesFrom(C instance) {
            super.$fillValuesFrom(instance);
            LTThumbnailFileMessageBuilder.$fillValuesFromInstanceIntoBuilder(instance, this);
            return self();
        }

        /**
         * The impl below widens this to public, so callers holding the concrete builder can call
         * it.
         */
        @Override
        protected abstract B self();

        @Override
        public abstract C build();
    }

    public static final class LTThumbnailFileMessageBuilderImpl extends LTThumbnailFileMessageBuilder<LTThumbnailFileMessage, LTThumbnailFileMessageBuilderImpl> {
        private LTThumbnailFileMessageBuilderImpl() {
        }

        public LTThumbnailFileMessageBuilderImpl self() {
            return this;
        }

        public LTThumbnailFileMessage build() {
            return new LTThumbnailFileMessage(this);
        }
    }

    @Override
    public LTThumbnailFileMessage.LTThumbnailFileMessageBuilder<?, ?> toBuilder() {
        // Access to the protected fill method works here because the builder is nested in this
        // class.
        return (new LTThumbnailFileMessage.LTThumbnailFileMessageBuilderImpl()).$fillValuesFrom(this);
    }
}

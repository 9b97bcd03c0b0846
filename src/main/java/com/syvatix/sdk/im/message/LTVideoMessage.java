/*
 * Models a video message that adds a video Uri and a thumbnail Uri on top of the thumbnail file
 * message, and reports TYPE_VIDEO. Its builder is the third level in the chain of LTFileMessage,
 * thumbnail and video builders. In toBuilder(), $fillValuesFrom calls super first, so the base,
 * file and thumbnail fields are copied before the two Uris. build() hands the builder to the
 * constructor, which calls the parents through super(b) in the same order.
 */
package com.syvatix.sdk.im.message;

import android.net.Uri;

public class LTVideoMessage extends LTThumbnailFileMessage {

    private Uri thumbnailUri;
    private Uri videoUri;

    /**
     * The two Uris are copied after super(b), so the inherited file and thumbnail fields are
     * already set when they are assigned.
     */
    public LTVideoMessage(LTVideoMessageBuilder<?, ?> b) {
        super(b);
        this.videoUri = b.videoUri;
        this.thumbnailUri = b.thumbnailUri;
    }

    public static LTVideoMessageBuilder<?, ?> builder() {
        return new LTVideoMessageBuilderImpl();
    }

    @Override
    public LTMessageType getMsgType() {
        return LTMessageType.TYPE_VIDEO;
    }

    /**
     * Builds on the thumbnail builder and leaves B open, so video setters and inherited file
     * setters can be mixed freely in one chain.
     */
    public abstract static class LTVideoMessageBuilder<C extends LTVideoMessage, B extends LTVideoMessageBuilder<C, B>> extends LTThumbnailFileMessage.LTThumbnailFileMessageBuilder<C, B> {
        private Uri videoUri;
        private Uri thumbnailUri;

        /**
         * Copies only the two Uris, because the thumbnail info and file fields are copied by the
         * parent fill methods.
         */
        private static void $fillValuesFromInstanceIntoBuilder(LTVideoMessage instance, LTVideoMessageBuilder<?, ?> b) {
            b.videoUri(instance.videoUri);
            b.thumbnailUri(instance.thumbnailUri);
        }

        public B thumbnailUri(Uri thumbnailUri) {
            this.thumbnailUri = thumbnailUri;
            return self();
        }

        public String toString() {
            return "LTVideoMessage.LTVideoMessageBuilder(super=" + super.toString() + ", videoUri=" + this.videoUri + ", thumbnailUri=" + this.thumbnailUri + ")";
        }

        public B videoUri(Uri videoUri) {
            this.videoUri = videoUri;
            return self();
        }

        /**
         * Public here even though the parent declares it protected, so code outside the package
         * can also copy a video message into a builder.
         */
        public B $fillValuesFrom(C instance) {
            super.$fillValuesFrom(instance);
            LTVideoMessageBuilder.$fillValuesFromInstanceIntoBuilder(instance, this);
            return self();
        }

        @Override
        public abstract B self();

        @Override
        public abstract C build();
    }

    public static final class LTVideoMessageBuilderImpl extends LTVideoMessageBuilder<LTVideoMessage, LTVideoMessageBuilderImpl> {
        private LTVideoMessageBuilderImpl() {
        }

        public LTVideoMessageBuilderImpl self() {
            return this;
        }

        public LTVideoMessage build() {
            return new LTVideoMessage(this);
        }
    }

    @Override
    public LTVideoMessage.LTVideoMessageBuilder<?, ?> toBuilder() {
        // For example, toBuilder().videoUri(u).build() gives a copy with a new video Uri and every
        // other field unchanged.
        return (new LTVideoMessage.LTVideoMessageBuilderImpl()).$fillValuesFrom(this);
    }

    public Uri getThumbnailUri() {
        return this.thumbnailUri;
    }

    public Uri getVideoUri() {
        return this.videoUri;
    }
}

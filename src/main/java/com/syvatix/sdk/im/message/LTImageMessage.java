/*
 * Models an image message: a thumbnail-file message that also carries an image URI and a thumbnail
 * URI, and reports TYPE_IMAGE. Construction goes through the self-typed builder, whose Impl passes
 * itself to the constructor. toBuilder runs the reverse path. It fills a fresh builder first with
 * the parent's values and then with the two URIs, so an edited copy can be built without
 * re-entering every field.
 */
package com.syvatix.sdk.im.message;

import android.net.Uri;

public class LTImageMessage extends LTThumbnailFileMessage {

    private Uri imageUri;
    private Uri thumbnailUri;

    @Override
    public LTMessageType getMsgType() {
        return LTMessageType.TYPE_IMAGE;
    }

    /**
     * Takes the URIs as set on the builder; either stays null if its setter was never called.
     */
    public LTImageMessage(LTImageMessageBuilder<?, ?> b) {
        super(b);
        this.imageUri = b.imageUri;
        this.thumbnailUri = b.thumbnailUri;
    }

    public static LTImageMessageBuilder<?, ?> builder() {
        return new LTImageMessageBuilderImpl();
    }

    public Uri getImageUri() {
        return this.imageUri;
    }

    public Uri getThumbnailUri() {
        return this.thumbnailUri;
    }

    /**
     * Both URIs go into the new builder by reference, so the copy shares the same Uri objects.
     */
    public LTImageMessageBuilder<?, ?> toBuilder() {
        return new LTImageMessageBuilderImpl().$fillValuesFrom(this);
    }

    public static abstract class LTImageMessageBuilder<C extends LTImageMessage, B extends LTImageMessageBuilder<C, B>> extends LTThumbnailFileMessageBuilder<C, B> {
        private Uri imageUri;
        private Uri thumbnailUri;

        private static void $fillValuesFromInstanceIntoBuilder(LTImageMessage instance, LTImageMessageBuilder<?, ?> b) {
            b.imageUri(instance.imageUri);
            b.thumbnailUri(instance.thumbnailUri);
        }

        public B imageUri(Uri imageUri) {
            this.imageUri = imageUri;
            return self();
        }

        public B thumbnailUri(Uri thumbnailUri) {
            this.thumbnailUri = thumbnailUri;
            return self();
        }

        public abstract B self();

        public abstract C build();

        public String toString() {
            return "LTImageMessage.LTImageMessageBuilder(super=" + super.toString() + ", imageUri=" + this.imageUri + ", thumbnailUri=" + this.thumbnailUri + ")";
        }

        /**
         * Fills parent-level fields through super, then this level's two URIs. Returning self()
         * keeps the concrete builder type, so chained calls still reach subclass setters.
         */
        public B $fillValuesFrom(C instance) {
            super.$fillValuesFrom(instance);
            LTImageMessageBuilder.$fillValuesFromInstanceIntoBuilder(instance, (LTImageMessageBuilder<?, ?>) this);
            return self();
        }
    }

    public static final class LTImageMessageBuilderImpl extends LTImageMessageBuilder<LTImageMessage, LTImageMessageBuilderImpl> {
        private LTImageMessageBuilderImpl() {
        }

        public LTImageMessageBuilderImpl self() {
            return this;
        }

        public LTImageMessage build() {
            return new LTImageMessage(this);
        }
    }
}

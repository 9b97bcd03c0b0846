/*
 * Models a voice message that adds one Uri to the file message and reports TYPE_VOICE. It extends
 * LTFileMessage directly, so there is no thumbnail info. The builder adds voiceUri, and
 * $fillValuesFrom copies the file fields through super before the Uri, so toBuilder() reproduces
 * the whole message.
 */
package com.syvatix.sdk.im.message;

import android.net.Uri;

public class LTVoiceMessage extends LTFileMessage {

    private Uri voiceUri;

    /**
     * super(b) fills the file fields from the same builder, and voiceUri stays null if it was
     * never set.
     */
    public LTVoiceMessage(LTVoiceMessageBuilder<?, ?> b) {
        super(b);
        this.voiceUri = b.voiceUri;
    }

    public static LTVoiceMessageBuilder<?, ?> builder() {
        return new LTVoiceMessageBuilderImpl();
    }

    @Override
    public LTMessageType getMsgType() {
        return LTMessageType.TYPE_VOICE;
    }

    /**
     * B is the concrete builder, so voiceUri can be chained alongside the inherited file setters.
     */
    public abstract static class LTVoiceMessageBuilder<C extends LTVoiceMessage, B extends LTVoiceMessageBuilder<C, B>> extends LTFileMessage.LTFileMessageBuilder<C, B> {
        private Uri voiceUri;

        private static void $fillValuesFromInstanceIntoBuilder(LTVoiceMessage instance, LTVoiceMessageBuilder<?, ?> b) {
            b.voiceUri(instance.voiceUri);
        }

        public String toString() {
            return "LTVoiceMessage.LTVoiceMessageBuilder(super=" + super.toString() + ", voiceUri=" + this.voiceUri + ")";
        }

        public B voiceUri(Uri voiceUri) {
            this.voiceUri = voiceUri;
            return self();
        }

        /**
         * Parent fields are filled first, then voiceUri.
         */
        public B $fillValuesFrom(C instance) {
            super.$fillValuesFrom(instance);
            LTVoiceMessageBuilder.$fillValuesFromInstanceIntoBuilder(instance, this);
            return self();
        }

        @Override
        public abstract B self();

        @Override
        public abstract C build();
    }

    public static final class LTVoiceMessageBuilderImpl extends LTVoiceMessageBuilder<LTVoiceMessage, LTVoiceMessageBuilderImpl> {
        private LTVoiceMessageBuilderImpl() {
        }

        public LTVoiceMessageBuilderImpl self() {
            return this;
        }

        public LTVoiceMessage build() {
            return new LTVoiceMessage(this);
        }
    }

    @Override
    public LTVoiceMessage.LTVoiceMessageBuilder<?, ?> toBuilder() {
        // Returns a fully filled builder, so only the fields a caller changes will differ in the
        // rebuilt copy.
        return (new LTVoiceMessage.LTVoiceMessageBuilderImpl()).$fillValuesFrom(this);
    }

    public Uri getVoiceUri() {
        return this.voiceUri;
    }
}

/*
 * Models a location message: an LTMessage carrying an LTLocation and a free-form map of extra
 * info, and reporting TYPE_LOCATION. Instances come from the self-typed builder, whose Impl passes
 * itself to the constructor. toBuilder reverses the path: it loads a new builder with the parent's
 * fields and then this class's two, so a copy can be altered and rebuilt.
 */
package com.syvatix.sdk.im.message;

import java.util.Map;

public class LTLocationMessage extends LTMessage {

    private LTLocation location;
    private Map<String, Object> extInfo;

    @Override
    public LTMessageType getMsgType() {
        return LTMessageType.TYPE_LOCATION;
    }

    /**
     * Stores the builder's location and map as references, so later changes to either object show
     * through this message.
     */
    public LTLocationMessage(LTLocationMessageBuilder<?, ?> b) {
        super(b);
        this.location = b.location;
        this.extInfo = b.extInfo;
    }

    public static LTLocationMessageBuilder<?, ?> builder() {
        return new LTLocationMessageBuilderImpl();
    }

    public LTLocation getLocation() {
        return this.location;
    }

    public Map<String, Object> getExtInfo() {
        return this.extInfo;
    }

    /**
     * The new builder shares this message's LTLocation and extInfo map, so mutating them through
     * the copy also affects the original.
     */
    public LTLocationMessageBuilder<?, ?> toBuilder() {
        return new LTLocationMessageBuilderImpl().$fillValuesFrom(this);
    }

    public static abstract class LTLocationMessageBuilder<C extends LTLocationMessage, B extends LTLocationMessageBuilder<C, B>> extends LTMessageBuilder<C, B> {
        private LTLocation location;
        private Map<String, Object> extInfo;

        private static void $fillValuesFromInstanceIntoBuilder(LTLocationMessage instance, LTLocationMessageBuilder<?, ?> b) {
            b.location(instance.location);
            b.extInfo(instance.extInfo);
        }

        public B location(LTLocation location) {
            this.location = location;
            return self();
        }

        public B extInfo(Map<String, Object> extInfo) {
            this.extInfo = extInfo;
            return self();
        }

        public abstract B self();

        public abstract C build();

        public String toString() {
            return "LTLocationMessage.LTLocationMessageBuilder(super=" + super.toString() + ", location=" + this.location + ", extInfo=" + this.extInfo + ")";
        }

        /**
         * Parent-level fields are filled through super before this level's location and extInfo;
         * self() keeps the concrete builder type.
         */
        public B $fillValuesFrom(C instance) {
            super.$fillValuesFrom(instance);
            LTLocationMessageBuilder.$fillValuesFromInstanceIntoBuilder(instance, this);
            return self();
        }
    }

    public static final class LTLocationMessageBuilderImpl extends LTLocationMessageBuilder<LTLocationMessage, LTLocationMessageBuilderImpl> {
        private LTLocationMessageBuilderImpl() {
        }

        public LTLocationMessageBuilderImpl self() {
            return this;
        }

        public LTLocationMessage build() {
            return new LTLocationMessage(this);
        }
    }
}

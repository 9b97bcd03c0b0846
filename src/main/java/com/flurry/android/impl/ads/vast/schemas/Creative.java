/*
 * Only the linear part has a field of its own, so for NonLinear or Companion creatives the kind is
 * recorded but linear is usually left null. Linear.merge returns null when either linear it gets
 * is null.
 */
package com.flurry.android.impl.ads.vast.schemas;

import com.flurry.android.impl.ads.vast.enums.CreativeFormatType;

/** A VAST creative: its id, sequence, kind and linear part. */
public class Creative {
    public String id;
    public int sequence;
    public CreativeFormatType creativeFormatType;
    public Linear linear;

    public String getId() {
        return id;
    }

    public int getSequence() {
        return sequence;
    }

    public CreativeFormatType getCreativeFormatType() {
        return creativeFormatType;
    }

    public Linear getLinear() {
        return linear;
    }

    /**
     * build returns the creative this builder has been filling, not a copy, so later setter calls
     * change a creative already built.
     */
    public static class Builder {
        public final Creative creative = new Creative();

        public Builder id(String id) {
            creative.id = id;
            return this;
        }

        public Builder sequence(int sequence) {
            creative.sequence = sequence;
            return this;
        }

        public Builder creativeFormatType(CreativeFormatType creativeFormatType) {
            creative.creativeFormatType = creativeFormatType;
            return this;
        }

        public Builder linear(Linear linear) {
            creative.linear = linear;
            return this;
        }

        public Creative build() {
            return creative;
        }
    }
}

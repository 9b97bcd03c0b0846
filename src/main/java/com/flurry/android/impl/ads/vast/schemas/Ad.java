/*
 * Holds one parsed VAST ad; its fields are public and can be set directly or through Builder.
 */
package com.flurry.android.impl.ads.vast.schemas;

/** A VAST ad: its id, sequence and body. */
public class Ad {
    public String id;
    public int sequence;
    public AdType adType;

    public String getId() {
        return id;
    }

    public int getSequence() {
        return sequence;
    }

    public AdType getAdType() {
        return adType;
    }

    /**
     * build hands back the very Ad the setters wrote, not a copy, so a setter called after build
     * still changes the built ad.
     */
    public static class Builder {
        public final Ad ad = new Ad();

        public Builder id(String id) {
            ad.id = id;
            return this;
        }

        public Builder sequence(int sequence) {
            ad.sequence = sequence;
            return this;
        }

        public Builder adType(AdType adType) {
            ad.adType = adType;
            return this;
        }

        public Ad build() {
            return ad;
        }
    }
}

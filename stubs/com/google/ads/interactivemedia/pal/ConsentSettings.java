// Stand-in for the IMA Programmatic Access Library (PAL, an ad SDK that no build here serves): consent settings.
package com.google.ads.interactivemedia.pal;

public final class ConsentSettings {
    private final boolean allowStorage;

    private ConsentSettings(boolean allowStorage) {
        this.allowStorage = allowStorage;
    }

    public boolean getAllowStorage() {
        return allowStorage;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private boolean allowStorage;

        public Builder allowStorage(Boolean allowStorage) {
            this.allowStorage = allowStorage != null && allowStorage;
            return this;
        }

        public ConsentSettings build() {
            return new ConsentSettings(allowStorage);
        }
    }
}

/*
 * Holds ten nullable values that identify a media item (ids, URLs, channel data, a UUID list,
 * instrumentation and an annotation type) as a value object with field-by-field equality, hashing
 * and a readable string form. Instances are read through getters, and are made or changed through
 * the nested Builder: setters fill builder fields, build() passes them in a fixed order to the
 * AutoValue_SapiMediaItemIdentifier constructor, and toBuilder() seeds a new Builder from an
 * existing instance. No field is required, so any mix of nulls is a valid state.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Abstract, so callers get instances only through Builder.build(), which returns an
 * AutoValue_SapiMediaItemIdentifier.
 */
abstract class $AutoValue_SapiMediaItemIdentifier extends SapiMediaItemIdentifier {

    /**
     * None of the ten fields is null-checked anywhere in this class, so every getter may return
     * null.
     */
    private final @Nullable String id;
    private final @Nullable String baseUrl;
    private final @Nullable String channelId;
    private final @Nullable String channelName;
    private final @Nullable List<String> uuidList;
    private final @Nullable String recommendedMediaItemsBaseUrl;
    private final @Nullable String adDebug;
    private final @Nullable String ncpBucketId;
    private final @Nullable SapiMediaItemInstrumentation mediaItemInstrumentation;
    private final @Nullable String annotationType;

    /**
     * Each argument is stored exactly as passed, with no validation; uuidList keeps the caller's
     * list reference, so equals and hashCode reflect whatever that list holds at call time.
     */
    public $AutoValue_SapiMediaItemIdentifier(
            @Nullable String id,
            @Nullable String baseUrl,
            @Nullable String channelId,
            @Nullable String channelName,
            @Nullable List<String> uuidList,
            @Nullable String recommendedMediaItemsBaseUrl,
            @Nullable String adDebug,
            @Nullable String ncpBucketId,
            @Nullable SapiMediaItemInstrumentation mediaItemInstrumentation,
            @Nullable String annotationType) {
        this.id = id;
        this.baseUrl = baseUrl;
        this.channelId = channelId;
        this.channelName = channelName;
        this.uuidList = uuidList;
        this.recommendedMediaItemsBaseUrl = recommendedMediaItemsBaseUrl;
        this.adDebug = adDebug;
        this.ncpBucketId = ncpBucketId;
        this.mediaItemInstrumentation = mediaItemInstrumentation;
        this.annotationType = annotationType;
    }

    @Nullable
    @Override
    public String getId() {
        return id;
    }

    @Nullable
    @Override
    public String getBaseUrl() {
        return baseUrl;
    }

    @Nullable
    @Override
    public String getChannelId() {
        return channelId;
    }

    @Nullable
    @Override
    public String getChannelName() {
        return channelName;
    }

    @Nullable
    @Override
    public List<String> getUuidList() {
        return uuidList;
    }

    /**
     * Although marked deprecated, this value still takes part in equals, hashCode, toString and
     * builder copying.
     */
    @Nullable
    @Override
    @Deprecated
    public String getRecommendedMediaItemsBaseUrl() {
        return recommendedMediaItemsBaseUrl;
    }

    @Nullable
    @Override
    public String getAdDebug() {
        return adDebug;
    }

    @Nullable
    @Override
    public String getNcpBucketId() {
        return ncpBucketId;
    }

    @Nullable
    @Override
    public SapiMediaItemInstrumentation getMediaItemInstrumentation() {
        return mediaItemInstrumentation;
    }

    @Nullable
    @Override
    public String getAnnotationType() {
        return annotationType;
    }

    /**
     * Null fields print as the text "null" and the list uses its own toString; for example, an
     * instance with only id "a" set gives "SapiMediaItemIdentifier{id=a, baseUrl=null, ...}"
     * through annotationType=null.
     */
    @Override
    public String toString() {
        return "SapiMediaItemIdentifier{"
                + "id=" + id + ", "
                + "baseUrl=" + baseUrl + ", "
                + "channelId=" + channelId + ", "
                + "channelName=" + channelName + ", "
                + "uuidList=" + uuidList + ", "
                + "recommendedMediaItemsBaseUrl=" + recommendedMediaItemsBaseUrl + ", "
                + "adDebug=" + adDebug + ", "
                + "ncpBucketId=" + ncpBucketId + ", "
                + "mediaItemInstrumentation=" + mediaItemInstrumentation + ", "
                + "annotationType=" + annotationType
                + "}";
    }

    /**
     * Equality accepts any SapiMediaItemIdentifier, not only this concrete class, and reads the
     * other side through its getters, so differing subclasses with the same ten values compare
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) falls through to false without a separate
        // check.
        if (o instanceof SapiMediaItemIdentifier) {
            SapiMediaItemIdentifier that = (SapiMediaItemIdentifier) o;
            // Each field must match, with two nulls counting as equal; the && chain stops at the
            // first mismatch.
            return (this.id == null ? that.getId() == null : this.id.equals(that.getId()))
                    && (this.baseUrl == null ? that.getBaseUrl() == null : this.baseUrl.equals(that.getBaseUrl()))
                    && (this.channelId == null ? that.getChannelId() == null : this.channelId.equals(that.getChannelId()))
                    && (this.channelName == null ? that.getChannelName() == null : this.channelName.equals(that.getChannelName()))
                    && (this.uuidList == null ? that.getUuidList() == null : this.uuidList.equals(that.getUuidList()))
                    && (this.recommendedMediaItemsBaseUrl == null ? that.getRecommendedMediaItemsBaseUrl() == null : this.recommendedMediaItemsBaseUrl.equals(that.getRecommendedMediaItemsBaseUrl()))
                    && (this.adDebug == null ? that.getAdDebug() == null : this.adDebug.equals(that.getAdDebug()))
                    && (this.ncpBucketId == null ? that.getNcpBucketId() == null : this.ncpBucketId.equals(that.getNcpBucketId()))
                    && (this.mediaItemInstrumentation == null ? that.getMediaItemInstrumentation() == null : this.mediaItemInstrumentation.equals(that.getMediaItemInstrumentation()))
                    && (this.annotationType == null ? that.getAnnotationType() == null : this.annotationType.equals(that.getAnnotationType()));
        }
        return false;
    }

    /**
     * Uses the same ten fields as equals, so equal objects always hash alike, as HashMap and
     * HashSet require.
     */
    @Override
    public int hashCode() {
        int h$ = 1;
        // Each step multiplies by 1000003 and then XORs in the next field's hash, or 0 for null;
        // int overflow wraps silently. For example, with only id set to a string whose hash is h,
        // the result is 1000003 ^ h multiplied nine more times by 1000003.
        h$ *= 1000003;
        h$ ^= (id == null) ? 0 : id.hashCode();
        h$ *= 1000003;
        h$ ^= (baseUrl == null) ? 0 : baseUrl.hashCode();
        h$ *= 1000003;
        h$ ^= (channelId == null) ? 0 : channelId.hashCode();
        h$ *= 1000003;
        h$ ^= (channelName == null) ? 0 : channelName.hashCode();
        h$ *= 1000003;
        h$ ^= (uuidList == null) ? 0 : uuidList.hashCode();
        h$ *= 1000003;
        h$ ^= (recommendedMediaItemsBaseUrl == null) ? 0 : recommendedMediaItemsBaseUrl.hashCode();
        h$ *= 1000003;
        h$ ^= (adDebug == null) ? 0 : adDebug.hashCode();
        h$ *= 1000003;
        h$ ^= (ncpBucketId == null) ? 0 : ncpBucketId.hashCode();
        h$ *= 1000003;
        h$ ^= (mediaItemInstrumentation == null) ? 0 : mediaItemInstrumentation.hashCode();
        h$ *= 1000003;
        h$ ^= (annotationType == null) ? 0 : annotationType.hashCode();
        return h$;
    }

    /**
     * Copies the current values into a fresh Builder, so setting fields on it never affects this
     * instance.
     */
    @Override
    public SapiMediaItemIdentifier.Builder toBuilder() {
        return new $AutoValue_SapiMediaItemIdentifier.Builder(this);
    }

    /**
     * Mutable; every field starts as null, and build() has no required-field check, so an empty
     * Builder still builds a valid instance.
     */
    public static final class Builder extends SapiMediaItemIdentifier.Builder {
        private @Nullable String id;
        private @Nullable String baseUrl;
        private @Nullable String channelId;
        private @Nullable String channelName;
        private @Nullable List<String> uuidList;
        private @Nullable String recommendedMediaItemsBaseUrl;
        private @Nullable String adDebug;
        private @Nullable String ncpBucketId;
        private @Nullable SapiMediaItemInstrumentation mediaItemInstrumentation;
        private @Nullable String annotationType;

        public Builder() {
        }

        /**
         * Reads through the source's getters rather than its fields, so it works for any
         * SapiMediaItemIdentifier, not just this class.
         */
        private Builder(SapiMediaItemIdentifier source) {
            this.id = source.getId();
            this.baseUrl = source.getBaseUrl();
            this.channelId = source.getChannelId();
            this.channelName = source.getChannelName();
            this.uuidList = source.getUuidList();
            this.recommendedMediaItemsBaseUrl = source.getRecommendedMediaItemsBaseUrl();
            this.adDebug = source.getAdDebug();
            this.ncpBucketId = source.getNcpBucketId();
            this.mediaItemInstrumentation = source.getMediaItemInstrumentation();
            this.annotationType = source.getAnnotationType();
        }

        /**
         * Every setter overwrites any earlier value, null included, and returns this for chaining.
         */
        @Override
        public SapiMediaItemIdentifier.Builder id(@Nullable String id) {
            this.id = id;
            return this;
        }

        @Override
        public SapiMediaItemIdentifier.Builder baseUrl(@Nullable String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        @Override
        public SapiMediaItemIdentifier.Builder channelId(@Nullable String channelId) {
            this.channelId = channelId;
            return this;
        }

        @Override
        public SapiMediaItemIdentifier.Builder channelName(@Nullable String channelName) {
            this.channelName = channelName;
            return this;
        }

        @Override
        public SapiMediaItemIdentifier.Builder uuidList(@Nullable List<String> uuidList) {
            this.uuidList = uuidList;
            return this;
        }

        @Override
        public SapiMediaItemIdentifier.Builder recommendedMediaItemsBaseUrl(@Nullable String recommendedMediaItemsBaseUrl) {
            this.recommendedMediaItemsBaseUrl = recommendedMediaItemsBaseUrl;
            return this;
        }

        @Override
        public SapiMediaItemIdentifier.Builder adDebug(@Nullable String adDebug) {
            this.adDebug = adDebug;
            return this;
        }

        @Override
        public SapiMediaItemIdentifier.Builder ncpBucketId(@Nullable String ncpBucketId) {
            this.ncpBucketId = ncpBucketId;
            return this;
        }

        @Override
        public SapiMediaItemIdentifier.Builder mediaItemInstrumentation(@Nullable SapiMediaItemInstrumentation mediaItemInstrumentation) {
            this.mediaItemInstrumentation = mediaItemInstrumentation;
            return this;
        }

        @Override
        public SapiMediaItemIdentifier.Builder annotationType(@Nullable String annotationType) {
            this.annotationType = annotationType;
            return this;
        }

        /**
         * Arguments must stay in the constructor's parameter order, since most are Strings and a
         * swap would still compile. The Builder stays usable after build(), and repeated builds
         * yield equal instances that share the same uuidList reference.
         */
        @Override
        public SapiMediaItemIdentifier build() {
            return new AutoValue_SapiMediaItemIdentifier(
                    this.id,
                    this.baseUrl,
                    this.channelId,
                    this.channelName,
                    this.uuidList,
                    this.recommendedMediaItemsBaseUrl,
                    this.adDebug,
                    this.ncpBucketId,
                    this.mediaItemInstrumentation,
                    this.annotationType);
        }
    }

}

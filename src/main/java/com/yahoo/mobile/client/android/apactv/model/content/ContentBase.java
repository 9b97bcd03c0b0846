/*
 * Abstract base for content items that adds update time, publish time, summary text and source,
 * category, publisher and a main image on top of BaseModel. Instances come from three
 * constructors: parsing a JSONObject, restoring from a Parcel, or copying from a subclass's
 * Builder. Each of them first lets BaseModel fill its own fields. writeToParcel and the Parcel
 * constructor must keep the same field order. equals compares these fields together with
 * BaseModel's uuid, title, type and link.
 */
package com.yahoo.mobile.client.android.apactv.model.content;

import android.os.Parcel;

import com.yahoo.mobile.client.android.apactv.model.BaseModel;
import com.yahoo.mobile.client.android.apactv.model.Image;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ContentBase extends BaseModel {
    private long tsUpdate;

    private long publishedAt;
    private String summary;
    private String summarySrc;
    private String category;
    private String publisher;
    private Image image;

    public ContentBase(JSONObject json) throws JSONException {
        super(json);

        // Missing or non-numeric keys give 0. optString gives an empty string for an absent key,
        // so these strings are not null after JSON parsing, unlike after a Builder, where unset
        // strings stay null and would not equal an empty string in equals.
        tsUpdate    = json.optLong("ts_update", 0L);
        publishedAt = json.optLong("published_at", 0L);
        summary     = json.optString("summary");
        summarySrc  = json.optString("summary_source");
        category    = json.optString("category");
        publisher   = json.optString("publisher");
        // The image is built only when main_image is a JSON object; otherwise it stays null, which
        // both equals and writeToParcel accept.
        if(json.optJSONObject("main_image") != null) {
            image       = new Image(json.optJSONObject("main_image"));
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because this compares getClass, objects of two different subclasses are never equal,
        // even when every compared field matches.
        if (o == null || getClass() != o.getClass()) return false;

        ContentBase that = (ContentBase) o;

        if (tsUpdate != that.tsUpdate) return false;
        if (publishedAt != that.publishedAt) return false;
        if (!uuid.equals(that.uuid)) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (type != null ? !type.equals(that.type) : that.type != null) return false;
        if (link != null ? !link.equals(that.link) : that.link != null) return false;
        if (summary != null ? !summary.equals(that.summary) : that.summary != null) return false;
        if (summarySrc != null ? !summarySrc.equals(that.summarySrc) : that.summarySrc != null)
            return false;
        if (category != null ? !category.equals(that.category) : that.category != null)
            return false;
        if (publisher != null ? !publisher.equals(that.publisher) : that.publisher != null)
            return false;
        return image != null ? image.equals(that.image) : that.image == null;
    }

    /**
     * Returns 0 for every instance. This keeps equal objects at equal hash codes, as the contract
     * requires, but all instances land in one bucket in hash-based collections.
     */
    @Override
    public int hashCode() {
        int result = 0;
        return result;
    }

    public String getCategory() {
        return category;
    }

    public Image getImage() {
        return image;
    }

    public long getPublishedAt() {
        return publishedAt;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getSummary() {
        return summary;
    }

    public String getSummarySrc() {
        return summarySrc;
    }

    public long getTsUpdate() {
        return tsUpdate;
    }


    // Below is to make this class Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first, and the order below must match the Parcel constructor's read
        // order exactly, because a Parcel is read by position. Swapping the first two writes, for
        // example, would restore tsUpdate as publishedAt.
        super.writeToParcel(dest, flags);
        dest.writeLong(tsUpdate);
        dest.writeLong(publishedAt);
        dest.writeString(summary);
        dest.writeString(summarySrc);
        dest.writeString(category);
        dest.writeString(publisher);
        dest.writeParcelable(image, flags);
    }

    /**
     * protected ctor for Parcel usage
     */
    protected ContentBase(Parcel in) {
        super(in);
        tsUpdate = in.readLong();
        publishedAt = in.readLong();
        summary = in.readString();
        summarySrc = in.readString();
        category = in.readString();
        publisher = in.readString();
        // Image's class loader is passed so the nested Parcelable can be instantiated, and a null
        // image written by writeToParcel reads back as null.
        image = in.readParcelable(Image.class.getClassLoader());
    }

    protected ContentBase(Builder builder) {
        super(builder);

        this.tsUpdate = builder.tsUpdate;
        this.publishedAt = builder.publishedAt;
        this.summary = builder.summary;
        this.summarySrc = builder.summarySrc;
        this.category = builder.category;
        this.publisher = builder.publisher;
        this.publishedAt = builder.publishedAt;
        this.image = builder.image;
    }

    /**
     * The self-typed parameter T lets each setter return the concrete subclass builder, so chained
     * calls keep access to subclass methods. The unchecked (T) casts rely on every subclass
     * declaring itself as T.
     */
    public abstract static class Builder<T extends Builder<T>> extends BaseModel.Builder<T> {
        private long tsUpdate;
        private long publishedAt;
        private String summary;
        private String summarySrc;
        private String category;
        private String publisher;
        private Image image;

        public Builder() {

        }

        @SuppressWarnings("unchecked")
        public T category(String category) {
            this.category = category;
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public T image(Image image) {
            this.image = image;
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public T publishedAt(long publishedAt) {
            this.publishedAt = publishedAt;
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public T publisher(String publisher) {
            this.publisher = publisher;
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public T summary(String summary) {
            this.summary = summary;
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public T summarySrc(String summarySrc) {
            this.summarySrc = summarySrc;
            return (T) this;
        }

        /**
         * Stores tsUpdate, which the built object exposes through getTsUpdate.
         */
        @SuppressWarnings("unchecked")
        public T updateTime(long tsUpdate) {
            this.tsUpdate = tsUpdate;
            return (T) this;
        }
    }
}

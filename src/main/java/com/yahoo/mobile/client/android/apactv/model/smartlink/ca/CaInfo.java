/*
 * Abstract base for content items that Gson fills from JSON and Android passes between components
 * as a Parcel. Three fields use snake_case JSON keys through SerializedName, and the others match
 * their field names. In the shown subclasses, the Parcel constructor runs this constructor first
 * and then reads its own fields. Likewise, writeToParcel calls this writeToParcel first and then
 * writes its own, so the common fields lead every stream. The two type constants are values the
 * type field can hold.
 */
package com.yahoo.mobile.client.android.apactv.model.smartlink.ca;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Concrete subclasses must supply describeContents and their own CREATOR, because Android rebuilds
 * a parceled object through the concrete class's CREATOR.
 */
public abstract class CaInfo implements Parcelable {
    public static final String TYPE_STORY = "story";
    public static final String TYPE_CA_VIDEO = "cavideo";

    // Common
    @SerializedName("published_at")
    protected long publishedAt;
    @SerializedName("view_count")
    protected int viewCount;
    @SerializedName("main_image")
    protected Image mainImage;
    protected String source;
    protected int duration;
    protected String link;
    protected String title;
    protected String id;
    protected String type;
    protected String publisher;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reordering only one side
     * shifts every later read onto the wrong field. Image's class loader lets readParcelable find
     * Image.CREATOR.
     */
    public CaInfo(Parcel p) {
        duration = p.readInt();
        id = p.readString();
        link = p.readString();
        mainImage = p.readParcelable(Image.class.getClassLoader());
        publishedAt = p.readLong();
        publisher = p.readString();
        source = p.readString();
        title = p.readString();
        type = p.readString();
        viewCount = p.readInt();
    }

    public int getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public Image getMainImage() {
        return mainImage;
    }

    public long getPublishedAt() {
        return publishedAt;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public int getViewCount() {
        return viewCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field written here must be read back at the same position by the Parcel
        // constructor above.
        dest.writeInt(duration);
        dest.writeString(id);
        dest.writeString(link);
        dest.writeParcelable(mainImage, flags);
        dest.writeLong(publishedAt);
        dest.writeString(publisher);
        dest.writeString(source);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeInt(viewCount);
    }
}

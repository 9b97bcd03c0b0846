/*
 * Metadata for a Message: message type, author, creation and update times, visibility, scoring
 * name, link context and mentions, plus a locally tracked original type. The string constants give
 * the type values that Message uses. Gson fills the annotated fields from JSON, and writeToParcel
 * and the Parcel constructor copy all nine fields in one fixed order. equals and hashCode use the
 * same seven fields, so equal objects hash alike.
 */
package com.yahoo.canvass.stream.data.entity.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.yahoo.canvass.stream.data.entity.post.Mention;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Objects;

public class Meta implements Parcelable {

    /**
     * Source-retention annotation, so it exists only for compile-time tooling and leaves no trace
     * at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)

    public @interface Type {}
    /**
     * Message's Post-based constructor stores TEXT, IMAGE or LINK as originalMessageType and
     * UNPOSTED as messageType.
     */
    public static final String TEXT = "TEXT";
    public static final String IMAGE = "IMAGE";
    public static final String LINK = "LINK";
    public static final String MESSAGE_TYPE_ARTICLE = "MESSAGE_TYPE_ARTICLE";
    public static final String UNPOSTED = "UNPOSTED";

    /**
     * Epoch milliseconds when set by Message's Post-based constructor through
     * System.currentTimeMillis.
     */
    @SerializedName("createdAt")
    private long createdAt;

    @SerializedName("updatedAt")
    private long updatedAt;

    @SerializedName("author")
    private Author author;

    @SerializedName("type")
    private String messageType;

    @SerializedName("visibility")
    private String visibility;

    @SerializedName("scoreAlgo")
    private String scoreAlgo;

    @SerializedName("contextInfo")
    private ContextInfo contextInfo;

    @SerializedName("mentions")
    private List<Mention> mentions;

    //Variable used to track whether the message is text, link or image type
    private String originalMessageType;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order differs from the field declarations. The Parcel constructor must read in
        // exactly this order, so a new field goes at the same spot in both.
        dest.writeString(this.messageType);
        dest.writeParcelable(this.author, flags);
        dest.writeLong(this.createdAt);
        dest.writeLong(this.updatedAt);
        dest.writeString(this.visibility);
        dest.writeString(this.scoreAlgo);
        dest.writeParcelable(this.contextInfo, flags);
        // Paired with createTypedArrayList(Mention.CREATOR) below; a null list is written as a
        // marker and read back as null rather than as an empty list.
        dest.writeTypedList(this.mentions);
        dest.writeString(this.originalMessageType);
    }

    public Meta() {
    }

    public Meta(Parcel in) {
        this.messageType = in.readString();
        this.author = in.readParcelable(Author.class.getClassLoader());
        this.createdAt = in.readLong();
        this.updatedAt = in.readLong();
        this.visibility = in.readString();
        this.scoreAlgo = in.readString();
        this.contextInfo = in.readParcelable(ContextInfo.class.getClassLoader());
        this.mentions = in.createTypedArrayList(Mention.CREATOR);
        this.originalMessageType = in.readString();
    }

    public static final Parcelable.Creator<Meta> CREATOR = new Parcelable.Creator<Meta>() {
        @Override
        public Meta createFromParcel(Parcel source) {
            return new Meta(source);
        }

        @Override
        public Meta[] newArray(int size) {
            return new Meta[size];
        }
    };

    public Author getAuthor() {
        return author;
    }

    public ContextInfo getContextInfo() {
        return contextInfo;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public List<Mention> getMentions() {
        return mentions;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getOriginalMessageType() {
        return originalMessageType;
    }

    public String getScoreAlgo() {
        return scoreAlgo;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setOriginalMessageType(String originalMessageType) {
        this.originalMessageType = originalMessageType;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Uses instanceof, unlike ContextInfo's getClass check, so a subclass instance can equal a
        // Meta.
        if (!(other instanceof Meta)) {
            return false;
        }
        // The primitive timestamps are checked first, then the rest through Objects.equals, where
        // two nulls are equal and any mismatch returns false at once.
        Meta compareToMeta = (Meta)other;
        // scoreAlgo and mentions are ignored here, and hashCode leaves them out too.
        if (createdAt != compareToMeta.createdAt || updatedAt != compareToMeta.updatedAt) {
            return false;
        }
        if (!Objects.equals(messageType, compareToMeta.messageType)) {
            return false;
        }
        if (!Objects.equals(author, compareToMeta.author)) {
            return false;
        }
        if (!Objects.equals(visibility, compareToMeta.visibility)) {
            return false;
        }
        if (!Objects.equals(contextInfo, compareToMeta.contextInfo)) {
            return false;
        }
        if (!Objects.equals(originalMessageType, compareToMeta.originalMessageType)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = messageType != null ? messageType.hashCode() : 0;
        result = 31 * result + (author != null ? author.hashCode() : 0);
        // Folds the 64-bit value into 32 bits by XOR of its high and low halves, like
        // Long.hashCode: createdAt = 2^32 + 5 gives 1 XOR 5 = 4.
        result = 31 * result + (int)(createdAt ^ (createdAt >>> 32));
        result = 31 * result + (int)(updatedAt ^ (updatedAt >>> 32));
        result = 31 * result + (visibility != null ? visibility.hashCode() : 0);
        result = 31 * result + (contextInfo != null ? contextInfo.hashCode() : 0);
        result = 31 * result + (originalMessageType != null ? originalMessageType.hashCode() : 0);
        return result;
    }

}

/*
 * Parcelable, Gson-mapped body of a message: the user's text (JSON key userText), lists of link
 * and image details, and a local URI. The two lists start empty rather than null. writeToParcel
 * and the Parcel constructor must keep the same field order.
 */
package com.yahoo.canvass.stream.data.entity.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Details implements Parcelable {

    @SerializedName("userText")
    private String content;

    @SerializedName("linkMessageDetails")
    private List<LinkMessageDetail> linkMessageDetails = new ArrayList<>();

    @SerializedName("imageMessageDetails")
    private List<ImageMessageDetail> imageMessageDetails = new ArrayList<>();

    /**
     * Carries no SerializedName annotation and has no accessor in this class; here it is only
     * copied through the parcel.
     */
    private String localUri;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        // writeList records each element's type, so readList below can rebuild it with the given
        // class loader.
        dest.writeList(this.linkMessageDetails);
        dest.writeList(this.imageMessageDetails);
        dest.writeString(this.localUri);
    }

    public Details() {
    }

    private Details(Parcel in) {
        this.content = in.readString();
        // Starts from a fresh list because readList appends into the list it is given.
        this.linkMessageDetails = new ArrayList<LinkMessageDetail>();
        in.readList(this.linkMessageDetails, LinkMessageDetail.class.getClassLoader());
        this.imageMessageDetails = new ArrayList<ImageMessageDetail>();
        in.readList(this.imageMessageDetails, ImageMessageDetail.class.getClassLoader());
        this.localUri = in.readString();
    }

    public static final Parcelable.Creator<Details> CREATOR = new Parcelable.Creator<Details>() {
        @Override
        public Details createFromParcel(Parcel source) {
            return new Details(source);
        }

        @Override
        public Details[] newArray(int size) {
            return new Details[size];
        }
    };

    public String getContent() {
        return content;
    }

    public List<ImageMessageDetail> getImageMessageDetails() {
        return imageMessageDetails;
    }

    public List<LinkMessageDetail> getLinkMessageDetails() {
        return linkMessageDetails;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

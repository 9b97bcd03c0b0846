/*
 * Holds a channel's id, title, subtitle, avatar and banner image URLs, and follower count as plain
 * values that can be passed in an Android Parcel. Three constructors fill the fields: one from a
 * Channel model, one from Image objects, and one from ready strings. The first two turn a missing
 * image into an empty string, while the string constructor stores whatever it receives.
 * writeToParcel and the Parcel constructor handle the fields in the same order, and CREATOR uses
 * that constructor to rebuild instances.
 */
package com.yahoo.mobile.client.android.apactv.channel;

import android.os.Parcel;
import android.os.Parcelable;

import com.yahoo.mobile.client.android.apactv.model.Image;
import com.yahoo.mobile.client.android.apactv.model.tv.Channel;

public class ChannelInfo implements Parcelable {

    private String id;

    private String title;

    private String subtitle;

    private String avatar;

    private String banner;

    private int followingCount;

    /**
     * Subtitle is always empty on this path, and each image becomes the URL from getOriginImagUrl,
     * or "" when the channel has none.
     */
    public ChannelInfo(Channel channel) {
        this.id = channel.getUuid();
        this.title = channel.getTitle();
        this.subtitle = "";
        this.avatar = channel.getAvatar() == null ? "" : channel.getAvatar().getOriginImagUrl();
        this.banner = channel.getBanner() == null ? "" : channel.getBanner().getOriginImagUrl();
        this.followingCount = channel.getFollowingCounts();
    }

    public ChannelInfo(String id, String title, String subtitle, Image avatar, Image banner,
                       int count) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.avatar = avatar == null ? "" : avatar.getOriginImagUrl();
        this.banner = banner == null ? "" : banner.getOriginImagUrl();
        this.followingCount = count;
    }

    /**
     * Unlike the Image overload, null avatar or banner strings are kept as null rather than turned
     * into "".
     */
    public ChannelInfo(String id, String title, String subtitle, String avatar, String banner,
                       int count) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.avatar = avatar;
        this.banner = banner;
        this.followingCount = count;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBanner() {
        return banner;
    }

    public int getFollowingCount() {
        return followingCount;
    }

    @Override
    public int describeContents() {
        // Returns 0 because every field is a string or an int, with no special objects in the
        // Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly. A new field has to be added
        // at the same position in both, or every later value is read into the wrong field.
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.avatar);
        dest.writeString(this.banner);
        dest.writeInt(this.followingCount);
    }

    protected ChannelInfo(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.subtitle = in.readString();
        this.avatar = in.readString();
        this.banner = in.readString();
        this.followingCount = in.readInt();
    }

    public static final Parcelable.Creator<ChannelInfo> CREATOR =
            new Parcelable.Creator<ChannelInfo>() {
                @Override
                public ChannelInfo createFromParcel(Parcel source) {
                    return new ChannelInfo(source);
                }

                @Override
                public ChannelInfo[] newArray(int size) {
                    return new ChannelInfo[size];
                }
            };
}

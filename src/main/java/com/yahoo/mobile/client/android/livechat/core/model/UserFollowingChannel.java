/*
 * A channel a user follows, parsed from a JSON item or a Parcel, adding a summary and an optional
 * avatar Image to the base channel fields.
 */
package com.yahoo.mobile.client.android.livechat.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFollowingChannel extends ChannelBase {
    private String summary;
    private Image avatar;

    /**
     * id and display_name are required and throw JSONException when missing. summary is null when
     * absent, and avatar is built only when an avatar object is present.
     */
    public UserFollowingChannel(JSONObject channelJsonObject) throws JSONException {
        super(TYPE_USER_CHANNEL, channelJsonObject);

        uuid = channelJsonObject.getString("id");
        title = channelJsonObject.getString("display_name");

        summary = channelJsonObject.optString("summary", null);

        avatar = null;
        JSONObject avatarJsonObject = channelJsonObject.optJSONObject("avatar");
        if (avatarJsonObject != null) {
            avatar = new Image(avatarJsonObject);
        }
    }

    /**
     * After the base fields, reads uuid, title, summary and the avatar in writeToParcel order;
     * avatar may come back null.
     */
    public UserFollowingChannel(Parcel in) {
        super(in);

        this.uuid = in.readString();
        this.title = in.readString();
        this.summary = in.readString();

        this.avatar = in.readParcelable(Image.class.getClassLoader());
    }

    public Image getAvatar() {
        return avatar;
    }

    public String getSummary() {
        return summary;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // the Parcel constructor reads the base fields first
        super.writeToParcel(out, flags);

        out.writeString(uuid);
        out.writeString(title);
        out.writeString(summary);

        // writeParcelable records a null avatar, so the reader gets null back.
        out.writeParcelable(avatar, flags);
    }

    public static final Creator<UserFollowingChannel> CREATOR = new Creator<UserFollowingChannel>() {
        @Override
        public UserFollowingChannel createFromParcel(Parcel source) {
            return new UserFollowingChannel(source);
        }

        @Override
        public UserFollowingChannel[] newArray(int size) {
            return new UserFollowingChannel[size];
        }
    };
}
